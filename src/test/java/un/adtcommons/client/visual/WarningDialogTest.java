/*
 * Checks that a WarningDialog shows at once, undecorated, at the given bounds, with the message on
 * a yellow panel, and then closes itself. It also checks that timer threads are daemons, so they
 * cannot keep the program alive, and that Fader stops running and does not start again.
 */
package un.adtcommons.client.visual;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.Dialogs;

class WarningDialogTest {

	@Test
	void yellowWarningShowsAtItsBoundsAndFadesAway() throws Exception {
		// A one-element array lets the lambda store the dialog for use outside the event thread.
		WarningDialog[] dialog = new WarningDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new WarningDialog("Stock is low: 3 items left", 40, 40, 320, 40);
			JLabel label = Dialogs.find(dialog[0].getContentPane(), JLabel.class);
			assertEquals("Stock is low: 3 items left", label.getText());
			assertEquals(Color.YELLOW, label.getParent().getBackground());
			assertTrue(dialog[0].isUndecorated() && dialog[0].isShowing());
			assertEquals(new Rectangle(40, 40, 320, 40), dialog[0].getBounds());
		});
		// java.util.Timer names its threads "Timer-" followed by a number.
		assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
				.allMatch(Thread::isDaemon), "a timer keeps the program running");
		Dialogs.await(() -> !dialog[0].isDisplayable(), "still there");
		// True when no live thread has a Fader method on its stack.
		BooleanSupplier noFaderRun = () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().equals(Fader.class.getName()));
		Dialogs.await(noFaderRun, "Fader still running");
		// A second check after 100 ms catches a fade that was scheduled again after the first one
		// ended.
		Thread.sleep(100);
		assertTrue(noFaderRun.getAsBoolean(), "Fader ran again");
	}
}
