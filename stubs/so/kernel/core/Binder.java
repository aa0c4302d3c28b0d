// Stand-in for the host framework's so.kernel.core.Binder.
package so.kernel.core;

/**
 * What a visual binder is bound to.
 */
public interface Binder {
}
