/*
 * Checks the behavior AdtGraphicsBase provides to subclasses: its record of changed properties
 * keeps only the latest value of each property, setOpacity rejects values outside 0 to 255, and
 * getPenColor builds its color from the opacity. A fresh anonymous subclass is used for each test.
 */
package un.asydev.ve.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdtGraphicsBaseTest {

	private final AdtGraphicsBase shape = new AdtGraphicsBase() {
		private static final long serialVersionUID = 1L;
	};

	@Test
	void changedPropertiesHoldTheLatestValues() {
		shape.setBounds(1, 2, 3, 4);
		shape.setBounds(5, 6, 7, 8);
		shape.setOpacity(100);
		shape.setOpacity(128);
		Map<Object, Object> changed = new HashMap<>();
		// Two setBounds calls and two setOpacity calls must give one entry per property, holding
		// the last value set.
		for (Iterator<?> it = shape.getChangedProperties(); it.hasNext();) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
			changed.put(e.getKey(), e.getValue());
		}
		assertEquals(Map.of("bounds", new Rectangle(5, 6, 7, 8), "opacity", 128), changed);
	}

	@Test
	void opacityOutsideZeroTo255IsRefused() {
		// 300 and -1 lie just outside 0 to 255. After both are rejected, the opacity stays at its
		// default of 255 and no change is recorded.
		assertThrows(RuntimeException.class, () -> shape.setOpacity(300));
		assertThrows(RuntimeException.class, () -> shape.setOpacity(-1));
		assertEquals(255, shape.getOpacity());
		assertFalse(shape.getChangedProperties().hasNext());
	}

	@Test
	void penColorKeepsRgbAndTakesOpacityAsAlpha() {
		shape.setOpacity(128);
		// The red, green and blue values 10, 20 and 30 are kept, and the alpha of 40 is replaced
		// by the opacity of 128.
		assertEquals(new Color(10, 20, 30, 128), shape.getPenColor(new Color(10, 20, 30, 40)));
	}
}
