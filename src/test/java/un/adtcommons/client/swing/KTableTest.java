package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class KTableTest {

	@Test
	void rendersDatesStripesRowsAndColoursSelection() throws Exception {
		Date day = new GregorianCalendar(2024, 2, 5).getTime();
		List<Object> modified = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			KTable table = new KTable((c, v) -> modified.add(v));
			table.setModel(new DefaultTableModel(new Object[][] { { day, "a" }, { day, "b" } },
					new Object[] { "When", "What" }) {
				public Class<?> getColumnClass(int column) {
					return column == 0 ? Date.class : String.class;
				}
			});
			table.setRowSelectionInterval(1, 1);
			Component row0 = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
			assertEquals("05/03/2024", ((JLabel) row0).getText());
			assertEquals(List.of(day), modified);
			assertEquals(new Color(204, 200, 250), row0.getBackground());
			table.clearSelection();
			assertEquals(new Color(237, 243, 254), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground());
			table.setRowSelectionInterval(1, 1);
			Component selected = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
			assertEquals(new Color(0, 0, 111), selected.getBackground());
			assertEquals(Color.WHITE, selected.getForeground());
		});
	}
}
