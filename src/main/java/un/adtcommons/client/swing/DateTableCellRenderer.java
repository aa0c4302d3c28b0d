package un.adtcommons.client.swing;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

import un.kernel.client.FormatDictionary;

/**
 * Shows dates through a SimpleDateFormat pattern, or through a format of the FormatDictionary.
 */
public class DateTableCellRenderer extends PatternTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final DateFormat format;
	private final RendererModifier rendererModifier;

	public DateTableCellRenderer(String pattern) {
		format = new SimpleDateFormat(pattern);
		rendererModifier = null;
	}

	/**
	 * @param rendererModifier called on each rendered cell when not null
	 * @param formatKey key of the date format in the FormatDictionary
	 */
	public DateTableCellRenderer(RendererModifier rendererModifier, String formatKey) {
		format = FormatDictionary.getInstance().getDateFormat(formatKey);
		this.rendererModifier = rendererModifier;
	}

	@Override
	protected String format(Object value) {
		return format.format(value);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// A colour the modifier set on an earlier cell must not stay on this one.
		setBackground(null);
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (rendererModifier != null) {
			rendererModifier.modify(c, value);
		}
		return c;
	}
}
