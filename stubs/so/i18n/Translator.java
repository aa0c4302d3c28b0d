// Stand-in for the host framework's so.i18n.Translator.
package so.i18n;

import java.util.Locale;

/**
 * The client's current language.
 */
public class Translator {

	private static final Translator translator = new Translator();

	public static Translator getTranslator() {
		return translator;
	}

	/**
	 * The JVM default locale.
	 */
	public Locale getCurrentLocale() {
		return Locale.getDefault();
	}
}
