/*
 * Extends the default login dialog skin with a disabled security-code row and runs the login off
 * the event thread. The OK handler locks the inputs, calls loginDialog.login() on a background
 * thread, and unlocks them on the event thread only when the call returns FALSE. The code field
 * stays disabled until nextSEPage enables it for the one extra step, and getSECode then reads what
 * was typed. createFieldPanel must run before createText, resetSELogin, nextSEPage or the progress
 * methods, and setLoginDialog before OK is pressed, since these use fields set there.
 */
package un.adtcommons.client.desktop;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.kernel.client.LoginDialog;
import so.kernel.client.skinParsers.FontRewriteSkinParser;
import so.swing.KTextField;

import un.kernel.client.desktop.DefaultLoginDialogSkin;

/**
 * Customized Login Dialog skin to support security elements such as
 * OTP.
 */
public class EnhancedLoginDialogSkin extends DefaultLoginDialogSkin {

	/**
	 * Created in createFieldPanel; its text is set only later, in createText.
	 */
	private JLabel jlSeCode;

	/**
	 * Holds the code the user types; it is null until createFieldPanel has run.
	 */
	private JTextField jtfSeCode;

	/**
	 * Kept so that the background login thread can call login() on it.
	 */
	private LoginDialog loginDialog;

	/**
	 * Contruct a new 'OK' button action handler
	 */
	protected ActionListener createOkButtonActionHandler() {

		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Locks every input first, so a second click cannot start another login while one
				// is still running.
				EnhancedLoginDialogSkin.this.getJButtonOk().setEnabled(false);
				EnhancedLoginDialogSkin.this.getJButtonCancel().setFocusable(false);
				EnhancedLoginDialogSkin.this.getJPasswd().setEnabled(false);
				EnhancedLoginDialogSkin.this.getJUserName().setEnabled(false);
				EnhancedLoginDialogSkin.this.getJButtonCancel().transferFocus();
				jtfSeCode.setEnabled(false);

				// The login call runs on its own thread so the dialog keeps repainting while it
				// waits for the result.
				Thread loginThread = new Thread() {

					public void run() {
						Boolean rslt = loginDialog.login();

						// Only an explicit FALSE restores the inputs; a TRUE or null result leaves
						// them locked, and equals() also copes with null.
						if (Boolean.FALSE.equals(rslt)) {
							SwingUtilities.invokeLater(new Runnable() {

								// Swing components are changed only on the event thread, so the
								// restore step is queued through invokeLater.
								public void run() {
									EnhancedLoginDialogSkin.this.getJButtonOk().setEnabled(true);
									EnhancedLoginDialogSkin.this.getJButtonCancel().setFocusable(true);
									EnhancedLoginDialogSkin.this.getJPasswd().setEnabled(true);
									EnhancedLoginDialogSkin.this.getJUserName().setEnabled(true);
									EnhancedLoginDialogSkin.this.getJPasswd().requestFocus();
									// After a failed login the code field stays disabled; only
									// nextSEPage turns it on again.
									jtfSeCode.setEnabled(false);
								}
							});
						}

					}

				};

				loginThread.setPriority(Thread.MAX_PRIORITY - 1);

				loginThread.start();
			}
		};
	}

	/**
	 * setter for <code>LoginDialog</code> object
	 */
	@Override
	public void setLoginDialog(LoginDialog loginDialog) {
		super.setLoginDialog(loginDialog);

		this.loginDialog = loginDialog;
	}

	/**
	 * Create a customized user security panel
	 */
	protected JPanel createFieldPanel() {
		// The new row goes into the first JPanel child of the base panel, so that panel must hold
		// at least one.
		JPanel fatherPanel = super.createFieldPanel();

		JPanel fieldPanel = null;

		for (int i = 0; i < fatherPanel.getComponentCount(); i++) {
			if (fatherPanel.getComponent(i) instanceof JPanel) {
				fieldPanel = (JPanel) fatherPanel.getComponent(i);
				break;
			}
		}

		Color loginFieldColor = new Color(75, 98, 132);
		// Each font is read from a skin key and falls back to plain Roboto at 12 pt.
		Font loginFieldFont = FontRewriteSkinParser.getKernelFont("login.field", new Font("Roboto", Font.PLAIN, 12));
		Font labelFont = FontRewriteSkinParser.getKernelFont("login.label", new Font("Roboto", Font.PLAIN, 12));

		GridBagConstraints gbc = new GridBagConstraints();

		// Uses the base class's user-name label factory so the new label matches the existing
		// label style.
		jlSeCode = createUserNameLabel(labelFont);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 5, 5, 5);
		// With a label weight of 0.1 against the field's 1, nearly all spare width goes to the
		// text field.
		gbc.weightx = 0.1;

		fieldPanel.add(jlSeCode, gbc);

		jtfSeCode = new KTextField(15);

		jtfSeCode.setEnabled(false);
		jtfSeCode.setForeground(loginFieldColor);
		jtfSeCode.setFont(loginFieldFont);
		jtfSeCode.setBackground(Color.WHITE);
		jtfSeCode.setBorder(BorderFactory.createLineBorder(new Color(106, 130, 165), 1));
		jtfSeCode.setOpaque(true);
		jtfSeCode.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Pressing Enter in the code field clicks OK and consumes the key, so the key has
				// no other effect.
				if (event.getKeyChar() == KeyEvent.VK_ENTER) {
					EnhancedLoginDialogSkin.this.getJButtonOk().doClick();
					event.consume();
				}
			}
		});

		gbc.weightx = 1;
		// REMAINDER ends the grid row, so the next component added starts on a new line.
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		fieldPanel.add(jtfSeCode, gbc);

		jtfSeCode.setEnabled(false);

		return fatherPanel;
	}

	/**
	 * security elements supported
	 */
	public boolean supportSELogin() {

		return true;
	}

	/**
	 * count of login steps
	 * 
	 * @return step count
	 */
	public int getSEStepCount() {
		// Reports one extra security step after the password.
		return 1;
	}

	/**
	 * reset security login elements from the user interface
	 */
	public void resetSELogin() {

		jtfSeCode.setEnabled(false);
		// Clears any code left over from an earlier attempt.
		jtfSeCode.setText(null);

	}

	/**
	 * setup the security login user interface
	 */
	public void nextSEPage(String additionalInfo) {

		jtfSeCode.setEnabled(true);
		jtfSeCode.setText(null);
		jtfSeCode.requestFocus();

		// The OK button is enabled again here, since the OK handler left it disabled.
		getJButtonOk().setEnabled(true);
	}

	/**
	 * fill the security (grid) information
	 */
	public void fillSEInfo(Map<String, Object> seInfo) {

	}

	/**
	 * get the current value of security code
	 */
	public String getSECode() {
		return jtfSeCode.getText();
	}

	/**
	 * show the login progress
	 */
	public JProgressBar showProgress() {

		JProgressBar rval = super.showProgress();
		// The code field is locked while progress is shown.
		jtfSeCode.setEnabled(false);

		return rval;
	}

	/**
	 * hide progress, keep the security field disabled and reset its background
	 */
	public void hideProgress() {

		super.hideProgress();

		Runnable run = new Runnable() {

			public void run() {
				jtfSeCode.setEnabled(false);

				// A freshly built KTextField supplies the default background, replacing the white
				// set in createFieldPanel.
				Color textBackground = new KTextField().getBackground();

				jtfSeCode.setBackground(textBackground);

			}

		};

		// Runs at once on the event thread and is queued otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeLater(run);
		}

	}

	protected void createText() {
		super.createText();

		jlSeCode.setText(lng("Security Code:"));
		jtfSeCode.setToolTipText(lng("Security Code"));
	}

}
