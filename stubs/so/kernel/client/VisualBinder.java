// Stand-in for the host framework's so.kernel.client.VisualBinder.
package so.kernel.client;

import javax.swing.JPanel;

/**
 * Visual side of a binder; holds the panel its forms are laid on.
 */
public class VisualBinder {

	private JPanel basePanel = new JPanel();
}
