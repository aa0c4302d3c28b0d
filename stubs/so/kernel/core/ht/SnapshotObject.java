// Stand-in for the host framework's so.kernel.core.ht.SnapshotObject.
package so.kernel.core.ht;

import so.kernel.core.Document;

/**
 * A document's snapshot of a reference table.
 */
public class SnapshotObject {

	private Document doc;
	private final String table;

	public SnapshotObject(Document doc, String table) {
		this.doc = doc;
		this.table = table;
	}
}
