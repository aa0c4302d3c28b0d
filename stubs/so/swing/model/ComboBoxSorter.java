// Stand-in for the host framework's so.swing.model.ComboBoxSorter.
package so.swing.model;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Sorted view of a combo box model: case-insensitive order, nulls last. Until
 * {@link #sort()} runs the view keeps the base model's order.
 */
public class ComboBoxSorter extends AbstractListModel<String> implements Sorter {

	private static final long serialVersionUID = 1L;

	private final DefaultComboBoxModel<String> model;

	/** Base model indexes in view order; null while unsorted. */
	private int[] order;

	public ComboBoxSorter(DefaultComboBoxModel<String> model) {
		this.model = model;
	}

	public void sort() {
		int size = model.getSize();
		Integer[] indexes = new Integer[size];
		for (int i = 0; i < size; i++) {
			indexes[i] = i;
		}
		Comparator<String> byText = Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);
		Arrays.sort(indexes, (a, b) -> byText.compare(model.getElementAt(a), model.getElementAt(b)));
		order = new int[size];
		for (int i = 0; i < size; i++) {
			order[i] = indexes[i];
		}
		fireContentsChanged(this, 0, size - 1);
	}

	public int getSize() {
		return model.getSize();
	}

	public String getElementAt(int index) {
		return model.getElementAt(order == null ? index : order[index]);
	}

	public void setSelectedItem(Object item) {
		model.setSelectedItem(item);
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem() {
		return model.getSelectedItem();
	}
}
