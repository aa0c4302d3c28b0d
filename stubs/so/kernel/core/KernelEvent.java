// Stand-in for the host framework's so.kernel.core.KernelEvent.
package so.kernel.core;

import java.util.EventObject;

/**
 * An event of a data, by id.
 */
public class KernelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int id;

	public KernelEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}

	/**
	 * The source when it is a field, else null.
	 */
	public DataField getDataField() {
		return source instanceof DataField ? (DataField) source : null;
	}
}
