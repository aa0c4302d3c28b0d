// Stand-in for the host framework's so.kernel.core.client.facets.VisualFacetJTextComponent.
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import so.kernel.core.Data;
import so.swing.KTextField;

/**
 * Binds a text field to a data: leaving the field or Enter parses its text into the data.
 */
public class VisualFacetJTextComponent extends AbstractVisualFacet<KTextField> {

	public VisualFacetJTextComponent(Data data, KTextField component) {
		super(data, component);
		component.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				selectAll();
			}
		});
		updateComponent(getValue());
	}

	protected void selectAll() {
		component.selectAll();
	}

	protected void updateComponent(Object value) {
		component.setText(value == null ? "" : value.toString());
	}

	protected void updateData() {
		parseFinale();
	}

	/**
	 * Stores the field's text in the data.
	 */
	protected void parseFinale() {
		setValue(component.getText());
	}
}
