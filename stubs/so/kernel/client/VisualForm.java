// Stand-in for the host framework's so.kernel.client.VisualForm.
package so.kernel.client;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A form: its pages in tabs.
 */
public class VisualForm extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabs = new JTabbedPane();

	public VisualForm() {
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	public void addPage(String title, VisualPage page) {
		tabs.addTab(title, page);
	}

	/**
	 * @return the page of the selected tab, or null when there is no page
	 */
	public VisualPage getSelectedPage() {
		return (VisualPage) tabs.getSelectedComponent();
	}

	public int countPagesAtTabbedPane() {
		return tabs.getTabCount();
	}

	public VisualPage getVisualPageAt(int i) {
		return (VisualPage) tabs.getComponentAt(i);
	}
}
