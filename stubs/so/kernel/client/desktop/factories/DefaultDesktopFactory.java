// Stand-in for the host framework's so.kernel.client.desktop.factories.DefaultDesktopFactory.
package so.kernel.client.desktop.factories;

import so.kernel.client.desktop.DesktopSkin;
import so.kernel.client.desktop.LoginDialogSkin;
import so.kernel.client.desktop.SheetManager;

/**
 * Makes the parts of the desktop.
 */
public abstract class DefaultDesktopFactory {

	public abstract DesktopSkin createDesktopSkin();

	public abstract SheetManager createSheetManager();

	public abstract LoginDialogSkin createLoginDialogSkin();
}
