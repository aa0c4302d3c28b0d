// Stand-in for the host framework's so.kernel.core.rules.KR_HTConnector.
package so.kernel.core.rules;

import java.util.Iterator;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Looks the field's content up in a reference table by keyColumn and sets each target to the
 * first match of its column; no match puts an error on the field.
 */
public class KR_HTConnector extends Rule {

	private final Document doc;
	private final String table;
	private final String keyColumn;
	private final Data[] targets;
	private final String[] targetColumns;

	public KR_HTConnector(Document doc, String table, int sortColumn, String keyColumn, Data[] targets,
			String[] targetColumns) {
		this.doc = doc;
		this.table = table;
		this.keyColumn = keyColumn;
		this.targets = targets;
		this.targetColumns = targetColumns;
	}

	protected void apply(KernelEvent e) {
		DataField field = e.getDataField();
		Object key = field.getContent();
		if (key == null || key.toString().isEmpty()) {
			return;
		}
		HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
		for (int i = 0; i < targets.length; i++) {
			Iterator<Object> it = verifier.find(table, null, targetColumns[i], keyColumn, key);
			if (!it.hasNext()) {
				setError(field, KR_DataMandatory.lng("Code incorrect"));
				return;
			}
			targets[i].tryToSetContent(it.next());
		}
	}
}
