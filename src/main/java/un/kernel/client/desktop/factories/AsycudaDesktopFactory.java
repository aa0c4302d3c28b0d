/*
 * Supplies the client desktop with a dedicated desktop skin, a default sheet manager and a default
 * login dialog skin, making a new object on every call. Its constructor also sets the
 * application-wide look and feel.
 */
package un.kernel.client.desktop.factories;

import com.formdev.flatlaf.FlatIntelliJLaf;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import so.kernel.client.desktop.DefaultSheetManager;
import so.kernel.client.desktop.DesktopSkin;
import so.kernel.client.desktop.LoginDialogSkin;
import so.kernel.client.desktop.SheetManager;
import so.kernel.client.desktop.factories.DefaultDesktopFactory;

import un.kernel.client.desktop.DefaultLoginDialogSkin;
import un.kernel.client.desktop.skin.AsycudaDesktopSkin;

/**
 * Usine produisant composants et elements graphiques du client.
 * 
 * Installe le look and feel FlatLaf (FlatIntelliJLaf) et fournit
 * un DesktopSkin dedie.
 *
 */
public class AsycudaDesktopFactory extends DefaultDesktopFactory {

	@Override
	public DesktopSkin createDesktopSkin() {
		return new AsycudaDesktopSkin();
	}

	public SheetManager createSheetManager() {
		return new DefaultSheetManager();
	}

	public LoginDialogSkin createLoginDialogSkin() {
		return new DefaultLoginDialogSkin();
	}

	public AsycudaDesktopFactory() {
		LookAndFeel lf = new FlatIntelliJLaf();
		// UIManager applies this look and feel to components created afterwards. If it is
		// unsupported, the trace is printed and the previous look and feel stays in place.
		try {
			UIManager.setLookAndFeel(lf);
		}catch (UnsupportedLookAndFeelException ex) {
			ex.printStackTrace();
		}
	}

}
