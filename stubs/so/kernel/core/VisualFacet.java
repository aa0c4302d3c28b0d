// Stand-in for the host framework's so.kernel.core.VisualFacet.
package so.kernel.core;

/**
 * Binds a visual component to a data.
 */
public interface VisualFacet<T> {
}
