package un.asydev.ve;

import java.util.Iterator;

/**
 * Composant graphique dont les proprietes modifiees peuvent etre relues.
 */
public interface AdtGraphicComponent {

	/**
	 * @return les proprietes modifiees, avec leur derniere valeur
	 */
	Iterator<?> getChangedProperties();
}
