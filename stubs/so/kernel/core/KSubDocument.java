// Stand-in for the host framework's so.kernel.core.KSubDocument.
package so.kernel.core;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * A row of a sub data set.
 */
public class KSubDocument extends DataSet implements DocumentInterface {

	public KSubDocument(Object name) {
		super(name);
	}
}
