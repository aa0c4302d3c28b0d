// Stand-in for the host framework's so.kernel.client.DesktopMain.
package so.kernel.client;

import javax.swing.JFrame;

import so.i18n.IntlObj;

/**
 * The desktop's main frame.
 */
public class DesktopMain extends JFrame {

	private static final long serialVersionUID = 1L;

	private static DesktopMain instance;

	private DesktopMain() {
		super("Desktop");
		setSize(1024, 768);
	}

	/**
	 * @return the one desktop frame, created on first use and not shown
	 */
	public static synchronized DesktopMain sharedInstance() {
		if (instance == null) {
			instance = new DesktopMain();
		}
		return instance;
	}

	/**
	 * Translates a text of the desktop.
	 */
	public static String lng(String key) {
		return IntlObj.createMessage("so.kernel.client", key);
	}
}
