// Stand-in for the host framework's so.swing.KTable.
package so.swing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the desktop.
 */
public class KTable extends JTable {

	private static final long serialVersionUID = 1L;

	public KTable() {
		super();
	}

	public KTable(TableModel model) {
		super(model);
	}
}
