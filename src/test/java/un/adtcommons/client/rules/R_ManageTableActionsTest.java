/*
 * Drives the table-actions rule through kernel events on a document holding two source fields and
 * a numbered sub data set, checking add, delete, load, update and cancel. rule() builds the
 * document and a visual form with one page whose getTable method exposes a JTable. It maps the
 * CODE and DESC fields onto the ITEMS columns C and D and registers the rule for all five event
 * ids. select() replaces the table model with one row per stored item so selected indexes line up
 * with items. fire() sends an event to the document, and rows() renders the items as C/D pairs.
 */
package un.adtcommons.client.rules;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import testsupport.Dialogs;

class R_ManageTableActionsTest {

	/**
	 * Event ids passed to the rule and also used to register it, so fire with one of them reaches
	 * the matching action.
	 */
	static final int ADD = 11, DEL = 12, UPD = 13, LOAD = 14, CANCEL = 15;

	/**
	 * Page handed to the rule, which reaches the table through the method name passed to rule();
	 * afterLoad counts the calls made after a load.
	 */
	public static class Page extends KVisualPage {
		final JTable table = new JTable();
		int loads;

		public JTable getTable() {
			return table;
		}

		public void afterLoad() {
			loads++;
		}
	}

	final KDocument doc = new KDocument("D");
	final KNumberedSubDataSet items = new KNumberedSubDataSet("ITEMS", "C", "D");
	final Page page = new Page();

	/**
	 * keys, delete and mandatory are per-column flags in the CODE, DESC order; method names the
	 * page method the rule calls to get the JTable.
	 */
	R_ManageTableActions rule(boolean[] keys, boolean[] delete, boolean[] mandatory, String method) {
		doc.add(new DataField("CODE"));
		doc.add(new DataField("DESC"));
		doc.add(items);
		VisualForm form = new VisualForm();
		form.addPage("p", page);
		KVisualDocument vd = new KVisualDocument(doc);
		vd.addVisualForm(form);
		page.bind(doc, doc);
		R_ManageTableActions r = new R_ManageTableActions(vd, ADD, DEL, false, "ITEMS",
				new String[] { "CODE", "DESC" }, new String[] { "C", "D" }, keys, delete, mandatory, null, method);
		r.setUpdateEventId(UPD);
		r.setLoadEventId(LOAD);
		r.setAfterLoadMethod("afterLoad");
		r.setCancelUpdateEventId(CANCEL);
		for (int id : new int[] { ADD, DEL, UPD, LOAD, CANCEL }) {
			doc.addRule(r, id);
		}
		return r;
	}

	void set(Object code, Object desc) {
		doc.de("CODE").tryToSetContent(code);
		doc.de("DESC").tryToSetContent(desc);
	}

	void add(Object code, Object desc) {
		set(code, desc);
		fire(ADD);
	}

	void fire(int id) {
		doc.fire(new KernelEvent(doc, id));
	}

	void select(int... rows) {
		// A fresh model with one row per stored item and two columns, so selected row i stands for
		// item i.
		page.table.setModel(new DefaultTableModel(items.countAll(), 2));
		for (int r : rows) {
			page.table.addRowSelectionInterval(r, r);
		}
	}

	String rows() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.countAll(); i++) {
			DataSet r = (DataSet) items.getAllAt(i);
			sb.append(r.de("C").getContent()).append('/').append(r.de("D").getContent()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void addCopiesRowClearsSourcesAndSkipsDuplicate() throws Exception {
		R_ManageTableActions r = rule(null, null, null, "getTable");
		add("A", "a");
		assertEquals("A/a", rows());
		assertNull(doc.de("CODE").getContent());
		assertNull(doc.de("DESC").getContent());
		// A duplicate is skipped without any dialog by default; after
		// setShowWarningAddMessage(true), the same duplicate produces the warning and the list
		// still holds one row.
		assertNull(Dialogs.messageOf(() -> add("A", "a")));
		r.setShowWarningAddMessage(true);
		assertTrue(Dialogs.messageOf(() -> add("A", "a")).contains("Item already entered"));
		assertEquals("A/a", rows());
	}

	@Test
	void emptyKeyFlagsFieldAndShowsErrorWindow() {
		rule(null, null, null, "getTable");
		add(" ", "a");
		assertEquals(DataField.ERROR, doc.de("CODE").getErrorStatus());
		assertTrue(doc.isErrorWindowVisible());
		assertEquals(0, items.countAll());
	}

	@Test
	void duplicateByKeyColumnsOnlyAndMandatoryNonKey() {
		// Only CODE is a key and only DESC is mandatory, so A/b counts as a duplicate of A/a, and
		// B with an empty DESC is rejected.
		rule(new boolean[] { true, false }, null, new boolean[] { false, true }, "getTable");
		add("A", "a");
		add("A", "b");
		assertEquals("A/a", rows());
		add("B", "");
		assertEquals(DataField.ERROR, doc.de("DESC").getErrorStatus());
		assertEquals("A/a", rows());
	}

	@Test
	void deleteRemovesSelectedRows() {
		rule(null, null, null, "getTable");
		for (String s : new String[] { "A", "B", "C", "D" }) {
			add(s, s.toLowerCase());
		}
		// Rows 0 and 2 hold A and C, so deleting them leaves B and D.
		select(0, 2);
		fire(DEL);
		assertEquals("B/b D/d", rows());
	}

	@Test
	void loadUpdateAndCancelWorkOnSelectedRow() {
		// Delete flags are true for CODE and false for DESC; after update and after cancel, the
		// test expects CODE cleared and DESC keeping x.
		rule(null, new boolean[] { true, false }, null, "getTable");
		add("A", "a");
		add("B", "b");
		select(1);
		fire(LOAD);
		assertEquals("B", doc.de("CODE").getContent());
		assertEquals("b", doc.de("DESC").getContent());
		assertEquals(1, page.loads);
		set("X", "x");
		// The selected row B/b is replaced in place by X/x, while A/a is untouched.
		fire(UPD);
		assertEquals("A/a X/x", rows());
		assertNull(doc.de("CODE").getContent());
		assertEquals("x", doc.de("DESC").getContent());
		doc.de("CODE").tryToSetContent("Y");
		fire(CANCEL);
		assertNull(doc.de("CODE").getContent());
		assertEquals("x", doc.de("DESC").getContent());
	}

	@Test
	void missingTableMethodThrows() {
		// The page has no getGrid method, so the actions that need the table throw, while add,
		// which does not use it, still works.
		rule(null, null, null, "getGrid");
		add("A", "a");
		select(0);
		assertThrows(RuntimeException.class, () -> fire(DEL));
		assertThrows(RuntimeException.class, () -> fire(UPD));
	}
}
