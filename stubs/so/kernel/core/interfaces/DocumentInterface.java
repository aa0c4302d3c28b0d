// Stand-in for the host framework's so.kernel.core.interfaces.DocumentInterface.
package so.kernel.core.interfaces;

/**
 * A document or a row of a sub data set.
 */
public interface DocumentInterface {
}
