/*
 * Formats cell values with String.format; a pattern mismatch throws IllegalFormatException, which
 * the base renderer catches, and it then shows the raw value.
 */
package un.adtcommons.client.swing;

/**
 * Shows values through a String.format pattern.
 */
public class TextTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final String pattern;

	public TextTableCellRenderer(String pattern) {
		this.pattern = pattern;
	}

	@Override
	protected String format(Object value) {
		return String.format(pattern, value);
	}
}
