// Stand-in for the host framework's so.swing.KOptionPane.
package so.swing;

import javax.swing.JOptionPane;

/**
 * Option pane of the desktop; its message and confirm dialogs are the inherited ones.
 */
public class KOptionPane extends JOptionPane {

	private static final long serialVersionUID = 1L;
}
