// Stand-in for the host framework's so.swing.KTextField.
package so.swing;

import javax.swing.JTextField;

/**
 * Text field of the desktop.
 */
public class KTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public KTextField() {
		super();
	}

	public KTextField(int columns) {
		super(columns);
	}
}
