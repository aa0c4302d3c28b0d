// Stand-in for the host framework's so.kernel.core.Data.
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named piece of document data: content, enabled flag, error status and the rules that run on
 * its events.
 */
public abstract class Data {

	public static final int UNKNOWN = 0;
	public static final int OK = 1;
	public static final int ERROR = 2;

	private final Object name;
	DataSet parent;
	protected Object content;
	private boolean enabled = true;
	private int errorStatus = UNKNOWN;
	private String errorMessage;
	protected final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final Map<Integer, List<RuleInterface>> rules = new LinkedHashMap<Integer, List<RuleInterface>>();

	protected Data(Object name) {
		this.name = name;
	}

	public Object getName() {
		return name;
	}

	public Object getContent() {
		return content;
	}

	/**
	 * Resets the status, runs the DATA_CHANGING rules, stores the value, fires "Content" and runs
	 * the DATA_VERIFY rules; when none of them set an error the status becomes OK.
	 */
	public void tryToSetContent(Object value) {
		errorStatus = UNKNOWN;
		errorMessage = null;
		runRules(new KernelEvent(this, KernelEventConstants.DATA_CHANGING.getID()));
		Object old = content;
		content = value;
		changes.firePropertyChange("Content", old, value);
		runRules(new KernelEvent(this, KernelEventConstants.DATA_VERIFY.getID()));
		if (errorStatus == UNKNOWN) {
			errorStatus = OK;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		changes.firePropertyChange("Enabled", old, enabled);
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Marks the data as faulty with the given message.
	 */
	public void setError(String message) {
		errorStatus = ERROR;
		errorMessage = message;
	}

	public void addRule(RuleInterface rule, KernelEventConstants event) {
		addRule(rule, event.getID());
	}

	public void addRule(RuleInterface rule, int eventId) {
		rules.computeIfAbsent(eventId, k -> new ArrayList<RuleInterface>()).add(rule);
	}

	public void removeRule(RuleInterface rule) {
		for (List<RuleInterface> list : rules.values()) {
			list.remove(rule);
		}
	}

	/**
	 * A snapshot of every rule, in the order of their events and of adding.
	 */
	public Enumeration<RuleInterface> getRules() {
		List<RuleInterface> all = new ArrayList<RuleInterface>();
		for (List<RuleInterface> list : rules.values()) {
			all.addAll(list);
		}
		return Collections.enumeration(all);
	}

	/**
	 * Runs the rules of the event's id over a copy taken now; a rule removed meanwhile is skipped.
	 */
	protected void runRules(KernelEvent e) {
		List<RuleInterface> list = rules.get(e.getID());
		if (list == null) {
			return;
		}
		for (RuleInterface rule : new ArrayList<RuleInterface>(list)) {
			if (list.contains(rule)) {
				rule.execute(e);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}
}
