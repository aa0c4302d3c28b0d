// Stand-in for the host framework's so.kernel.core.rules.KR_DataMandatory.
package so.kernel.core.rules;

import so.i18n.IntlObj;

/**
 * The mandatory-data rule; only its translation helper is used here.
 */
public class KR_DataMandatory {

	public static String lng(String property) {
		return IntlObj.createMessage("so.kernel.core", property);
	}
}
