// Stand-in for the host framework's so.kernel.core.KernelEventConstants.
package so.kernel.core;

/**
 * The kernel's own events.
 */
public enum KernelEventConstants {

	DATA_CHANGING(1), DATA_VERIFY(2), VISUAL_FACET_ERROR(3);

	private final int id;

	KernelEventConstants(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
