/*
 * Checks KEndOfTransactionDialogDisplayer. Creating a dialog off the event thread gives a
 * BackgroundPanel content pane holding the message text, then the Yes button. The async show
 * returns while the dialog stays up. The blocking show holds its caller until Yes is pressed, and
 * the dialog then reports YES as its option.
 */
package un.kernel.client;

import static org.junit.jupiter.api.Assertions.*;
import static un.adtcommons.client.swing.KEndOfTransactionDialog.*;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import un.adtcommons.client.swing.KEndOfTransactionDialog;
import testsupport.Dialogs;

class KEndOfTransactionDialogDisplayerTest {

	@Test
	void createdOffTheEventThreadOnABackgroundPanel() {
		// Called from the test thread, not the event thread, with no owner.
		KEndOfTransactionDialog dialog = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(null, "Saved", YES);
		Container pane = dialog.getContentPane();
		assertEquals(BackgroundPanel.class, pane.getClass());
		assertEquals(2, pane.getComponentCount());
		// Component 0 holds the text area and component 1 holds the button.
		assertEquals("Saved", Dialogs.find((Container) pane.getComponent(0), JTextArea.class).getText());
		assertEquals("Yes", Dialogs.find((Container) pane.getComponent(1), JButton.class).getText());
	}

	@Test
	void asyncShowReturnsAtOnce() throws Exception {
		KEndOfTransactionDialog dialog = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(null, "Saved", YES);
		Thread caller = new Thread(() -> KEndOfTransactionDialogDisplayer.showKEndOfTransactionAsync(dialog));
		caller.start();
		// A caller thread that is still alive after 5 seconds means the async show blocked.
		caller.join(5_000);
		assertFalse(caller.isAlive());
		Dialogs.await(dialog::isShowing, "not shown");
		// Pressing Yes closes the dialog so that it does not outlive the test.
		pressYes(dialog);
	}

	@Test
	void showBlocksUntilClosed() throws Exception {
		KEndOfTransactionDialog dialog = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(null, "Saved", YES);
		Thread caller = new Thread(() -> KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dialog));
		caller.start();
		Dialogs.await(dialog::isShowing, "not shown");
		// The 200 ms pause gives a call that does not block time to return, which would make the
		// next assertion fail.
		Thread.sleep(200);
		assertTrue(caller.isAlive());
		pressYes(dialog);
		caller.join(5_000);
		assertFalse(caller.isAlive());
		assertEquals(YES, dialog.getOption());
	}

	private static void pressYes(KEndOfTransactionDialog dialog) throws Exception {
		// Clicks the first JButton found in the pane, on the event thread.
		SwingUtilities.invokeAndWait(() -> Dialogs.find(dialog.getContentPane(), JButton.class).doClick());
	}
}
