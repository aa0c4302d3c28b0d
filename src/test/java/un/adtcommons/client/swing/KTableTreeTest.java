/*
 * Checks that the tree table stripes unselected rows and colours the selected one. It also checks
 * that customizeTable applies per-column widths and alignments once the table is shown in a frame.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import so.swing.tabletree.TableTreeModel;

class KTableTreeTest {

	@Test
	void stripesSelectsAndCustomizesColumns() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			KTableTree tree = new KTableTree(new Font("Dialog", Font.BOLD, 12), 20, true,
					new TableTreeModel(new Object[][] { { "1", "a" }, { "2", "b" }, { "3", "c" } },
							new Object[] { "Id", "Name" }));
			// The Id column gets width 0, which is expected to lay out as zero, and the Name
			// column is right-aligned.
			tree.customizeTable(new int[] { 0, 200 }, new int[] { SwingConstants.LEFT, SwingConstants.RIGHT });
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(tree));
			frame.pack();
			frame.setVisible(true);
			// With row 2 selected, rows 0 and 1 take the even and odd stripes and row 2 the
			// selection colour.
			tree.setRowSelectionInterval(2, 2);
			JLabel row0 = (JLabel) tree.prepareRenderer(tree.getCellRenderer(0, 1), 0, 1);
			assertEquals(new Color(204, 200, 250), row0.getBackground());
			assertEquals(SwingConstants.RIGHT, row0.getHorizontalAlignment());
			assertEquals(new Color(237, 243, 254), tree.prepareRenderer(tree.getCellRenderer(1, 1), 1, 1).getBackground());
			assertEquals(new Color(0, 0, 111), tree.prepareRenderer(tree.getCellRenderer(2, 1), 2, 1).getBackground());
			assertEquals(0, tree.getColumnModel().getColumn(0).getWidth());
			frame.dispose();
		});
	}
}
