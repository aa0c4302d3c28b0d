/*
 * Checks the editable combo box facet. It covers case-insensitive sorting of the items, completion
 * of typed text from the list and an optional length limit. It also covers a mode that shows
 * visible names while storing the matching references in the field. type inserts at the end of the
 * editor document, and leave calls focusLost on every editor listener. Both are followed by empty
 * invokeAndWait calls, so queued event-thread work finishes before the assertions.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import so.kernel.core.Data;
import so.kernel.core.DataField;

class VisualFacetJEditableComboBoxTest {

	private final DataField field = new DataField("FRUIT");
	private final JComboBox<String> combo = new JComboBox<>();
	private VisualFacetJEditableComboBox<JComboBox<String>> facet;

	private JTextField editor() {
		return (JTextField) combo.getEditor().getEditorComponent();
	}

	private void type(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				editor().getDocument().insertString(editor().getDocument().getLength(), text, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Two empty tasks let work queued by the insert, and any work that queues more, run before
		// the editor is read.
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void leave() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (FocusListener l : editor().getFocusListeners()) {
				l.focusLost(new FocusEvent(editor(), FocusEvent.FOCUS_LOST));
			}
		});
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void plain() throws Exception {
		SwingUtilities.invokeAndWait(() -> facet = new VisualFacetJEditableComboBox<>(field, combo,
				Arrays.asList("cherry", "Banana", "apple")));
	}

	@Test
	void typingCompletesFromTheSortedListAndLeavingStoresIt() throws Exception {
		plain();
		// Sorted ignoring case, although given as cherry, Banana, apple.
		assertEquals(Arrays.asList("apple", "Banana", "cherry"),
				Arrays.asList(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)));
		// Typing ba completes to Banana with the added part, nana, selected, so further typing
		// replaces it.
		type("ba");
		assertEquals("Banana", editor().getText());
		assertEquals("nana", editor().getSelectedText());
		leave();
		assertEquals("Banana", field.getContent());
	}

	@Test
	void aStoredValueIsShownWithoutCompletion() throws Exception {
		plain();
		// Set from the field side, app is shown as is, not completed to apple.
		SwingUtilities.invokeAndWait(() -> field.tryToSetContent("app"));
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("app", editor().getText());
	}

	@Test
	void maxLenCutsTypedText() throws Exception {
		plain();
		// Only the first five typed characters are kept.
		SwingUtilities.invokeAndWait(() -> facet.setMaxLen(5));
		type("xyzuvw");
		assertEquals("xyzuv", editor().getText());
	}

	@Test
	void visibleNamesMapToReferencesAndUnknownNamesAreRefused() throws Exception {
		List<Object> refs = Arrays.asList("A", "B");
		field.tryToSetContent("A");
		SwingUtilities.invokeAndWait(() -> facet = new VisualFacetJEditableComboBox<>(field, combo,
				"Unknown fruit", refs, Arrays.asList("Apple", "Banana")));
		assertEquals("Apple", editor().getText());
		leave();
		assertEquals("A", field.getContent());
		assertEquals(Data.OK, field.getErrorStatus());
		// Choosing an item stores its reference at once, without leaving the editor.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("Banana"));
		assertEquals("B", field.getContent());
		SwingUtilities.invokeAndWait(() -> editor().setText(""));
		// Kiwi has no reference, so leaving keeps B in the field and sets the error message given
		// to the constructor.
		type("Kiwi");
		leave();
		assertEquals("B", field.getContent());
		assertEquals(Data.ERROR, field.getErrorStatus());
		assertEquals("Unknown fruit", field.getErrorMessage());
	}
}
