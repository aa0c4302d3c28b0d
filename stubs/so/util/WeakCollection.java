// Stand-in for the host framework's so.util.WeakCollection.
package so.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A collection that does not keep its elements alive.
 */
public class WeakCollection<T> {

	private final Set<T> elements = Collections.newSetFromMap(new WeakHashMap<T, Boolean>());

	public void add(T element) {
		elements.add(element);
	}
}
