// Stand-in for the host framework's so.kernel.core.KDocument.
package so.kernel.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.ht.SnapshotObject;

/**
 * A client document: error window flag and snapshots of the reference tables it uses.
 */
public class KDocument extends Document {

	private boolean errorWindowVisible;
	private final Map<String, SnapshotObject> snapshots = new LinkedHashMap<String, SnapshotObject>();

	public KDocument(String name) {
		super(name);
	}

	public boolean isErrorWindowVisible() {
		return errorWindowVisible;
	}

	public void setErrorWindowVisible(boolean visible) {
		errorWindowVisible = visible;
	}

	/**
	 * Names of the tables this document took snapshots of.
	 */
	public Enumeration<String> historizeTables() {
		return Collections.enumeration(snapshots.keySet());
	}

	/**
	 * The document's snapshot of that table, made once.
	 */
	public SnapshotObject htI18n(String table) {
		return snapshots.computeIfAbsent(table, t -> new SnapshotObject(this, t));
	}
}
