package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Dialogs;

class CustomKDialogTest {

	private final List<Object> pressed = new ArrayList<>();
	private CustomKDialog dialog;

	@BeforeEach
	void init() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog = new CustomKDialog("Printout");
			dialog.initKDialog(e -> pressed.add(e.getSource()));
		});
	}

	@Test
	void hardcopyClearsAndDisablesTheAddress() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Printout", Dialogs.find(dialog.getContentPane(), JLabel.class).getText());
			JCheckBox hardcopy = Dialogs.find(dialog.getContentPane(), JCheckBox.class);
			JTextField address = dialog.getEmailAddressField();
			assertTrue(dialog.getEmailCheckBox().isSelected() && !hardcopy.isSelected() && address.isEnabled());
			address.setText("clerk@example.org");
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
		assertEquals(List.of(dialog.getOkButton(), dialog.getCancelButton()), pressed);
	}
}
