// Stand-in for the host framework's so.kernel.core.client.facets.AbstractVisualFacet.
package so.kernel.core.client.facets;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import so.kernel.core.Data;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;

/**
 * Binds a Swing component to a data: a change of the data's content updates the component, and
 * leaving the component (or Enter) stores its value in the data.
 */
public abstract class AbstractVisualFacet<T extends JComponent> implements VisualFacet<T> {

	private static final Color FOCUS_BACKGROUND = new Color(255, 255, 210);

	private final Data data;
	protected T component;
	protected FocusListener focusHandler;
	protected KeyListener keyHandler;
	protected FocusListener chBgFocusHandler;
	protected boolean guiInit;
	private final PropertyChangeListener dataHandler;

	protected AbstractVisualFacet(Data data, T component) {
		this.data = data;
		this.component = component;
		focusHandler = new ErrorFocusHandler(this);
		keyHandler = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					updateData();
				}
			}
		};
		chBgFocusHandler = new FocusListener() {
			private Color background;

			public void focusGained(FocusEvent e) {
				background = e.getComponent().getBackground();
				setBackground(FOCUS_BACKGROUND);
			}

			public void focusLost(FocusEvent e) {
				setBackground(background);
			}
		};
		dataHandler = e -> {
			if ("Content".equals(e.getPropertyName())) {
				updateComponent(e.getNewValue());
			} else if ("Enabled".equals(e.getPropertyName())) {
				updateComponentProperties();
			}
		};
		data.addPropertyChangeListener(dataHandler);
		component.addFocusListener(focusHandler);
		component.addKeyListener(keyHandler);
		initChBgFocusListener();
		guiInit = true;
	}

	/**
	 * Shows the data's error message as the tooltip when the component gets the focus, and stores
	 * the component's value when it loses it.
	 */
	public static class ErrorFocusHandler implements FocusListener {

		private final AbstractVisualFacet<?> facet;

		public ErrorFocusHandler(AbstractVisualFacet<?> facet) {
			this.facet = facet;
		}

		public void focusGained(FocusEvent e) {
			facet.component.setToolTipText(facet.getData().getErrorMessage());
		}

		public void focusLost(FocusEvent e) {
			facet.updateData();
		}
	}

	protected void initChBgFocusListener() {
		component.addFocusListener(chBgFocusHandler);
	}

	public Data getData() {
		return data;
	}

	public Object getValue() {
		Object content = data.getContent();
		return content != null ? content : defaultValue();
	}

	/**
	 * Stores the value in the data, unless the type check refuses it.
	 */
	public void setValue(Object value) {
		String error = typeVerification(value);
		if (error != null) {
			setError(error, KernelEventConstants.VISUAL_FACET_ERROR);
		} else {
			data.tryToSetContent(value);
		}
	}

	/**
	 * Null when the value suits the facet, else the error message.
	 */
	public String typeVerification(Object value) {
		return null;
	}

	public Object defaultValue() {
		return null;
	}

	protected abstract void updateComponent(Object value);

	/**
	 * Stores the component's value in the data.
	 */
	protected void updateData() {
	}

	public void setEnabled(boolean enabled) {
		component.setEnabled(enabled);
	}

	public void setError(String message, KernelEventConstants event) {
		data.setError(message);
	}

	protected void setBorder(Border border) {
		component.setBorder(border);
	}

	protected void setOpaque(boolean opaque) {
		component.setOpaque(opaque);
	}

	protected void setBackground(Color background) {
		component.setBackground(background);
	}

	protected void setForeground(Color foreground) {
		component.setForeground(foreground);
	}

	protected Color getDisabledForeground() {
		Color c = UIManager.getColor("TextField.inactiveForeground");
		return c != null ? c : Color.GRAY;
	}

	/**
	 * Brings the component in step with the data's enabled flag.
	 */
	protected void updateComponentProperties() {
		setEnabled(data.isEnabled());
	}

	public void uninstallFacet() {
		data.removePropertyChangeListener(dataHandler);
		component.removeFocusListener(focusHandler);
		component.removeFocusListener(chBgFocusHandler);
		component.removeKeyListener(keyHandler);
		guiInit = false;
	}
}
