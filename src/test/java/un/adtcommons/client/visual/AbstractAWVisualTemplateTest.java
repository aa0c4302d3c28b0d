/*
 * Checks that a template page draws the background chosen by getBackgroundIndex and adds one
 * KPanel stamp per field name, SIG and SEAL, at the given rectangles, filled from PNG bytes in the
 * document's "normal" data set. bind writes two 10x10 backgrounds to a temporary directory and
 * builds the page on the event thread. The tests then compare the preferred size, the bounds of
 * the stamp panels, and pixels sampled after painting the page into an image.
 */
package un.adtcommons.client.visual;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.DataSet;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.swing.KPanel;

class AbstractAWVisualTemplateTest {

	@TempDir
	static Path dir;

	/**
	 * The sample points used by assertPixels are (5,5), inside SIG (x and y 2 to 9), and (23,13),
	 * inside SEAL (x 20 to 27, y 10 to 17). The point (35,25) lies outside both, so it must show
	 * the background.
	 */
	private static final Rectangle SIG = new Rectangle(2, 2, 8, 8), SEAL = new Rectangle(20, 10, 8, 8);

	static class Page extends AbstractAWVisualTemplate {
		private static final long serialVersionUID = 1L;
		/**
		 * Selects the entry of backgrounds to draw: 1 is the gray file, and 0 is the red one.
		 */
		int index = 1;

		Page(String[] backgrounds) {
			// This constructor gives an explicit 40x30 size; the one below passes only a withStamp
			// flag, and the test expects that page to take the 10x10 size of the background image.
			super(backgrounds, 40, 30, true, new String[] { "SIG", "SEAL" }, new Rectangle[] { SIG, SEAL });
		}

		Page(String[] backgrounds, boolean withStamp) {
			super(backgrounds, withStamp, new String[] { "SIG", "SEAL" }, new Rectangle[] { SIG, SEAL });
		}

		public int getBackgroundIndex() {
			return index;
		}
	}

	private final KDocument doc = new KDocument("doc");
	private final JFrame frame = new JFrame();
	private Page page;
	private String[] backgrounds;

	@BeforeEach
	void bind() throws Exception {
		DataSet normal = new DataSet("normal");
		doc.add(normal);
		normal.add(new DataField("SIG"));
		normal.add(new DataField("SEAL"));
		normal.de("SIG").tryToSetContent(png(Color.GREEN));
		normal.de("SEAL").tryToSetContent(png(Color.BLUE));
		String red = dir.resolve("red.png").toString(), gray = dir.resolve("gray.png").toString();
		// Backgrounds are passed as file paths, while the stamps come as PNG bytes stored in data
		// fields.
		ImageIO.write(image(Color.RED), "png", new java.io.File(red));
		ImageIO.write(image(Color.GRAY), "png", new java.io.File(gray));
		SwingUtilities.invokeAndWait(() -> {
			backgrounds = new String[] { red, gray };
			page = new Page(backgrounds);
			// The document also serves as the attached data set, and the "normal" set is reached
			// from it.
			page.bind(doc, doc);
			frame.add(page);
			frame.pack();
		});
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void bindingShowsTheChosenBackgroundAndTheStamps() throws Exception {
		assertEquals(new Dimension(40, 30), page.getPreferredSize());
		assertEquals(List.of(SIG, SEAL), stamps());
		assertPixels(Color.GRAY, Color.GREEN, Color.BLUE);
	}

	@Test
	void refreshReplacesTheStamps() throws Exception {
		// The field is changed before refresh is called, so the new magenta stamp and the red
		// background are checked after refresh.
		doc.ds("normal").de("SIG").tryToSetContent(png(Color.MAGENTA));
		page.index = 0;
		SwingUtilities.invokeAndWait(() -> {
			page.refresh();
			// validate lays out the stamp panels again before their bounds and pixels are read.
			frame.validate();
		});
		assertEquals(List.of(SIG, SEAL), stamps());
		assertPixels(Color.RED, Color.MAGENTA, Color.BLUE);
	}

	@Test
	void backgroundListAloneShowsTheBackgroundAtItsOwnSizeAndTheStamps() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			page = new Page(backgrounds, true);
			page.bind(doc, doc);
		});
		assertEquals(new Dimension(10, 10), page.getPreferredSize());
		assertEquals(List.of(SIG, SEAL), stamps());
	}

	private List<Rectangle> stamps() throws Exception {
		List<Rectangle> bounds = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// Only KPanel children are collected, in component order, so the expected list is SIG
			// followed by SEAL.
			for (Component c : page.getComponents()) {
				if (c instanceof KPanel) {
					bounds.add(c.getBounds());
				}
			}
		});
		return bounds;
	}

	private void assertPixels(Color background, Color sig, Color seal) throws Exception {
		// TYPE_INT_RGB has no alpha, so getRGB returns opaque values that equal Color.getRGB for
		// the opaque test colors.
		BufferedImage shot = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = shot.createGraphics();
			page.paint(g);
			g.dispose();
		});
		assertEquals(background.getRGB(), shot.getRGB(35, 25));
		assertEquals(sig.getRGB(), shot.getRGB(5, 5));
		assertEquals(seal.getRGB(), shot.getRGB(23, 13));
	}

	private static BufferedImage image(Color color) {
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 10, 10);
		g.dispose();
		return image;
	}

	private static byte[] png(Color color) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image(color), "png", out);
		return out.toByteArray();
	}
}
