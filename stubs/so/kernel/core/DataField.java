// Stand-in for the host framework's so.kernel.core.DataField.
package so.kernel.core;

/**
 * A single value of a document.
 */
public class DataField extends Data {

	public static final int ERROR = Data.ERROR;

	private Object originalContent;
	private String humanName;

	public DataField(String name) {
		super(name);
	}

	public String getContentString() {
		return content == null ? null : content.toString();
	}

	/**
	 * The current content becomes the original one.
	 */
	public void changeOriginalContent() {
		originalContent = content;
	}

	/**
	 * The nearest enclosing document, or null.
	 */
	public Document getDocument() {
		DataSet p = parent;
		while (p != null && !(p instanceof Document)) {
			p = p.parent;
		}
		return (Document) p;
	}

	/**
	 * Null unless the host set one.
	 */
	public String getHumanName() {
		return humanName;
	}

	public void setHumanName(String humanName) {
		this.humanName = humanName;
	}
}
