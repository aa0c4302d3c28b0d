/*
 * Checks that the email text facet copies the text into its field when focus leaves, and marks the
 * field with an error when the address is malformed. leaveWith builds a named field inside a
 * document and attaches the facet to a KTextField. It then sets the text and calls every focus
 * listener's focusLost directly, since no real focus change happens in the test.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.swing.KTextField;

class VisualFacetEmailTextTest {

	private static DataField leaveWith(String text) throws Exception {
		DataField field = new DataField("EMAIL");
		field.setHumanName("E-mail");
		new KDocument("D").add(field);
		SwingUtilities.invokeAndWait(() -> {
			KTextField tf = new KTextField();
			new VisualFacetEmailText(field, tf);
			tf.setText(text);
			for (FocusListener l : tf.getFocusListeners()) {
				l.focusLost(new FocusEvent(tf, FocusEvent.FOCUS_LOST));
			}
		});
		// An empty task lets anything posted to the event thread while handling focusLost run
		// before the field is read.
		SwingUtilities.invokeAndWait(() -> {});
		return field;
	}

	@Test
	void leavingTheFieldStoresAValidAddress() throws Exception {
		DataField field = leaveWith("john.doe@example.org");
		assertEquals("john.doe@example.org", field.getContent());
		assertEquals(Data.OK, field.getErrorStatus());
		assertEquals(Data.OK, leaveWith("jane@example.museum").getErrorStatus());
	}

	@Test
	void aMalformedAddressIsStoredWithAnError() throws Exception {
		DataField field = leaveWith("a@b");
		assertEquals("a@b", field.getContent());
		assertEquals(DataField.ERROR, field.getErrorStatus());
		// The message is the field's human name followed by the error text.
		assertEquals("E-mail, invalid email address", field.getErrorMessage());
		// Setting a valid address through the field clears the error.
		SwingUtilities.invokeAndWait(() -> field.tryToSetContent("erin@example.com"));
		assertEquals(Data.OK, field.getErrorStatus());
	}
}
