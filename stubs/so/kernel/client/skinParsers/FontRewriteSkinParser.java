// Stand-in for the host framework's so.kernel.client.skinParsers.FontRewriteSkinParser.
package so.kernel.client.skinParsers;

import java.awt.Font;

/**
 * Fonts of the desktop, rewritable through system properties.
 */
public class FontRewriteSkinParser {

	/**
	 * @return the font in system property kernel.font.<i>key</i> (in {@link Font#decode} form),
	 *         or defaultFont when that property is not set
	 */
	public static Font getKernelFont(String key, Font defaultFont) {
		String font = System.getProperty("kernel.font." + key);
		return font != null ? Font.decode(font) : defaultFont;
	}
}
