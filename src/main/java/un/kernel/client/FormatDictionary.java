package un.kernel.client;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Properties;

/**
 * Dictionnaire des formats du client: les motifs sont lus dans FormatDictionary.properties et
 * appliques avec les symboles de la locale par defaut.
 */
public class FormatDictionary {

	private static FormatDictionary instance;

	private final Properties patterns = new Properties();

	private FormatDictionary() {
		try (InputStream in = FormatDictionary.class.getResourceAsStream("FormatDictionary.properties")) {
			patterns.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("FormatDictionary.properties not readable", e);
		}
	}

	public static synchronized FormatDictionary getInstance() {
		if (instance == null) {
			instance = new FormatDictionary();
		}
		return instance;
	}

	/**
	 * @param key cle du motif, par exemple NMU
	 * @return format numerique du motif
	 */
	public DecimalFormat getNumericFormat(String key) {
		return new DecimalFormat(patterns.getProperty(key), new DecimalFormatSymbols());
	}

	/**
	 * @param key cle du motif, par exemple Date
	 * @return format de date du motif
	 */
	public DateFormat getDateFormat(String key) {
		return new SimpleDateFormat(patterns.getProperty(key));
	}
}
