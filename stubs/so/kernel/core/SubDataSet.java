// Stand-in for the host framework's so.kernel.core.SubDataSet.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * The rows of a table of a document: loaded rows, modified rows and added rows, each row built
 * from the field names of the table.
 */
public class SubDataSet extends DataSet {

	private final String[] fieldNames;
	private final DataSet all = new DataSet("all");
	private final DataSet modify = new DataSet("modify");
	private final DataSet added = new DataSet("add");
	private final DataSet[] sets = { all, modify, added };

	public SubDataSet(String name, String... fieldNames) {
		super(name);
		this.fieldNames = fieldNames;
		for (DataSet rows : sets) {
			rows.parent = this;
		}
	}

	public DataSet getAll() {
		return all;
	}

	public DataSet getModify() {
		return modify;
	}

	public DataSet getAdd() {
		return added;
	}

	private List<Data> rows() {
		List<Data> rows = new ArrayList<Data>();
		for (DataSet set : sets) {
			rows.addAll(Collections.list(set.basicElements()));
		}
		return rows;
	}

	/**
	 * Every row: loaded, then modified, then added.
	 */
	public Enumeration<Data> getAllElements() {
		return Collections.enumeration(rows());
	}

	public int countAll() {
		return rows().size();
	}

	public Object getAllAt(int index) {
		return rows().get(index);
	}

	/**
	 * A new row holding one empty field per field name; it belongs to no set until added.
	 */
	public DocumentInterface createDocument() {
		KSubDocument row = new KSubDocument(getName());
		for (String field : fieldNames) {
			row.add(new DataField(field));
		}
		return row;
	}

	/**
	 * Adds the row to the added rows; false when it is already a row of this set.
	 */
	public boolean addDocument(DocumentInterface document) {
		KSubDocument row = (KSubDocument) document;
		if (rows().contains(row)) {
			return false;
		}
		added.add(row);
		changes.firePropertyChange("ModifySubDataSet", "add", row);
		return true;
	}

	public void deleteDocument(DocumentInterface document) {
		KSubDocument row = (KSubDocument) document;
		for (DataSet set : sets) {
			set.removeData(row);
		}
		changes.firePropertyChange("ModifySubDataSet", "delete", row);
	}
}
