// Stand-in for the host framework's so.kernel.client.KVisualDocument.
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.KDocument;

/**
 * The visual forms of a {@link KDocument}.
 */
public class KVisualDocument extends VisualDocument {

	private final KDocument document;

	private final List<VisualForm> forms = new ArrayList<>();

	public KVisualDocument(KDocument document) {
		this.document = document;
	}

	public KDocument getDocument() {
		return document;
	}

	public void addVisualForm(VisualForm form) {
		forms.add(form);
	}

	/**
	 * @return the first form, or null when there is none
	 */
	public VisualForm getSelectedForm() {
		return forms.isEmpty() ? null : forms.get(0);
	}

	public int getVisualFormCount() {
		return forms.size();
	}

	public VisualForm getVisualFormAt(int i) {
		return forms.get(i);
	}
}
