/*
 * Shows an undecorated yellow dialog holding the message at the given bounds, then hands it to a
 * Fader on a timer that fades it out and disposes it, or disposes it after a five-second wait when
 * translucency is unsupported.
 */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.Timer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * A Customized Dialog which to take Message ,x ,y, width, height.
 * 
 */
public class WarningDialog extends JDialog {

	private static final long serialVersionUID = 4356692211391275262L;

	public WarningDialog(String message, int x, int y, int width, int height) {

		this.setLocationRelativeTo(this.getParent());
		this.setUndecorated(true);

		JPanel main = new JPanel(new GridLayout(1, 1));
		main.setOpaque(true);
		main.setBackground(Color.YELLOW);
		JLabel label = new JLabel(message);
		label.setOpaque(false);
		this.add(main);
		main.add(label);
		this.setBounds(x, y, width, height);
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		boolean isTranslucencySupported = gd
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
		if (isTranslucencySupported) {
			// Starting at 0.99 means that, with Fader taking 0.01 off every 5 ms after a 500 ms
			// delay, the fade lasts roughly 99 runs, about half a second.
			this.setOpacity(this.getOpacity()-0.01f);
		}

		this.setVisible(true);
		// A daemon timer does not keep the program from exiting.
		Timer timer = new Timer(true);
		
		timer.schedule(new Fader(this), 500, 5);
	}

}
