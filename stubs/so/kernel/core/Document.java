// Stand-in for the host framework's so.kernel.core.Document.
package so.kernel.core;

/**
 * The root data set of a document.
 */
public class Document extends DataSet implements Binder {

	public Document(String name) {
		super(name);
	}

	/**
	 * The client property of that name: here the Java system property.
	 */
	public static String getClientProperty(String name) {
		return System.getProperty(name);
	}
}
