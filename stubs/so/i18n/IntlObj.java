// Stand-in for the host framework's so.i18n.IntlObj.
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translated messages.
 */
public class IntlObj {

	/**
	 * The bundle's text for the key in the current locale, else the key itself.
	 */
	public static String createMessage(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle, Translator.getTranslator().getCurrentLocale()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
