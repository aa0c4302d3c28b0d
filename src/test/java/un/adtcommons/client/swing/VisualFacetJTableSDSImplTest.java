/*
 * Checks that a table facet over a numbered sub data set follows rows as they are added, edited
 * and deleted, including through a row sorter, and that its pattern maps and joined-field map
 * shape the text the cells render. Each test fills rows with add, builds a
 * VisualFacetJTableSDSImpl on the event thread over the shared JTable, then reads model values
 * with getValueAt or rendered text with shown.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KSubDocument;

class VisualFacetJTableSDSImplTest {

	/**
	 * The set has four fields, but each test binds only some of them as columns.
	 */
	private final KNumberedSubDataSet items = new KNumberedSubDataSet("ITEMS", "CODE", "DESC", "AMOUNT", "DATE");
	private final JTable table = new JTable();

	@BeforeAll
	static void locale() {
		// The US locale makes "#,##0.00" render 1234.5 as "1,234.50", with a comma for grouping
		// and a period for decimals.
		Locale.setDefault(Locale.US);
	}

	VisualFacetJTableSDSImplTest() {
		// JUnit builds a new instance for each test, so each test starts with an empty set inside
		// its own document.
		new KDocument("D").add(items);
	}

	private KSubDocument add(String code, String desc, Object amount) {
		KSubDocument row = (KSubDocument) items.createDocument();
		// The row joins the set before its fields are filled, so a bound table sees the later
		// values as edits of an existing row.
		items.addDocument(row);
		row.de("CODE").tryToSetContent(code);
		row.de("DESC").tryToSetContent(desc);
		row.de("AMOUNT").tryToSetContent(amount);
		return row;
	}

	private String shown(int row, int column) {
		// Runs the renderer the way JTable does when painting, so patterns are checked on the
		// displayed label text and not on the model value.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}

	@Test
	void tableFollowsRowsOfTheSubDataSet() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			KSubDocument banana = add("B", "Banana", null);
			new VisualFacetJTableSDSImpl<JTable>(items, table, new String[] { "Code", "Desc" },
					new Object[] { "CODE", "DESC" });
			table.setAutoCreateRowSorter(true);
			// The rows are sorted ascending on CODE. Trace: A sorts before B, so Apple is view row
			// 0; after A becomes C, Apple moves to row 1; after B becomes D, Banana follows C and
			// is row 1.
			table.getRowSorter().toggleSortOrder(0);
			assertEquals(1, table.getRowCount());
			KSubDocument apple = add("A", "Apple", null);
			assertEquals(2, table.getRowCount());
			assertEquals("Apple", table.getValueAt(0, 1));
			apple.de("CODE").tryToSetContent("C");
			assertEquals("Apple", table.getValueAt(1, 1));
			banana.de("CODE").tryToSetContent("D");
			assertEquals("Banana", table.getValueAt(1, 1));
			items.deleteDocument(apple);
			assertEquals(1, table.getRowCount());
			assertEquals("Banana", table.getValueAt(0, 1));
		});
	}

	@Test
	void patternsRenderTheirColumns() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			KSubDocument row = add("A", "Apple", 1234.5);
			// GregorianCalendar months start at 0, so month 2 is March and the expected text is
			// "2024-03-05".
			row.de("DATE").tryToSetContent(new GregorianCalendar(2024, 2, 5).getTime());
			add("B", "Banana", "n/a");
			HashMap<Integer, String> numbers = new HashMap<>(Map.of(2, "#,##0.00"));
			new VisualFacetJTableSDSImpl<JTable>(items, table, new String[] { "Code", "Desc", "Amount", "Date" },
					new Object[] { "CODE", "DESC", "AMOUNT", "DATE" }, null, false, false, numbers,
					Map.of(3, "yyyy-MM-dd"), Map.of(1, "[%s]"));
			assertEquals("[Apple]", shown(0, 1));
			assertEquals("1,234.50", shown(0, 2));
			assertEquals("2024-03-05", shown(0, 3));
			// AMOUNT holds the string "n/a" here, so the number pattern leaves it unchanged.
			assertEquals("n/a", shown(1, 2));
		});
	}

	@Test
	void concatenatedColumnJoinsTheListedFields() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			add("A", "Apple", null);
			add("B", null, null);
			Map<Integer, List<String>> joined = Map.of(1, Arrays.asList("CODE", "DESC"));
			new VisualFacetJTableSDSImpl<JTable>(items, table, new String[] { "Code", "Both" },
					new Object[] { "CODE", "DESC" }, null, false, false, null, null, null, joined);
			assertEquals("A Apple", shown(0, 1));
			// DESC is null for B, so the joined cell is just "B", with no trailing space.
			assertEquals("B", shown(1, 1));
			assertEquals("A", shown(0, 0));
		});
	}
}
