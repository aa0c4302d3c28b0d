// Stand-in for the host framework's so.kernel.core.DataSet.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.events.special.DataListener;

/**
 * Ordered named children; its content is itself.
 */
public class DataSet extends Data {

	private final List<Data> children = new ArrayList<Data>();
	private final List<DataListener> dataListeners = new ArrayList<DataListener>();

	public DataSet(Object name) {
		super(name);
	}

	@Override
	public Object getContent() {
		return this;
	}

	public void add(Data data) {
		data.parent = this;
		children.add(data);
	}

	public Data getData(Object name) {
		for (Data d : children) {
			if (name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	public DataField de(String name) {
		return (DataField) getData(name);
	}

	public DataSet ds(String name) {
		return (DataSet) getData(name);
	}

	public Enumeration<Object> nameElements() {
		List<Object> names = new ArrayList<Object>();
		for (Data d : children) {
			names.add(d.getName());
		}
		return Collections.enumeration(names);
	}

	public Enumeration<Data> elements() {
		return Collections.enumeration(new ArrayList<Data>(children));
	}

	public Enumeration<Data> basicElements() {
		return elements();
	}

	public void removeData(Data data) {
		if (children.remove(data)) {
			data.parent = null;
		}
	}

	public void clear() {
		for (Data d : children) {
			d.parent = null;
		}
		children.clear();
	}

	/**
	 * Runs this set's rules for the event's id.
	 */
	public void fire(KernelEvent e) {
		runRules(e);
	}

	public void addDataListener(DataListener listener) {
		dataListeners.add(listener);
	}

	public void removeDataListener(DataListener listener) {
		dataListeners.remove(listener);
	}

	public Iterator<DataListener> dataListeners() {
		return new ArrayList<DataListener>(dataListeners).iterator();
	}
}
