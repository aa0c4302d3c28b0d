// Stand-in for the host framework's so.util.DebugOutput.
package so.util;

/**
 * Debug messages to the console.
 */
public class DebugOutput {

	public static void print(String message) {
		System.out.println(message);
	}

	public static void warning(String message) {
		System.err.println("WARNING: " + message);
	}

	public static void error(String message) {
		System.err.println("ERROR: " + message);
	}
}
