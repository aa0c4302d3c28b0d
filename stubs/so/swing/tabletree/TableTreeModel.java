// Stand-in for the host framework's so.swing.tabletree.TableTreeModel.
package so.swing.tabletree;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of a table tree.
 */
public class TableTreeModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public TableTreeModel(Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
	}
}
