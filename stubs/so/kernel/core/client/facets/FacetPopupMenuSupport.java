// Stand-in for the host framework's so.kernel.core.client.facets.FacetPopupMenuSupport.
package so.kernel.core.client.facets;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A cut / copy / paste popup menu on a facet's text field.
 */
public class FacetPopupMenuSupport {

	private final JTextField field;

	public FacetPopupMenuSupport(AbstractVisualFacet<?> facet, JTextField field) {
		this.field = field;
		JPopupMenu menu = new JPopupMenu();
		JMenuItem cut = new JMenuItem("Cut");
		cut.addActionListener(e -> field.cut());
		JMenuItem copy = new JMenuItem("Copy");
		copy.addActionListener(e -> field.copy());
		JMenuItem paste = new JMenuItem("Paste");
		paste.addActionListener(e -> field.paste());
		menu.add(cut);
		menu.add(copy);
		menu.add(paste);
		field.setComponentPopupMenu(menu);
	}

	public void uninstall() {
		field.setComponentPopupMenu(null);
	}
}
