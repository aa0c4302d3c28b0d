package un.adtcommons.client.swing;

import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Table model over another one, where a column of the concatenation map shows the listed fields
 * of the row joined by one space (null contents are left out). Other columns come from the base
 * model.
 */
public class AsycudaTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final TableModel base;
	private final KNumberedSubDataSet rows;
	private final Map<Integer, List<String>> concatenated;

	/**
	 * @param dataNames names of the row fields shown by the base model's columns
	 */
	public AsycudaTableModel(TableModel base, KNumberedSubDataSet rows, Object[] dataNames,
			Map<Integer, List<String>> concatenated) {
		this.base = base;
		this.rows = rows;
		this.concatenated = concatenated;
	}

	public int getRowCount() {
		return base.getRowCount();
	}

	public int getColumnCount() {
		return base.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return base.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return base.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		List<String> fields = concatenated.get(column);
		if (fields == null) {
			return base.getValueAt(row, column);
		}
		DataSet ds = (DataSet) rows.getAllAt(row);
		StringBuilder text = new StringBuilder();
		for (String field : fields) {
			Object content = ds.getData(field).getContent();
			if (content != null) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(content);
			}
		}
		return text.toString();
	}
}
