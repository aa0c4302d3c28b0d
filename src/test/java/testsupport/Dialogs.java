package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs code that may open a modal dialog, and answers the dialog.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/**
	 * Runs the action on the event thread, waited for by a thread of its own. When it opens a dialog, the dialog's texts are returned
	 * and an option pane gets the answer (any other dialog is disposed). Null when the action ends
	 * without a dialog.
	 */
	public static String answer(Runnable action, Object answer) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The action runs on the event thread, so its dialog is answered only once its modal wait
		// has started.
		Thread worker = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(action);
			} catch (InvocationTargetException e) {
				failure.set(e.getCause());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		worker.start();
		String text = null;
		long end = System.currentTimeMillis() + 10_000;
		while (worker.isAlive() && text == null && System.currentTimeMillis() < end) {
			AtomicReference<String> found = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
						StringBuilder sb = new StringBuilder();
						texts(w, sb);
						found.set(sb.toString());
						JOptionPane pane = find(w, JOptionPane.class);
						if (pane != null) {
							pane.setValue(answer);
						} else {
							w.dispose();
						}
						return;
					}
				}
			});
			text = found.get();
			Thread.sleep(20);
		}
		worker.join(10_000);
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
		return text;
	}

	/**
	 * Runs the action and returns the texts of the message dialog it opens, null when none.
	 */
	public static String messageOf(Runnable action) throws Exception {
		return answer(action, JOptionPane.OK_OPTION);
	}

	/**
	 * Waits until the condition, checked on the event thread, holds; fails after 10 seconds.
	 */
	public static void await(BooleanSupplier condition, String failure) throws Exception {
		boolean[] met = new boolean[1];
		for (long end = System.currentTimeMillis() + 10_000; !met[0]; Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
		}
	}

	/**
	 * The first component of that type inside the container, depth first.
	 */
	public static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void texts(Container root, StringBuilder sb) {
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel) {
				sb.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				sb.append(((JTextComponent) c).getText()).append('\n');
			} else if (c instanceof AbstractButton) {
				sb.append(((AbstractButton) c).getText()).append('\n');
			}
			if (c instanceof Container) {
				texts((Container) c, sb);
			}
		}
	}
}
