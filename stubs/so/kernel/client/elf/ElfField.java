// Stand-in for the host framework's so.kernel.client.elf.ElfField.
package so.kernel.client.elf;

/**
 * A field shown through its own facet.
 */
public class ElfField {

	private final ElfFacet facetObj = new ElfFacet();

	public ElfField() {
	}

	public ElfFacet getFacetObj() {
		return facetObj;
	}
}
