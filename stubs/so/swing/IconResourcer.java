// Stand-in for the host framework's so.swing.IconResourcer.
package so.swing;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons by path: from the class path first, then from the file system.
 */
public class IconResourcer {

	/**
	 * @return the icon at that class-path resource or file path, or null when neither exists
	 */
	public static ImageIcon getIcon(String name) {
		URL url = IconResourcer.class.getClassLoader().getResource(name);
		if (url != null) {
			return new ImageIcon(url);
		}
		File file = new File(name);
		if (file.isFile()) {
			return new ImageIcon(file.getPath());
		}
		return null;
	}
}
