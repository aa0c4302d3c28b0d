/*
 * Checks the AWGCUtil cleanup helpers by reading private fields reflectively after each call. The
 * tests cover data listeners removed from a whole document tree, a snapshot's doc reference and a
 * document's pending records dropped, base panel references nulled on a visual document, and facet
 * values cleared for the ElfField fields of a page.
 */
package un.adtcommons.client.visual;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.client.ut.VBStarted;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KSubDocument;
import so.kernel.core.events.special.DataListener;

class AWGCUtilTest {

	/**
	 * Looks the field up on c rather than on o's runtime class, so private fields declared on a
	 * superclass, such as VisualBinder.basePanel, can be read.
	 */
	static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A document, a nested set and a row of one of its tables, each with a data listener. */
	static DataSet[] listened() {
		KDocument doc = new KDocument("D");
		DataSet nested = new DataSet("N");
		KNumberedSubDataSet items = new KNumberedSubDataSet("ITEMS", "C");
		doc.add(nested);
		doc.add(items);
		DataSet row = (KSubDocument) items.createDocument();
		items.addDocument((KSubDocument) row);
		DataSet[] sets = { doc, nested, row };
		for (DataSet s : sets) {
			// The anonymous listener compiles with an empty body because DataListener declares no
			// method it has to implement.
			s.addDataListener(new DataListener() {
			});
		}
		return sets;
	}

	@Test
	void ripAndCleanLeaveNoDataListener() {
		DataSet[] sets = listened();
		AWGCUtil.cleanAllListeners(sets[0]);
		// A second, separate tree lets ripDataSet be judged apart from cleanAllListeners.
		DataSet[] ripped = listened();
		AWGCUtil.ripDataSet(ripped[0]);
		for (int i = 0; i < sets.length; i++) {
			assertFalse(sets[i].dataListeners().hasNext(), "clean set " + i);
			assertFalse(ripped[i].dataListeners().hasNext(), "rip set " + i);
		}
	}

	@Test
	void cleanDocumentDropsSnapshotDocAndOnlyItsPendingRecords() throws Exception {
		KDocument doc = new KDocument("D"), other = new KDocument("O");
		Object snapshot = doc.htI18n("NAT");
		VBStarted.getInstance().addPending(doc);
		VBStarted.getInstance().addPending(other);
		AWGCUtil.cleanDocument(doc);
		assertNull(get(snapshot, snapshot.getClass(), "doc"));
		// VBStarted is a singleton, so the expected size of 1 holds only if nothing else has added
		// pending records first.
		List<?> pending = (List<?>) get(VBStarted.getInstance(), VBStarted.class, "pending");
		assertEquals(1, pending.size());
		// The doc field is declared on Record, the superclass of PendingRecord, so the lookup goes
		// through getSuperclass().
		assertSame(other, get(pending.get(0), pending.get(0).getClass().getSuperclass(), "doc"));
	}

	@Test
	void cleanBasePanelNullsPanelListenerAndReporter() throws Exception {
		KVisualDocument vd = new KVisualDocument(new KDocument("D"));
		AWGCUtil.cleanBasePanel(vd);
		assertNull(get(vd, VisualBinder.class, "basePanel"));
		assertNull(get(vd, VisualDocument.class, "mcListener"));
		assertNull(get(vd, VisualDocument.class, "basicReporter"));
	}

	/**
	 * The String field sits beside the two ElfField fields, so the page has a field that is not an
	 * ElfField.
	 */
	static class ElfPage extends KVisualPage {
		final String title = "t";
		final ElfField a = new ElfField(), b = new ElfField();
	}

	@Test
	void cleanElfFieldsClearsEachFacet() throws Exception {
		ElfPage page = new ElfPage();
		for (ElfField f : new ElfField[] { page.a, page.b }) {
			f.getFacetObj().set(f, "v");
			f.getFacetObj().setParam("p");
		}
		AWGCUtil.cleanElfFields(page);
		for (ElfField f : new ElfField[] { page.a, page.b }) {
			assertNull(get(f.getFacetObj(), ElfFacet.class, "value"));
			assertNull(get(f.getFacetObj(), ElfFacet.class, "param"));
		}
	}
}
