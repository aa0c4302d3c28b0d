/*
 * Tests EnhancedLoginDialogSkin's two-step sign-in, with the user, password and code set once as
 * system properties. Each test opens a new LoginDialog and checks that the rows are labelled User
 * name, Password and Security Code, and that the code field is on its own row and disabled. A
 * correct password must disable the first two fields and enable and focus the code field; Enter
 * there must then log in and close the dialog. A wrong password must give back the first two
 * fields and OK while the code field stays disabled.
 */
package un.adtcommons.client.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import so.kernel.client.LoginDialog;
import testsupport.Dialogs;

class EnhancedLoginDialogSkinTest {

	private EnhancedLoginDialogSkin skin;
	private LoginDialog dialog;
	private JTextField code;

	@BeforeAll
	static void credentials() {
		System.setProperty("login.user", "demo");
		System.setProperty("login.password", "secret");
		System.setProperty("login.code", "1234");
	}

	@BeforeEach
	void show() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			skin = new EnhancedLoginDialogSkin();
			dialog = new LoginDialog(null, skin);
		});
		// Showing is queued rather than waited for, because setVisible on a modal dialog would not
		// return until the dialog closes.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		Dialogs.await(() -> dialog.isShowing(), "timed out");
		SwingUtilities.invokeAndWait(() -> {
			Container rows = skin.getJUserName().getParent();
			String labels = "";
			// Labels and fields alternate in the row container, so even indices are labels and
			// index 5 is the third row's field.
			for (int i = 0; i < rows.getComponentCount(); i += 2) {
				labels += ((JLabel) rows.getComponent(i)).getText() + "|";
			}
			assertEquals("User name:|Password:|Security Code:|", labels);
			code = (JTextField) rows.getComponent(5);
			assertTrue(code.getY() > skin.getJPasswd().getY(), "code on its own row");
			assertFalse(code.isEnabled());
		});
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	@Test
	void passwordThenCodeWithEnterLogsIn() throws Exception {
		signIn("secret");
		Dialogs.await(() -> code.isEnabled() && skin.getJButtonOk().isEnabled()
				&& code == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), "timed out");
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(skin.getJUserName().isEnabled() || skin.getJPasswd().isEnabled());
			code.setText("1234");
			// Enter is handed straight to the field's key listeners instead of going through the
			// event queue.
			KeyEvent enter = new KeyEvent(code, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : code.getKeyListeners()) {
				l.keyPressed(enter);
			}
		});
		Dialogs.await(() -> dialog.isLoggedIn() && !dialog.isShowing(), "timed out");
	}

	@Test
	void wrongPasswordGivesFieldsBack() throws Exception {
		signIn("wrong");
		Dialogs.await(() -> skin.getJButtonOk().isEnabled() && skin.getJUserName().isEnabled()
				&& skin.getJPasswd().isEnabled(), "timed out");
		SwingUtilities.invokeAndWait(() -> assertFalse(code.isEnabled()));
		assertFalse(dialog.isLoggedIn());
	}

	private void signIn(String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			skin.getJUserName().setText("demo");
			skin.getJPasswd().setText(password);
			skin.getJButtonOk().doClick();
		});
	}
}
