package un.kernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Proprietes du client, chargees une fois depuis le fichier nomme par la propriete systeme
 * client.properties (par defaut client.properties du repertoire courant; sans fichier, aucune
 * propriete).
 */
public class PropertyLoader {

	private static PropertyLoader instance;

	private final Properties properties = new Properties();

	private PropertyLoader() {
		Path file = Paths.get(System.getProperty("client.properties", "client.properties"));
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized PropertyLoader getInstance() {
		if (instance == null) {
			instance = new PropertyLoader();
		}
		return instance;
	}

	/**
	 * @return la valeur, ou null
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
