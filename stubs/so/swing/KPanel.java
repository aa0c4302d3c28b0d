// Stand-in for the host framework's so.swing.KPanel.
package so.swing;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that can paint an image as its background.
 */
public class KPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private ImageIcon backgroundImage;

	private boolean stretched;

	/**
	 * @param image the background, painted at the top left corner
	 * @param stretched true scales it to the panel size, false keeps its own size
	 */
	public void setBackgroundImage(ImageIcon image, boolean stretched) {
		this.backgroundImage = image;
		this.stretched = stretched;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (backgroundImage != null) {
			if (stretched) {
				g.drawImage(backgroundImage.getImage(), 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(backgroundImage.getImage(), 0, 0, this);
			}
		}
	}
}
