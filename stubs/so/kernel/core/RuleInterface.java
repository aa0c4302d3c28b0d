// Stand-in for the host framework's so.kernel.core.RuleInterface.
package so.kernel.core;

/**
 * What runs on an event of a data.
 */
public interface RuleInterface {

	void execute(KernelEvent e);
}
