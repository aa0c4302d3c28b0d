// Stand-in for the host framework's so.kernel.core.KNumberedSubDataSet.
package so.kernel.core;

/**
 * A sub data set whose rows are shown numbered in the client's tables.
 */
public class KNumberedSubDataSet extends SubDataSet {

	public KNumberedSubDataSet(String name, String... fieldNames) {
		super(name, fieldNames);
	}
}
