// Stand-in for the host framework's so.kernel.core.client.facets.VisualFacetJTableSDS.
package so.kernel.core.client.facets;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.util.TableSorter;

/**
 * Binds a table to a sub data set: one table row per row of the set, one column per data name.
 * The subclass calls initImpl() as the last step of its constructor.
 */
public class VisualFacetJTableSDS<T extends JTable> extends AbstractVisualFacet<T> {

	private final String[] columnNames;
	private final Object[] dataNames;
	private final boolean[] editables;
	private final boolean sort;

	public VisualFacetJTableSDS(Data data, T component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets, boolean[] editables, boolean sort) {
		super(data, component);
		this.columnNames = columnNames;
		this.dataNames = dataNames;
		this.editables = editables;
		this.sort = sort;
	}

	public VisualFacetJTableSDS(Data data, T component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets, boolean editable, boolean sort) {
		this(data, component, columnNames, dataNames, facets, editables(dataNames, editable), sort);
	}

	private static boolean[] editables(Object[] dataNames, boolean editable) {
		boolean[] editables = new boolean[dataNames.length];
		Arrays.fill(editables, editable);
		return editables;
	}

	public T getComponent() {
		return component;
	}

	/**
	 * Installs the model over the data's rows, sorted when asked, and shows the current content.
	 */
	protected void initImpl() {
		TableModel model = new RowsModel();
		component.setModel(sort ? new TableSorter(model) : model);
		updateComponent(getValue());
	}

	protected void updateComponent(Object value) {
		((AbstractTableModel) component.getModel()).fireTableDataChanged();
	}

	private class RowsModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private SubDataSet rows() {
			Object content = getData().getContent();
			return content instanceof SubDataSet ? (SubDataSet) content : null;
		}

		private Data cell(int row, int column) {
			return ((DataSet) rows().getAllAt(row)).getData(dataNames[column]);
		}

		public int getRowCount() {
			return rows() == null ? 0 : rows().countAll();
		}

		public int getColumnCount() {
			return dataNames.length;
		}

		public String getColumnName(int column) {
			return columnNames != null ? columnNames[column] : String.valueOf(dataNames[column]);
		}

		public boolean isCellEditable(int row, int column) {
			return editables != null && editables[column];
		}

		public Object getValueAt(int row, int column) {
			Data d = cell(row, column);
			return d == null ? null : d.getContent();
		}

		public void setValueAt(Object value, int row, int column) {
			cell(row, column).tryToSetContent(value);
		}
	}
}
