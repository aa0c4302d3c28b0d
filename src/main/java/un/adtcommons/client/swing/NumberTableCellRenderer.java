/*
 * Formats numeric cell values with a DecimalFormat built once from the pattern; the base renderer
 * handles null and values that format rejects.
 */
package un.adtcommons.client.swing;

import java.text.DecimalFormat;

/**
 * Shows numbers through a DecimalFormat pattern.
 */
public class NumberTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final DecimalFormat format;

	public NumberTableCellRenderer(String pattern) {
		format = new DecimalFormat(pattern);
	}

	@Override
	protected String format(Object value) {
		return format.format(value);
	}
}
