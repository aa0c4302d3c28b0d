package un.adtcommons.client.swing;

import java.awt.Component;

/**
 * Changes a rendered cell component after its renderer prepared it, for example to mark a value.
 */
public interface RendererModifier {

	void modify(Component component, Object value);
}
