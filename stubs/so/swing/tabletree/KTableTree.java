// Stand-in for the host framework's so.swing.tabletree.KTableTree.
package so.swing.tabletree;

import javax.swing.JTable;

/**
 * Table showing a {@link TableTreeModel}.
 */
public class KTableTree extends JTable {

	private static final long serialVersionUID = 1L;

	public KTableTree(TableTreeModel model) {
		super(model);
	}
}
