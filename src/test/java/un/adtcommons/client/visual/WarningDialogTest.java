package un.adtcommons.client.visual;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.Dialogs;

class WarningDialogTest {

	@Test
	void yellowWarningShowsAndFadesAway() throws Exception {
		WarningDialog[] dialog = new WarningDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new WarningDialog("Stock is low", 10, 10, 200, 40);
			JLabel label = Dialogs.find(dialog[0].getContentPane(), JLabel.class);
			assertEquals("Stock is low", label.getText());
			assertEquals(Color.YELLOW, label.getParent().getBackground());
			assertTrue(dialog[0].isUndecorated() && dialog[0].isShowing());
		});
		Dialogs.await(() -> !dialog[0].isDisplayable(), "still there");
	}
}
