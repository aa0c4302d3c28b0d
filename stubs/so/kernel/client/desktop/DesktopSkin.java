// Stand-in for the host framework's so.kernel.client.desktop.DesktopSkin.
package so.kernel.client.desktop;

/**
 * Look of the desktop.
 */
public interface DesktopSkin {
}
