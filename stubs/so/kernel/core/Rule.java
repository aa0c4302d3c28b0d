// Stand-in for the host framework's so.kernel.core.Rule.
package so.kernel.core;

/**
 * Base of the rules: execute runs apply.
 */
public abstract class Rule implements RuleInterface {

	protected abstract void apply(KernelEvent e);

	public void execute(KernelEvent e) {
		apply(e);
	}

	/**
	 * Marks the field as faulty with the message.
	 */
	public void setError(DataField field, String message) {
		field.setError(message);
	}

	public void setError(DataField field, String message, KernelEventConstants event) {
		field.setError(message);
	}
}
