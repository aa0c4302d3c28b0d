// Stand-in for the host framework's so.kernel.client.desktop.LoginDialogSkin.
package so.kernel.client.desktop;

import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import so.kernel.client.LoginDialog;

/**
 * Look and content of the sign-in dialog, including the optional security element steps.
 */
public interface LoginDialogSkin {

	JPanel createLoginPanel();

	JTextField getJUserName();

	JPasswordField getJPasswd();

	void setLoginDialog(LoginDialog loginDialog);

	JProgressBar showProgress();

	void hideProgress();

	boolean supportSELogin();

	int getSEStepCount();

	void resetSELogin();

	void nextSEPage(String additionalInfo);

	void fillSEInfo(Map<String, Object> seInfo);

	String getSECode();
}
