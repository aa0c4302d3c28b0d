// Stand-in for the host framework's so.kernel.client.KVisualPage.
package so.kernel.client;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * A page bound to a document and to the data set it shows.
 */
public class KVisualPage extends VisualPage {

	private static final long serialVersionUID = 1L;

	private Document document;

	private DataSet attachedDataSet;

	public KVisualPage() {
		super();
	}

	/**
	 * Binds the page, then initializes its facets.
	 */
	public void bind(Document document, DataSet attachedDataSet) {
		this.document = document;
		this.attachedDataSet = attachedDataSet;
		initializeFacets();
	}

	public Document getDocument() {
		return document;
	}

	public DataSet getAttachedDataSet() {
		return attachedDataSet;
	}

	/**
	 * Called when the page is bound; does nothing here.
	 */
	protected void initializeFacets() {
	}
}
