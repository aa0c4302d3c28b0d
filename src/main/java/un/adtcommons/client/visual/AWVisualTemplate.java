package un.adtcommons.client.visual;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

import so.kernel.client.KVisualPage;
import so.swing.IconResourcer;

/**
 * A page showing a template image as its background at the presentation size.
 */
public class AWVisualTemplate extends KVisualPage {

	private static final long serialVersionUID = 1L;

	private String template;
	private int width;
	private int height;

	{
		// Stamps and fields are placed on the template by their bounds.
		setLayout(null);
	}

	/**
	 * @param template path of the background image
	 * @param width presentation width
	 * @param height presentation height
	 */
	public AWVisualTemplate(String template, int width, int height) {
		this.template = template;
		this.width = width;
		this.height = height;
	}

	public AWVisualTemplate() {
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Loads the current template and shows it as the page background at the presentation size.
	 */
	public void reinitVisualPage() {
		ImageIcon icon = template == null ? null : IconResourcer.getIcon(template);
		if (icon != null) {
			// Without a presentation size the template is shown at its own size.
			final int w = width > 0 ? width : icon.getIconWidth(), h = height > 0 ? height : icon.getIconHeight();
			setPreferredSize(new Dimension(w, h));
			setBackgroundImage(new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH)), false);
		}
		repaint();
	}
}
