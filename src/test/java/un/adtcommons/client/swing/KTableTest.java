/*
 * Checks the table's rendering and column sizing. The first test passes a modifier callback to the
 * constructor, which records each value it sees and colours dates before a limit. It then checks
 * date formatting, row stripes and selection colours, and that the callback's colour wins over the
 * stripe. The second test gives the table a width share per column and checks the widths once the
 * frame is packed.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class KTableTest {

	private static JFrame show(KTable table) {
		JFrame frame = new JFrame();
		frame.add(table);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	@Test
	void rendersDatesStripesRowsAndColoursSelection() throws Exception {
		// GregorianCalendar months count from zero, so month argument 2 shows as 03 in the
		// day-first text expected below.
		Date day = new GregorianCalendar(2024, 2, 5).getTime();
		Date old = new GregorianCalendar(2019, 10, 30).getTime();
		Date limit = new GregorianCalendar(2020, 0, 1).getTime();
		Color marked = new Color(61, 128, 223);
		List<Object> modified = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// The callback gets the renderer component and the cell value; a Date before limit
			// gets the marked background.
			KTable table = new KTable((c, v) -> {
				modified.add(v);
				if (v instanceof Date && ((Date) v).before(limit)) {
					c.setBackground(marked);
				}
			});
			table.setModel(new DefaultTableModel(new Object[][] { { day, "a" }, { old, "b" }, { "n/a", "c" } },
					new Object[] { "When", "What" }) {
				public Class<?> getColumnClass(int column) {
					return column == 0 ? Date.class : String.class;
				}
			});
			JFrame frame = show(table);
			// With row 1 selected, row 0 renders unselected in the even stripe colour.
			table.setRowSelectionInterval(1, 1);
			Component row0 = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
			assertEquals("05/03/2024", ((JLabel) row0).getText());
			// After one render, the callback has seen only that cell's value.
			assertEquals(List.of(day), modified);
			assertEquals(new Color(204, 200, 250), row0.getBackground());
			table.clearSelection();
			assertEquals(new Color(237, 243, 254), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground());
			// The old date in row 1 keeps the callback's colour instead of the odd stripe colour.
			assertEquals(marked, table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
			Component notADate = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
			assertEquals("n/a", ((JLabel) notADate).getText());
			// A string in a Date column is shown as is, with its row's stripe.
			assertEquals(new Color(204, 200, 250), notADate.getBackground());
			assertEquals(new Color(204, 200, 250), table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
			table.setRowSelectionInterval(2, 2);
			Component selected = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
			// A selected row gets the dark selection background with white text.
			assertEquals(new Color(0, 0, 111), selected.getBackground());
			assertEquals(Color.WHITE, selected.getForeground());
			frame.dispose();
		});
	}

	@Test
	void customizedWidthSharesHoldOnceLaidOut() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			KTable table = new KTable(new Font("Dialog", Font.BOLD, 12), 20, true);
			table.setModel(new DefaultTableModel(new Object[] { "A", "B", "C" }, 2));
			table.setPreferredSize(new Dimension(600, 40));
			// Shares of 1:2:1 across a 600 px width give 600/4 = 150, then 300 and 150 px.
			table.customizeTable(new int[] { 1, 2, 1 }, null);
			JFrame frame = show(table);
			assertEquals(List.of(150, 300, 150), List.of(table.getColumnModel().getColumn(0).getWidth(),
					table.getColumnModel().getColumn(1).getWidth(), table.getColumnModel().getColumn(2).getWidth()));
			frame.dispose();
		});
	}
}
