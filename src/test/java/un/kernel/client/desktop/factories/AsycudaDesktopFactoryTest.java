/*
 * Checks that constructing AsycudaDesktopFactory on the event thread installs the FlatIntelliJ
 * look and feel, and that its create methods return the desktop skin, the sheet manager and a
 * DefaultLoginDialogSkin. It then checks that clicking OK on that skin with matching credentials
 * leads LoginDialog to sign in.
 */
package un.kernel.client.desktop.factories;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.formdev.flatlaf.FlatIntelliJLaf;

import so.kernel.client.LoginDialog;
import so.kernel.client.desktop.DefaultSheetManager;
import testsupport.Dialogs;
import un.kernel.client.desktop.DefaultLoginDialogSkin;
import un.kernel.client.desktop.skin.AsycudaDesktopSkin;

class AsycudaDesktopFactoryTest {

	@Test
	void installsFlatLafAndMakesTheDesktopParts() throws Exception {
		// LoginDialog compares the entered user name and password with these system properties, so
		// they must be set before the click.
		System.setProperty("login.user", "demo");
		System.setProperty("login.password", "secret");
		AsycudaDesktopFactory[] factory = new AsycudaDesktopFactory[1];
		SwingUtilities.invokeAndWait(() -> factory[0] = new AsycudaDesktopFactory());
		assertEquals(FlatIntelliJLaf.class, UIManager.getLookAndFeel().getClass());
		assertEquals(AsycudaDesktopSkin.class, factory[0].createDesktopSkin().getClass());
		assertEquals(DefaultSheetManager.class, factory[0].createSheetManager().getClass());

		DefaultLoginDialogSkin skin = (DefaultLoginDialogSkin) factory[0].createLoginDialogSkin();
		LoginDialog[] dialog = new LoginDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new LoginDialog(null, skin);
			skin.getJUserName().setText("demo");
			skin.getJPasswd().setText("secret");
			// Sign-in is not asserted right after the click; isLoggedIn is polled below, outside
			// the event-thread block.
			skin.getJButtonOk().doClick();
		});
		Dialogs.await(dialog[0]::isLoggedIn, "not signed in");
	}
}
