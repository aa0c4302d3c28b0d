// Stand-in for the host framework's so.swing.KButton.
package so.swing;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Button whose click calls {@link #actionPerformed()}, for subclasses to override.
 */
public class KButton extends JButton {

	private static final long serialVersionUID = 1L;

	public KButton() {
		this(null);
	}

	public KButton(String text) {
		super(text);
		addActionListener(e -> actionPerformed());
	}

	/**
	 * Shows the icon of that name; when no such icon exists the name is shown as text, without a
	 * margin so that it fits a button sized for an icon.
	 */
	public void setIcon(String name) {
		ImageIcon icon = IconResourcer.getIcon(name);
		if (icon != null) {
			setIcon(icon);
		} else {
			setText(name);
			setMargin(new Insets(0, 0, 0, 0));
		}
	}

	/**
	 * Called on every click; does nothing here.
	 */
	public void actionPerformed() {
	}
}
