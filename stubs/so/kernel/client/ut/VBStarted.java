// Stand-in for the host framework's so.kernel.client.ut.VBStarted.
package so.kernel.client.ut;

import java.util.LinkedList;

import so.kernel.core.Binder;

/**
 * Keeps the binders whose visual side is still pending.
 */
public class VBStarted {

	private static VBStarted instance;

	private final LinkedList<Record> pending = new LinkedList<>();

	public static synchronized VBStarted getInstance() {
		if (instance == null) {
			instance = new VBStarted();
		}
		return instance;
	}

	public void addPending(Binder doc) {
		pending.add(new PendingRecord(doc));
	}

	static class Record {

		Binder doc;

		Record(Binder doc) {
			this.doc = doc;
		}
	}

	static class PendingRecord extends Record {

		PendingRecord(Binder doc) {
			super(doc);
		}
	}
}
