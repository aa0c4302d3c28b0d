/*
 * Paints the given image unscaled at the top-left corner after the normal panel painting, so the
 * child components are drawn over it.
 */
package un.kernel.client;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panneau peignant une image en fond.
 */
public class BackgroundPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Image image;

	public BackgroundPanel(Image image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
