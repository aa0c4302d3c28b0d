// Stand-in for the host framework's so.kernel.client.elf.ElfFacet.
package so.kernel.client.elf;

/**
 * Shows a value for an {@link ElfField}, set up by a parameter.
 */
public class ElfFacet {

	private Object value;

	private Object param;

	/**
	 * Stores the value shown for the field.
	 */
	public void set(ElfField field, Object value) {
		this.value = value;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
