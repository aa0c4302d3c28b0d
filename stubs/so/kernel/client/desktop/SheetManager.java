// Stand-in for the host framework's so.kernel.client.desktop.SheetManager.
package so.kernel.client.desktop;

/**
 * Manages the sheets of the desktop.
 */
public interface SheetManager {
}
