// Stand-in for the host framework's so.swing.KDialog.
package so.swing;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog of the desktop.
 */
public class KDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public KDialog() {
		super();
	}

	public KDialog(Frame owner) {
		super(owner);
	}
}
