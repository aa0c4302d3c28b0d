package un.adtcommons.client.visual;

import java.util.Map;
import java.util.WeakHashMap;

import so.kernel.core.KDocument;

/**
 * Keeps the maps held for each document.
 */
public class DHMMapManager {

	private static final Map<KDocument, Object> maps = new WeakHashMap<KDocument, Object>();

	/**
	 * Drops what is held for the document.
	 */
	public static synchronized void cleanDocument(KDocument document) {
		maps.remove(document);
	}
}
