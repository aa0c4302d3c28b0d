package un.adtcommons.client.visual;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.ut.VBStarted;
import so.kernel.core.Binder;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.special.DataListener;
import so.kernel.core.ht.SnapshotObject;
import so.util.DebugOutput;

/**
 * A GARBAGECOLLECTOR utilities.
 */
public class AWGCUtil {
	
	
	/** Private field name to load */
	private static final String FIELD_NAME_DOCUMENT = "doc";
	
	/**
	 * Cleaning unusual Objects reference from KDocument.
	 * 
	 * @param document
	 *            target doc with it's references to be removed.
	 */
	public static void cleanDocument(KDocument document) {
		// A null document is ignored. Otherwise each cleanup step catches and logs its own
		// exceptions, so a failure in one still lets the next one run.
		if (document != null) {
			DHMMapManager.cleanDocument(document);
			cleanHistorizedTable(document);
			removeFromPendingRecords(document);
		}
	}

	/**
	 * Cleaning unusual Objects reference from KVisualDocument.
	 * 
	 * @param visualDocument
	 *            target doc with it's references to be removed.
	 */
	public static void cleanBasePanel(KVisualDocument visualDocument) {
		try {
			// Each field is looked up on the class that declares it, because getDeclaredField
			// never sees inherited fields. One try covers all three, so an exception leaves the
			// later fields set.
			Field field = VisualBinder.class.getDeclaredField("basePanel");
			field.setAccessible(true);
			field.set(visualDocument, null);

			field = VisualDocument.class.getDeclaredField("mcListener");
			field.setAccessible(true);
			field.set(visualDocument, null);

			field = VisualDocument.class.getDeclaredField("basicReporter");
			field.setAccessible(true);
			field.set(visualDocument, null);

		} catch (Exception e) {
			DebugOutput.error(" Exception for cleanBasePanel" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Removing all PendingRecord objects from VBStarted instance.
	 * 
	 * @param document
	 *            to know which PendingRecord records should be removed from VB.
	 */
	private static void removeFromPendingRecords(KDocument document) {
		try {
			Field fieldList = VBStarted.getInstance().getClass().getDeclaredField("pending");
			fieldList.setAccessible(true);

			LinkedList<Object> lnkList = (LinkedList<Object>) fieldList.get(VBStarted.getInstance());
			// Matches are collected first and removed afterwards, because removing from the
			// LinkedList inside the for-each would throw ConcurrentModificationException.
			ArrayList<Object> toBeRemoved = new ArrayList<Object>();

			for (Object pr : lnkList) {
				// The "doc" field is looked up on the direct superclass of each pending record. If
				// any record lacks it, the exception skips removeAll, so nothing is removed.
				Field fldDoc = pr.getClass().getSuperclass()
						.getDeclaredField(AWGCUtil.FIELD_NAME_DOCUMENT);
				fldDoc.setAccessible(true);
				Binder binder = (Binder) fldDoc.get(pr);
				// A record whose binder is null never matches.
				if (document.equals(binder)) {
					toBeRemoved.add(pr);
				}
			}

			lnkList.removeAll(toBeRemoved);
		} catch (Exception e) {
			DebugOutput.error(" Exception for removeFromPendingRecords" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Remove all listeners from Data Processor objects.
	 * 
	 * @param doc
	 *            target KDocument or KPoint for processing & looking for
	 *            listeners.
	 */
	public static void ripDataSet(DataSet doc) {
		Data sd = null;
		Enumeration<?> enume = doc.nameElements();
		while (enume.hasMoreElements()) {
			Object name = enume.nextElement();
			sd = doc.getData(name);

			if ((sd instanceof SubDataSet)) {
				// Every element of a SubDataSet is cast to DataSet and cleaned recursively, depth
				// first, before this set itself is handled.
				Enumeration<?> elements = ((SubDataSet) sd).getAllElements();
				while (elements.hasMoreElements()) {
					DataSet element = (DataSet) elements.nextElement();
					ripDataSet(element);
				}
				continue;
			} else if (sd instanceof DataSet) {
				ripDataSet((DataSet) sd);
			}
		}

		if (sd != null && (sd instanceof SubDataSet || sd instanceof DataSet)) {
			doc.removeData(sd);
		}

		// Listeners are copied out first so that the iterator is not walked while they are being
		// removed.
		Iterator<DataListener> itr = doc.dataListeners();
		ArrayList<DataListener> toBeRemoved = new ArrayList<DataListener>();
		DataListener lsn = null;

		while (itr.hasNext()) {
			lsn = itr.next();
			toBeRemoved.add(lsn);
		}
		for (DataListener dataListener : toBeRemoved) {
			doc.removeDataListener(dataListener);
		}

		// This runs only after all nested sets have been processed.
		doc.clear();
	}

	/**
	 * Remove all listeners from Data Processor objects.
	 * 
	 * @param doc
	 *            target KDocument or KPoint for processing & looking for
	 *            listeners.
	 */
	public static void cleanAllListeners(DataSet doc) {
		// Remove all listener for current doc.
		Iterator<DataListener> itr = doc.dataListeners();
		ArrayList<DataListener> toBeRemoved = new ArrayList<DataListener>();
		DataListener lsn = null;

		while (itr.hasNext()) {
			lsn = itr.next();
			toBeRemoved.add(lsn);
		}
		for (DataListener dataListener : toBeRemoved) {
			doc.removeDataListener(dataListener);
		}

		// Clear all listeners from all nested data sets.
		Enumeration<?> enume = doc.nameElements();
		while (enume.hasMoreElements()) {
			Object name = enume.nextElement();
			Data sd = doc.getData(name);

			if ((sd instanceof SubDataSet)) {
				Enumeration<?> elements = ((SubDataSet) sd).getAllElements();
				while (elements.hasMoreElements()) {
					DataSet element = (DataSet) elements.nextElement();
					cleanAllListeners(element);
				}
				continue;
			} else if (sd instanceof DataSet) {
				cleanAllListeners((DataSet) sd);
			}

		}

	}

	/**
	 * Clean all ELF Fields from given objects by destroying it by given obj.
	 * 
	 * @param obj
	 *            target objects which may include ELF fields to be destroyed &
	 *            removed.
	 */
	public static void cleanElfFields(VisualPage obj) {
		try {

			// Only fields declared by the runtime class of the page are scanned. Fields inherited
			// from superclasses are skipped.
			Field[] fieldList = obj.getClass().getDeclaredFields();
			for (Field fld : fieldList) {
				// This matches fields whose declared type is ElfField or any supertype of it, so
				// an Object-typed field qualifies as well; only an ElfField value is destroyed.
				if (fld.getType().isInstance(new ElfField())) {
					fld.setAccessible(true);
					final Object value = fld.get(obj);
					if (value instanceof ElfField) {
						destroyElfField((ElfField) value);
					}
				}
			}

		} catch (Exception e) {
			DebugOutput.error(" Exception for cleanElfFields" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Walks all visual pages of every visual form of the given document and
	 * cleans their pools.
	 * 
	 * @param visualDocument
	 *            target doc which holds all object it's self.
	 */
	public static void cleanPools(KVisualDocument visualDocument) {
		for (int i = 0; i < visualDocument.getVisualFormCount(); i++) {
			VisualForm vf = visualDocument.getVisualFormAt(i);

			for (int j = 0; j < vf.countPagesAtTabbedPane(); j++) {
				KVisualPage vp = (KVisualPage) vf.getVisualPageAt(j);
				cleanPools(vp);
			}
		}
	}

	/**
	 * Pool cleaning for a single page; currently does nothing.
	 * 
	 * @param obj
	 *            target page
	 */
	private static void cleanPools(KVisualPage obj) {
	}

	private static void destroyElfField(ElfField elfField) {
		// Fields that are null, or whose facet object is null, are left untouched.
		if (elfField != null && elfField.getFacetObj() != null) {
			elfField.getFacetObj().set(elfField, null);
			elfField.getFacetObj().setParam(null);
		}
	}

	private static void cleanHistorizedTable(KDocument document) {
		try {
			Enumeration<?> e = document.historizeTables();
			while (e.hasMoreElements()) {
				// One try wraps the loop, so an exception on one table stops the tables after it.
				SnapshotObject so = document.htI18n((String) e.nextElement());
				cleanSnapshotObject(so);
			}
		} catch (Exception e) {
			DebugOutput.error(" Exception for cleanHistorizedTable" + e);
			e.printStackTrace();
		}

	}

	private static void cleanSnapshotObject(SnapshotObject so) {
		try {
			if (so != null) {
				// The "doc" field must be declared on the snapshot's own runtime class. A null
				// snapshot is skipped.
				Field fld = so.getClass().getDeclaredField(AWGCUtil.FIELD_NAME_DOCUMENT);
				fld.setAccessible(true);
				fld.set(so, null);
			}
		} catch (Exception e) {
			DebugOutput.error(" Exception for cleanSnapshotObject" + e);
			e.printStackTrace();
		}
	}

}
