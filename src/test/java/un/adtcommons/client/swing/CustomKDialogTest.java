/*
 * Exercises the printout dialog on the event thread. A hardcopy checkbox, when ticked, unticks
 * email and clears and disables the address field. OK and Cancel buttons forward their events to
 * the listener passed to initKDialog. The option and button texts must be readable once the dialog
 * is shown. init builds the desktop factory and the dialog, then records the source of each action
 * event in pressed.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.swing.KButton;
import testsupport.Dialogs;
import un.kernel.client.desktop.factories.AsycudaDesktopFactory;

class CustomKDialogTest {

	private final List<Object> pressed = new ArrayList<>();
	private CustomKDialog dialog;

	@BeforeEach
	void init() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Created only for its side effects; the instance is not kept.
			new AsycudaDesktopFactory();
			dialog = new CustomKDialog("Printout");
			dialog.initKDialog(e -> pressed.add(e.getSource()));
		});
	}

	@Test
	void hardcopyClearsAndDisablesTheAddress() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The title given to the constructor is expected as the text of the dialog's first
			// label.
			assertEquals("Printout", Dialogs.find(dialog.getContentPane(), JLabel.class).getText());
			JCheckBox hardcopy = Dialogs.find(dialog.getContentPane(), JCheckBox.class);
			JTextField address = dialog.getEmailAddressField();
			// Initial state: email ticked, hardcopy unticked and the address editable.
			assertTrue(dialog.getEmailCheckBox().isSelected() && !hardcopy.isSelected() && address.isEnabled());
			address.setText("clerk@example.org");
			// Ticking hardcopy unticks email and empties and disables the address; ticking email
			// again re-enables the address and unticks hardcopy.
			hardcopy.doClick();
			assertFalse(dialog.getEmailCheckBox().isSelected());
			assertEquals("", address.getText());
			assertFalse(address.isEnabled());
			dialog.getEmailCheckBox().doClick();
			assertTrue(address.isEnabled() && !hardcopy.isSelected());
		});
	}

	@Test
	void okAndCancelReachTheListener() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog.getOkButton().doClick();
			dialog.getCancelButton().doClick();
		});
		// Checked after invokeAndWait returns, so both clicks have been handled, in click order.
		assertEquals(List.of(dialog.getOkButton(), dialog.getCancelButton()), pressed);
	}

	@Test
	void optionsAndButtonTextsReadOnTheShownDialog() throws Exception {
		// Shown with invokeLater so the test thread is not held while the dialog opens; await then
		// polls isShowing.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		Dialogs.await(dialog::isShowing, "not shown");
		SwingUtilities.invokeAndWait(() -> {
			for (JCheckBox box : List.of(Dialogs.find(dialog.getContentPane(), JCheckBox.class), dialog.getEmailCheckBox())) {
				// Each checkbox is painted on a white image, and the point 5 px from its right
				// edge at mid height must stay white, so its text and box do not reach that edge.
				BufferedImage image = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, box.getWidth(), box.getHeight());
				box.paint(g);
				assertEquals(Color.WHITE, new Color(image.getRGB(box.getWidth() - 5, box.getHeight() / 2)));
			}
			KButton cancel = dialog.getCancelButton();
			// layoutCompoundLabel returns the text as it fits in the button's inner area, clipped
			// with an ellipsis if too wide, so getting the full Cancel back shows it fits.
			assertEquals("Cancel", SwingUtilities.layoutCompoundLabel(cancel, cancel.getFontMetrics(cancel.getFont()),
					cancel.getText(), null, cancel.getVerticalAlignment(), cancel.getHorizontalAlignment(),
					cancel.getVerticalTextPosition(), cancel.getHorizontalTextPosition(),
					SwingUtilities.calculateInnerArea(cancel, null), new Rectangle(), new Rectangle(), 0));
			dialog.dispose();
		});
	}
}
