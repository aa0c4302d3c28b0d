/*
 * Checks the end-of-transaction dialog. It covers which buttons a bit mask of the statically
 * imported option constants produces, and in what order. It also checks that the dialog is centred
 * on the desktop and that pressing a button records its option and disposes the dialog. Finally,
 * each selection component must add a row below the previous one and make the dialog taller.
 * buttons() walks the component tree to collect KButtons in layout order, and texts() maps them to
 * their labels.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.*;
import static un.adtcommons.client.swing.KEndOfTransactionDialog.*;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.swing.KButton;
import testsupport.Dialogs;

class KEndOfTransactionDialogTest {

	@Test
	void maskChoosesTheButtons() throws Exception {
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(null, "Saved");
		// With no mask, the dialog shows these five buttons in this order.
		assertEquals(List.of("Help", "Print", "Forward", "View", "Yes"), texts(buttons(dialog.getContentPane())));
		// YES | CANCEL keeps only those two, with Yes before Cancel.
		dialog = new KEndOfTransactionDialog(null, "Saved", YES | CANCEL);
		assertEquals(List.of("Yes", "Cancel"), texts(buttons(dialog.getContentPane())));
	}

	@Test
	void centredOnTheDesktop() throws Exception {
		Dimension desk = DesktopMain.sharedInstance().getSize();
		// Without a window manager, X11 may move a natively decorated dialog back after it is placed.
		JDialog.setDefaultLookAndFeelDecorated(true);
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(null, "Saved", YES | CANCEL);
		// A short pause so the placement has taken effect before the location is read.
		Thread.sleep(50);
		// The expected position is half the desktop size minus half the dialog size on each axis;
		// an 800x600 desktop and a 200x100 dialog give (300, 250).
		assertEquals(new Point(desk.width / 2 - dialog.getWidth() / 2, desk.height / 2 - dialog.getHeight() / 2),
				dialog.getLocation());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void pressedButtonSetsTheOptionAndCloses() throws Exception {
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(null, "Saved", YES | CANCEL);
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		Dialogs.await(dialog::isShowing, "not shown");
		// Index 1 is Cancel in a YES | CANCEL dialog.
		SwingUtilities.invokeAndWait(() -> buttons(dialog.getContentPane()).get(1).doClick());
		assertEquals(CANCEL, dialog.getOption());
		// Not displayable means the dialog was disposed, not just hidden.
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void eachSelectionComponentAddsARow() throws Exception {
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(null, "Saved", YES);
		int height = dialog.getHeight();
		dialog.addSelectionComponent(new JCheckBox("Print"));
		dialog.addSelectionComponent(new JLabel("Mail"));
		SwingUtilities.invokeAndWait(() -> {
			BorderLayout layout = (BorderLayout) dialog.getContentPane().getLayout();
			Container rows = (Container) layout.getLayoutComponent(BorderLayout.CENTER);
			assertEquals(2, rows.getComponentCount());
			// The second row starts at or below the bottom of the first, so rows stack vertically.
			assertTrue(rows.getComponent(1).getY() >= rows.getComponent(0).getY() + rows.getComponent(0).getHeight());
			assertTrue(dialog.getHeight() > height);
		});
	}

	/**
	 * Recurses depth-first in each container's component order, so the list follows the order in
	 * which the buttons were laid out.
	 */
	private static List<KButton> buttons(Container root) {
		List<KButton> found = new ArrayList<>();
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof KButton) {
				found.add((KButton) c);
			} else if (c instanceof Container) {
				found.addAll(buttons((Container) c));
			}
		}
		return found;
	}

	private static List<String> texts(List<KButton> buttons) {
		List<String> texts = new ArrayList<>();
		buttons.forEach(b -> texts.add(b.getText()));
		return texts;
	}
}
