// Stand-in for the host framework's so.kernel.client.VisualDocument.
package so.kernel.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

/**
 * Visual side of a document, with its mouse listener and its reporter.
 */
public class VisualDocument extends VisualBinder {

	private MouseListener mcListener = new MouseAdapter() {
	};

	private Logger basicReporter = Logger.getLogger(VisualDocument.class.getName());
}
