// Stand-in for the host framework's so.kernel.client.VisualPage.
package so.kernel.client;

import so.swing.KPanel;

/**
 * A page of a visual form.
 */
public class VisualPage extends KPanel {

	private static final long serialVersionUID = 1L;
}
