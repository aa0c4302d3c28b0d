// Stand-in for the host framework's so.kernel.client.desktop.DefaultSheetManager.
package so.kernel.client.desktop;

/**
 * The desktop's own sheet manager.
 */
public class DefaultSheetManager implements SheetManager {
}
