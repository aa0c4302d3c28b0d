package un.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.swing.IconResourcer;

import un.adtcommons.client.swing.KEndOfTransactionDialog;

/**
 *	Gestion de l'affichage des KEndOfTransactionDialog.
 * 	Assure l'adaptabilité des thread background aux exigeances de Swing/AWT EDT.
 */
public class KEndOfTransactionDialogDisplayer {

	private static String IMAGE_PATH = "img/popupBg8.gif";

	private static ImageIcon image;
	/**
	 * Image par defaut pour les dialog de fin de transaction.
	 *
	 * @return image au format ImageIcon
	 */
	public static ImageIcon getImageIcon() {
		// Lazy load without locking. In this class it is only reached from code running on the
		// EDT.
		if(image == null){
			image = IconResourcer.getIcon(IMAGE_PATH);
		}
		return image;
	}

	/**
	 * Cree dialog utilisant image par defaut et ayant parent frame.
	 *
	 * @param frame - parent frame
	 * @param msg - message du dialog
	 * @param label - label du dialog
	 * @return KEndOfTransactionDialog
	 */
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(Frame frame, String msg, JLabel label){
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(frame, msg, label);
		return initDialogOnEdt(dialog);
	}

	/**
	 * Cree dialog utilisant image par defaut et ayant parent frame.
	 *
	 * @param frame - parent frame
	 * @param msg - message du dialog
	 * @param type - type message
	 * @param label - label du dialog
	 * @return KEndOfTransactionDialog
	 */
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(Frame frame, String msg, int type, JLabel label){
		KEndOfTransactionDialog dialog = new KEndOfTransactionDialog(frame, msg, type, label);
		return initDialogOnEdt(dialog);
	}

	/**
	 * Cree dialog utilisant image par defaut et ayant parent frame.
	 *
	 * @param frame - parent frame
	 * @param msg - message du dialog
	 * @param type - type message
	 * @return KEndOfTransactionDialog
	 */
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(Frame frame, String msg, int type){
		return createKEndOfTransactionDialog(frame, msg, type, null);
	}


	private static void runOnEdt( Runnable r ) {
	    // Already on the EDT, the runnable runs at once instead of being queued behind the current
	    // event.
	    if(SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	private static void runOnEdtAndWait( Runnable r ) throws InterruptedException, InvocationTargetException {
	    // invokeAndWait throws if called from the EDT itself, so that case runs directly.
	    if(SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Assure l'affichage du dialog sur EDT.
	 *
	 * @param dialog
	 */
	public static void showKEndOfTransactionAsync(KEndOfTransactionDialog dialog){
		// Returns at once when called off the EDT; the dialog is shown later.
		runOnEdt( () -> showKEndOfTransactionImpl(dialog) );
	}

	/**
	 * Assure l'affichage du dialog sur EDT.
	 *
	 * @param dialog
	 */
	public static void showKEndOfTransaction(KEndOfTransactionDialog dialog){
		try {
			// Blocks the caller until show() has returned on the EDT. Failures are printed, not
			// rethrown.
			runOnEdtAndWait ( () -> showKEndOfTransactionImpl(dialog) );
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private static KEndOfTransactionDialog initDialogOnEdt(KEndOfTransactionDialog dialog){
		if(SwingUtilities.isEventDispatchThread()) {
			return initDialogImpl(dialog);
		}else{
			final AtomicReference<KEndOfTransactionDialog> ref = new AtomicReference<>();
			try {
				SwingUtilities.invokeAndWait(() -> {
					ref.set(initDialogImpl(dialog));
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Null if the wait was interrupted or initialisation threw.
			return ref.get();
		}
	}

	private static KEndOfTransactionDialog initDialogImpl(KEndOfTransactionDialog dialog){
		final Container contentPane = dialog.getContentPane();
		// Children are made non-opaque so the background image shows through them.
		setOpaqueFalse(contentPane.getComponents());
		// Expects the dialog panel first and the button panel second. Fewer children, or ones that
		// are not containers, throw here.
		final Container dialogPanel = (Container) contentPane.getComponent(0);
		final Container buttonPanel = (Container) contentPane.getComponent(1);

		final BackgroundPanel mainPanel = new BackgroundPanel(getImageIcon().getImage());
		mainPanel.setBorder(KEndOfTransactionDialog.insetBorder);
		mainPanel.setLayout(new BorderLayout(5, 5));
		// These are the BorderLayout.PAGE_START and PAGE_END names. Adding the panels moves them
		// out of the old content pane.
		mainPanel.add("First", dialogPanel);
		mainPanel.add("Last", buttonPanel);
		mainPanel.setOpaque(false);

		dialog.setContentPane(mainPanel);
		dialog.pack();
		return dialog;
	}

	private static void showKEndOfTransactionImpl(KEndOfTransactionDialog dialog){
		final JPanel contentPane = (JPanel) dialog.getContentPane();
		setOpaqueFalse(contentPane.getComponents());
		// Dialogs from initDialogImpl already have a BackgroundPanel, so only others are wrapped,
		// and showing twice does not nest panels.
		if (!(contentPane instanceof BackgroundPanel)) {
			contentPane.setOpaque(false);
			final BackgroundPanel mainPanel = new BackgroundPanel(getImageIcon().getImage());
			mainPanel.setOpaque(false);
			mainPanel.add(contentPane);
			dialog.setContentPane(mainPanel);
		}
		dialog.show();
	}

	private static void setOpaqueFalse(Component[] components) {
		for (final Component subCmp : components) {
			// Labels keep their own opacity and are not descended into. Non-Swing components are
			// skipped too.
			if (subCmp instanceof JComponent && !(subCmp instanceof JLabel)) {
				final JComponent jPanCmp = (JComponent)subCmp;
				jPanCmp.setOpaque(false);
				setOpaqueFalse(jPanCmp.getComponents());
			}
		}
	}
}
