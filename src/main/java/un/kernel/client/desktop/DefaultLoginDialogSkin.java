/*
 * Builds the login panel of a LoginDialog: a user name row and a password row, OK and Cancel
 * buttons, and a hidden indeterminate progress bar. createLoginPanel creates every component, so
 * it must run before the getters, showProgress or hideProgress are called. setLoginDialog must be
 * called before OK is pressed, because the OK handler calls login on that dialog from a new
 * thread. The field panel, the labels, the OK handler and the texts are built by protected methods
 * that a subclass can replace. The security-element methods report that none exist: no support,
 * zero steps and a null code.
 */
package un.kernel.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.client.LoginDialog;
import so.kernel.client.desktop.LoginDialogSkin;
import so.kernel.client.skinParsers.FontRewriteSkinParser;
import so.swing.KTextField;

/**
 * Login panel with a user name and a password row, OK and Cancel buttons and a progress bar.
 * Security elements are not supported.
 */
public class DefaultLoginDialogSkin implements LoginDialogSkin {

	/**
	 * Null until setLoginDialog is called; it is read only when OK is clicked.
	 */
	private LoginDialog loginDialog;

	private JLabel jlUserName, jlPasswd;

	private JTextField jUserName;

	private JPasswordField jPasswd;

	private JButton jButtonOk, jButtonCancel;

	private JProgressBar progressBar;

	/**
	 * Builds the whole login panel; the texts are set once every panel exists.
	 */
	public JPanel createLoginPanel() {
		jButtonOk = new JButton();
		jButtonOk.addActionListener(createOkButtonActionHandler());
		jButtonCancel = new JButton();
		// Closes whichever window holds the button; when the panel is not yet inside a window,
		// nothing happens.
		jButtonCancel.addActionListener(e -> {
			Window window = SwingUtilities.getWindowAncestor(jButtonCancel);
			if (window != null) {
				window.dispose();
			}
		});
		progressBar = new JProgressBar();
		// Stays hidden until showProgress is called.
		progressBar.setIndeterminate(true);
		progressBar.setVisible(false);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(progressBar);
		buttonPanel.add(jButtonOk);
		buttonPanel.add(jButtonCancel);

		JPanel loginPanel = new JPanel(new BorderLayout());
		loginPanel.add(createFieldPanel(), BorderLayout.CENTER);
		loginPanel.add(buttonPanel, BorderLayout.SOUTH);
		// Must run after createFieldPanel, because it sets texts on labels that createFieldPanel
		// creates.
		createText();
		return loginPanel;
	}

	/**
	 * The outer panel; its first child panel holds the rows of the fields in a GridBagLayout.
	 */
	protected JPanel createFieldPanel() {
		Color loginFieldColor = new Color(75, 98, 132);
		// Each font comes from the kernel skin under its key, with plain Roboto 12 as the
		// fallback.
		Font loginFieldFont = FontRewriteSkinParser.getKernelFont("login.field", new Font("Roboto", Font.PLAIN, 12));
		Font labelFont = FontRewriteSkinParser.getKernelFont("login.label", new Font("Roboto", Font.PLAIN, 12));

		JPanel fieldPanel = new JPanel(new GridBagLayout());
		jlUserName = createUserNameLabel(labelFont);
		jUserName = new KTextField(15);
		// The password label is also made by createUserNameLabel, so overriding that method
		// changes both labels.
		jlPasswd = createUserNameLabel(labelFont);
		jPasswd = new JPasswordField(15);
		// Enter in the password field works like the OK button.
		jPasswd.addActionListener(e -> jButtonOk.doClick());

		JTextField[] fields = { jUserName, jPasswd };
		JLabel[] labels = { jlUserName, jlPasswd };
		// Each pass adds one row: the label with weight 0.1, then the field with weight 1 and
		// REMAINDER width, which ends the row and gives the field ten times the label's share of
		// spare width. Reusing gbc after the first add works because GridBagLayout keeps a copy of
		// the constraints.
		for (int i = 0; i < fields.length; i++) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.weightx = 0.1;
			fieldPanel.add(labels[i], gbc);

			fields[i].setForeground(loginFieldColor);
			fields[i].setFont(loginFieldFont);
			fields[i].setBorder(BorderFactory.createLineBorder(new Color(106, 130, 165), 1));
			gbc.weightx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			fieldPanel.add(fields[i], gbc);
		}

		JPanel fatherPanel = new JPanel(new BorderLayout());
		// Leaves a 10-pixel margin around the rows.
		fatherPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fatherPanel.add(fieldPanel, BorderLayout.CENTER);
		return fatherPanel;
	}

	protected JLabel createUserNameLabel(Font font) {
		JLabel label = new JLabel();
		label.setFont(font);
		return label;
	}

	/**
	 * The base handler disables OK, signs in off the event thread and enables OK again when the
	 * login answers FALSE.
	 */
	protected ActionListener createOkButtonActionHandler() {
		// Disabling OK stops repeated clicks while login runs on its own thread. OK is enabled
		// again only when login returns FALSE, and that is queued with invokeLater because Swing
		// must be changed on the event thread. After TRUE or null, OK stays disabled.
		return e -> {
			jButtonOk.setEnabled(false);
			new Thread(() -> {
				if (Boolean.FALSE.equals(loginDialog.login())) {
					SwingUtilities.invokeLater(() -> jButtonOk.setEnabled(true));
				}
			}).start();
		};
	}

	/**
	 * Sets the texts of the labels and buttons.
	 */
	protected void createText() {
		// Each text is looked up through lng in the un.kernel.client messages, with the English
		// text as the key.
		jlUserName.setText(lng("User name:"));
		jlPasswd.setText(lng("Password:"));
		jButtonOk.setText(lng("OK"));
		jButtonCancel.setText(lng("Cancel"));
	}

	protected String lng(String property) {
		return IntlObj.createMessage("un.kernel.client", property);
	}

	public void setLoginDialog(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	public JButton getJButtonOk() {
		return jButtonOk;
	}

	public JButton getJButtonCancel() {
		return jButtonCancel;
	}

	public JTextField getJUserName() {
		return jUserName;
	}

	public JPasswordField getJPasswd() {
		return jPasswd;
	}

	/**
	 * Returns the bar so that the caller can update it while it is shown.
	 */
	public JProgressBar showProgress() {
		progressBar.setVisible(true);
		return progressBar;
	}

	public void hideProgress() {
		progressBar.setVisible(false);
	}

	/**
	 * This skin has no security elements: false here, zero steps, methods that do nothing, and a
	 * null code.
	 */
	public boolean supportSELogin() {
		return false;
	}

	public int getSEStepCount() {
		return 0;
	}

	public void resetSELogin() {
	}

	public void nextSEPage(String additionalInfo) {
	}

	public void fillSEInfo(Map<String, Object> seInfo) {
	}

	public String getSECode() {
		return null;
	}
}
