// Stand-in for the host framework's so.kernel.client.LoginDialog.
package so.kernel.client;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import so.kernel.client.desktop.LoginDialogSkin;

/**
 * Modal sign-in dialog showing the panel of a {@link LoginDialogSkin}. The credentials are
 * checked against the system properties login.user, login.password and login.code.
 */
public class LoginDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final LoginDialogSkin skin;

	private volatile boolean loggedIn;

	public LoginDialog(Frame owner, LoginDialogSkin skin) {
		super(owner, DesktopMain.lng("Login"), true);
		this.skin = skin;
		setContentPane(skin.createLoginPanel());
		skin.setLoginDialog(this);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Signs in with what the skin holds. Called off the event thread; the skin is used on it.
	 *
	 * @return TRUE when signed in (the dialog is closed), null when the security code is asked
	 *         for next, FALSE otherwise
	 */
	public Boolean login() {
		final String[] entered = new String[3];
		final boolean[] seLogin = new boolean[1];
		onEdt(() -> {
			skin.showProgress();
			entered[0] = skin.getJUserName().getText();
			entered[1] = new String(skin.getJPasswd().getPassword());
			seLogin[0] = skin.supportSELogin();
			if (seLogin[0]) {
				entered[2] = skin.getSECode();
			}
		});
		if (!entered[0].equals(System.getProperty("login.user"))
				|| !entered[1].equals(System.getProperty("login.password"))) {
			onEdt(() -> skin.hideProgress());
			return Boolean.FALSE;
		}
		if (seLogin[0] && (entered[2] == null || entered[2].isEmpty())) {
			onEdt(() -> {
				skin.hideProgress();
				skin.nextSEPage(null);
			});
			return null;
		}
		if (seLogin[0] && !entered[2].equals(System.getProperty("login.code"))) {
			onEdt(() -> {
				skin.hideProgress();
				skin.resetSELogin();
			});
			return Boolean.FALSE;
		}
		loggedIn = true;
		onEdt(() -> {
			skin.hideProgress();
			dispose();
		});
		return Boolean.TRUE;
	}

	/**
	 * @return true once {@link #login()} has signed in
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	private static void onEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
		}
	}
}
