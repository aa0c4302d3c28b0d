// Stand-in for the host framework's so.swing.model.Sorter.
package so.swing.model;

import javax.swing.ComboBoxModel;

/**
 * Combo box model that shows its elements in a sorted order.
 */
public interface Sorter extends ComboBoxModel<String> {

	/**
	 * Sorts the elements again.
	 */
	void sort();
}
