// Stand-in for the host framework's so.kernel.core.events.special.DataListener.
package so.kernel.core.events.special;

/**
 * Listens to the data of a data set.
 */
public interface DataListener {
}
