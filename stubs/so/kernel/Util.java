// Stand-in for the host framework's so.kernel.Util.
package so.kernel;

/**
 * Kernel helpers.
 */
public class Util {

	/**
	 * Throws when the condition is false.
	 */
	public static void _assert(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
