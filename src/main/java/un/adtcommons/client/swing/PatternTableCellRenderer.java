package un.adtcommons.client.swing;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell value formatted by the renderer's pattern. A value the format cannot take is shown
 * as it is, and null as empty text.
 */
public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * @throws IllegalArgumentException when the format cannot take the value
	 */
	protected abstract String format(Object value);

	@Override
	protected void setValue(Object value) {
		if (value == null) {
			setText("");
			return;
		}
		try {
			setText(format(value));
		} catch (IllegalArgumentException e) {
			setText(value.toString());
		}
	}
}
