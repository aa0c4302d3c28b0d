package un.kernel.client.desktop.skin;

import so.kernel.client.desktop.DesktopSkin;

/**
 * Habillage du bureau du client.
 */
public class AsycudaDesktopSkin implements DesktopSkin {
}
