/*
 * Wraps an editable JComboBox<String> as a visual facet bound to a Data object. construct builds a
 * DefaultComboBoxModel, wraps it in a ComboBoxSorter, copies the sorted entries into sortedList
 * and hooks focus, key, popup and document listeners onto the editor's text field. Selections
 * reach setValue through MyItemListener, and typed text reaches it through updateData; setValue
 * can translate a visible name to a reference value, and updateComponent translates it back for
 * display. Typed text is completed in place from sortedList, an optional LengthFilter caps the
 * editor's length, and AccessibleHandler moves the editor listeners when the combo box gets a new
 * editor.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import so.i18n.Translator;
import so.kernel.core.Data;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.kernel.core.client.facets.FacetPopupMenuSupport;
import so.swing.model.ComboBoxSorter;
import so.swing.model.Sorter;

/**
 * Editable combo box facet with a sorted model, prefix auto-completion in the editor,
 * an optional maximum text length and an optional mapping of visible names to reference values.
 */
public class VisualFacetJEditableComboBox<T extends JComboBox<String>>  extends AbstractVisualFacet<T> {
	private static final Logger LOG = Logger.getLogger(VisualFacetJEditableComboBox.class.getName());

	/**
	 * Sorted view over model; it becomes the combo box's model, so indexes seen by the UI are
	 * sorted indexes.
	 */
	private Sorter sorter;
	protected DefaultComboBoxModel<String> model;

	private VisualFacetJEditableComboBox<T>.MyItemListener itemListener = new MyItemListener();

	/**
	 * Parallel to visibleNames: referenceNames[i] is stored in the data when visibleNames[i] is
	 * chosen. Null means no mapping, and values pass through unchanged.
	 */
	private Object[] referenceNames;
	private String[] visibleNames; // only for GUI display
	/**
	 * Reported by setValue when the text matches no visible name; a null message makes such input
	 * be dropped silently.
	 */
	private String errorMsg = "Error in Reference Data";

	protected PropertyChangeListener accessibleContextListener;

	private FacetPopupMenuSupport popupSupport;
	
	private DocumentListener editorDocumentListener;

	/**
	 * Values of zero or below mean no length limit; -1 is the initial value.
	 */
	private int maxLen = -1;

	/**
	 * True only while updateComponent sets the selection, so EditorDocumentHandler does not
	 * complete text that the program put there.
	 */
	private boolean updatingComponent;

	/**
	 * Leaves model and sorter null; a subclass using this constructor must call construct itself
	 * before the combo box shows entries.
	 */
	protected VisualFacetJEditableComboBox(Data data, T component) {
		super(data,component);
	}

	public VisualFacetJEditableComboBox(Data data, T component, List<String> array) {
		super(data,component);
		construct(data, component, array);
		setEnabled(data.isEnabled());
	}

	public VisualFacetJEditableComboBox(Data data, T component, String errorMsg, List<Object> referenceTo, List<String> visibleValues) {
		super(data,component);
		referenceNames = referenceTo != null ? referenceTo.toArray() : null;
		visibleNames = visibleValues != null ? visibleValues.toArray(new String[0]) : null;
		this.errorMsg = errorMsg;
		// After the mapping is stored, so the data's content shows as its visible name.
		construct(data, component, visibleValues);
	}

	/**
	 * Converts the list to an array for the array overload; a null list gives a null array.
	 */
	private void construct(Data data, JComboBox<String> comboBox, List<String> elements) {
		final String[] str = (elements != null) ? elements.toArray(new String[0]) : null;
		construct(data, comboBox, str);
	}

	/**
	 * Runs on the EDT, so when called from another thread it returns before the model exists.
	 * rebuildSortedList runs after sorter.sort() so completion uses the sorted order, and
	 * updateComponent runs before the document listener is attached, so the initial value is not
	 * completed.
	 */
	protected void construct(Data data, JComboBox<String> comboBox, String[] elements) {
		runOnEDT(() -> {
			setEnabled(true);
			model = new DefaultComboBoxModel<>(elements);
			sorter = new ComboBoxSorter(model);
			sorter.sort();

			comboBox.setModel(sorter);
			comboBox.setEditable(true);

			itemListener = new MyItemListener();
			comboBox.addItemListener(itemListener);

			rebuildSortedList();

			updateComponent(getValue());

			comboBox.removeFocusListener(focusHandler);
			focusHandler = new FocusHandlerImpl();

			editorDocumentListener = new EditorDocumentHandler();
			
			final ComboBoxEditor editor = comboBox.getEditor();
			if (editor != null) {
				Component editorComponent = editor.getEditorComponent();
				if (editorComponent != null) {
					editorComponent.addFocusListener(focusHandler);
					editorComponent.addKeyListener(keyHandler);
					editorComponent.addFocusListener(chBgFocusHandler);
					
					if (editorComponent instanceof JTextField) {
						final JTextField ledit = (JTextField) editorComponent;
						popupSupport = new FacetPopupMenuSupport(this,ledit);

						// Called before the document is read below, because applyMaxLenToTextField
						// may install a new document; the listener must go on that one.
						applyMaxLenToTextField(ledit);
						
						Document doc = ledit.getDocument();
						if (doc != null) {
							doc.addDocumentListener(editorDocumentListener);
						}
						ledit.setDisabledTextColor(getDisabledForeground());
					}
				}
			}
			updateComponentProperties();
		});
	}
	
	/**
	 * Copies the displayed entries into sortedList in sorter order, falling back to raw model
	 * order when no sorter exists, and skips nulls. The list stays empty when neither is set.
	 */
	private void rebuildSortedList() {
		sortedList.clear();
		if (sorter != null) {
			int size = sorter.getSize();
			for (int i = 0; i < size; i++) {
				Object o = sorter.getElementAt(i);
				if (o != null) {
					sortedList.add(o.toString());
				}
			}
		} else if (model != null) {
			int size = model.getSize();
			for (int i = 0; i < size; i++) {
				String s = model.getElementAt(i);
				if (s != null) {
					sortedList.add(s);
				}
			}
		}
	}

	/**
	 * Listens on both the accessible context and the component, because focus state changes arrive
	 * on the former and "editor" changes arrive on the latter.
	 */
	protected void initChBgFocusListener() {
		if ((accessibleContextListener = createAccessibleListener()) != null) {
			final AccessibleContext ac = component.getAccessibleContext();
			if (ac != null) {
				ac.addPropertyChangeListener(accessibleContextListener);
			}
			component.addPropertyChangeListener(accessibleContextListener);
		}
	}

	// the focus handling of a focus lost is a bit other than in AbstractVisualFacet

	protected class FocusHandlerImpl extends ErrorFocusHandler {
		protected FocusHandlerImpl() { super(VisualFacetJEditableComboBox.this); }
		@Override
		public void focusGained(FocusEvent e) {
			super.focusGained(e);
			final Component comp = e.getComponent();

			if (comp instanceof JTextField) {
				final JTextField textComponent = (JTextField) comp;
				final String text = textComponent.getText();

				// Selecting existing text on focus makes the first keystroke replace it instead of
				// appending to it.
				if (text != null && !text.isEmpty()) {
					textComponent.selectAll();
				}
			}
		}
		@Override
		public void focusLost(FocusEvent e) {
			super.focusLost(e);
			if (isGUIInit()) {
				final Data d = getData();
				if (d.getErrorStatus() == Data.UNKNOWN) {
					// re-apply the current content while its error status is unknown
					d.tryToSetContent(d.getContent());
				}
			}
		}
	}

	protected PropertyChangeListener createAccessibleListener() { return new AccessibleHandler(); }

	/**
	 * With a mapping, newValue must equal one of visibleNames exactly. For example, with
	 * visibleNames {"Blue","Red"} and referenceNames {7,3}, "Red" stores 3, while "Green" only
	 * sets the error and leaves the data unchanged.
	 */
	@Override
	public synchronized void  setValue(Object newValue) {
		if (referenceNames != null) {
			int valueIndex = -1;
			for (int i = 0; i < visibleNames.length; i++) {
				if (visibleNames[i].equals(newValue)) {
					valueIndex = i;
					break;
				}
			}
			if (valueIndex < 0) {
				if(errorMsg != null){
					setError(errorMsg, KernelEventConstants.VISUAL_FACET_ERROR); // dont set a value or update gui
				}
				return;
			} else {
				newValue = referenceNames[valueIndex];
			}
		}
		super.setValue(newValue);
	}

	/**
	 * Reverse of setValue: a reference value is shown as its visible name (3 shows "Red" in the
	 * example above). A value with no match, or any value without a mapping, is shown via
	 * toString, and null is shown as an empty string.
	 */
	protected void updateComponent(Object newValue) {
		if (referenceNames != null && newValue != null) {
			for (int i = 0; i < referenceNames.length; i++) {
				if (referenceNames[i].equals(newValue)) {
					newValue = visibleNames[i];
					break;
				}
			}
		}
		final String text = newValue != null ? newValue.toString() : "";
		runOnEDT(() -> {
			if (component != null) {
				// A value shown by the program is not completed like typed text.
				updatingComponent = true;
				try {
					component.setSelectedItem(text);
				} finally {
					updatingComponent = false;
				}
			}
		});
	}

	/**
	 * Always returns null, so no type check rejects a value before setValue.
	 */
	public String typeVerification(Object newValue) {
		return null;
	}

	/**
	 * Reads the editor text at the time the queued task runs and routes it through setValue, so
	 * the visible-name mapping applies to typed text too.
	 */
	protected void updateData() {
		runOnEDT(() -> {
			final ComboBoxEditor editor = component.getEditor();
			if (editor != null) {
				final Component ec = editor.getEditorComponent();
				if (ec instanceof JTextField) {
					final JTextField theEditor = (JTextField) ec;
					setValue(theEditor.getText());
				}
			}
		});
	}

	public Object defaultValue() { return ""; }

	/**
	 * The combo box is switched by super.setEnabled; the editor component is switched as well so
	 * its text field greys out with it.
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		runOnEDT(() -> {
			// super.setEnabled switches the combo box; with an editor present the editor is
			// switched too.
			final ComboBoxEditor editor = component.getEditor();
			if (editor != null && editor.getEditorComponent() != null) {
				editor.getEditorComponent().setEnabled(b);
			} else {
				component.setEnabled(b);
			}
		});
	}

	@Override
	public void uninstallFacet() {
		// The component and both focus handlers are captured before super.uninstallFacet, so the
		// removals below use the instances installed earlier, whatever the superclass does with
		// these fields.
		runOnEDT(() -> {
			final T comboBox = component;
			final FocusListener lFocusHandler = focusHandler;
			final FocusListener lChBgFocusHandler = chBgFocusHandler;
			super.uninstallFacet();
			if (popupSupport != null) {
				popupSupport.uninstall();
				popupSupport = null;
			}
			if (comboBox != null) {
				comboBox.removeItemListener(itemListener);
				if (accessibleContextListener != null) {
					final AccessibleContext ac = comboBox.getAccessibleContext();
					if (ac != null) {
						ac.removePropertyChangeListener(accessibleContextListener);
					}
					comboBox.removePropertyChangeListener(accessibleContextListener);
				}

				final ComboBoxEditor editor = comboBox.getEditor();
				if (editor != null) {
					final Component comp = editor.getEditorComponent();
					if (comp != null) {
						comp.removeFocusListener(lFocusHandler);
						comp.removeFocusListener(lChBgFocusHandler);
						comp.removeKeyListener(keyHandler);
						if (comp instanceof JTextField) {
							final JTextField tf = (JTextField) comp;

							final Document d = tf.getDocument();
							if (d instanceof AbstractDocument) {
								((AbstractDocument)d).setDocumentFilter(null);
							}
							if (d != null) {
								d.removeDocumentListener(editorDocumentListener);
							}
							// A fresh PlainDocument leaves the text field with no filter and none
							// of the listeners attached to the old document.
							tf.setDocument(new PlainDocument());
						}
					}
					comboBox.setEditable(false);
				}
				comboBox.setModel(new DefaultComboBoxModel<>());
			}
			accessibleContextListener = null;
			editorDocumentListener = null;
			errorMsg = null;
			itemListener = null;
			popupSupport = null;
			referenceNames = null;
			sorter = null;
			model = null;
			visibleNames = null;
			sortedList.clear();
		});
	}

	@Override
	protected void setBorder(final Border border) {
		runOnEDT(() -> VisualFacetJEditableComboBox.super.setBorder(border));
	}

	/**
	 * Opacity is applied to the editor component as well as to the combo box, because the text
	 * field paints its own background.
	 */
	@Override
	protected void setOpaque(final boolean opaque) {
		runOnEDT(() -> {
			ComboBoxEditor editor = component.getEditor();
			if (editor != null && editor.getEditorComponent() instanceof JComponent) {
				((JComponent)editor.getEditorComponent()).setOpaque(opaque);
			}
			VisualFacetJEditableComboBox.super.setOpaque(opaque);
		});
	}

	@Override
	protected void setBackground(final Color background) {
		super.setBackground(background);
		runOnEDT(() -> {
			final ComboBoxEditor editor = component.getEditor();
			if (editor != null && editor.getEditorComponent() != null) {
				editor.getEditorComponent().setBackground(background);
			}
		});
	}

	@Override
	protected void setForeground(final Color foreground) {
		super.setForeground(foreground);
		runOnEDT(() -> {
			final ComboBoxEditor editor = component.getEditor();
			if (editor != null && editor.getEditorComponent() != null) {
				editor.getEditorComponent().setForeground(foreground);
			}
		});
	}

	/**
	 * Only SELECTED events are handled; Swing also sends DESELECTED for the previous item, and
	 * acting on both would call setValue twice per change.
	 */
	public class MyItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() != ItemEvent.SELECTED) return;
			final Object sel = component.getSelectedItem();
			if (sel != null) {
				setValue(sel.toString());
			} else {
				setValue(null);
			}
		}
	}
	
	/**
	 * Display strings in sorter order; binary search in findPrefixIndex relies on this order
	 * matching lowercase compareTo.
	 */
	private final List<String> sortedList = new ArrayList<>();
	private final Collator collator = Collator.getInstance(Translator.getTranslator().getCurrentLocale());
	
	public class EditorDocumentHandler implements DocumentListener {
		/**
		 * Set when a completion is queued, so the insert event caused by that completion's own
		 * setText is skipped instead of completing again.
		 */
		private volatile boolean ignoreNext = false;

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (updatingComponent) return;
			if (ignoreNext) {
				ignoreNext = false;
				return;
			}
			final Document doc = e.getDocument();
			final String text;
			try {
				text = doc.getText(0, doc.getLength());
			} catch (BadLocationException ex) {
				LOG.log(Level.SEVERE, "Failed to read editor document", ex);
				return;
			}
			// Only insertions are completed; deletions go to removeUpdate, which does nothing, so
			// backspacing over a completed tail does not restore it.
			if (text == null || text.isEmpty()) return;

			final Locale locale = Translator.getTranslator().getCurrentLocale();

			final String lower = text.toLowerCase(locale);
			final int idx = findPrefixIndex(lower);
			if (idx < 0 || idx >= sortedList.size()) return;

			final String candidate = sortedList.get(idx);
			if (candidate==null) return;

			final String candidateLower = candidate.toLowerCase(locale);
			// findPrefixIndex returns the nearest position, not necessarily a match, so the
			// candidate is checked here; typing "bx" against "banana" stops at this point.
			if (!candidateLower.startsWith(lower)) return;
			
			final JTextField theEditor = getEditorComponent();
			if (theEditor == null) return;

			ignoreNext = true;
			// The text is changed later because a document must not be modified from inside its
			// own listener. The completed tail stays selected, so typing "ba" shows "banana" with
			// "nana" selected, and the next keystroke replaces it.
			SwingUtilities.invokeLater(() -> {
				theEditor.setText(candidate);
				theEditor.setSelectionStart(lower.length());
				theEditor.setSelectionEnd(candidate.length());
			});
		}
		@Override public void removeUpdate(DocumentEvent e) {}
		@Override public void changedUpdate(DocumentEvent e) {}
		
		/**
		 * Finds the first entry whose lowercase form is not less than the prefix, clamped to the
		 * last index. With {"apple","banana","cherry"} and "ba": mid 1 gives hi 0, mid 0 gives lo
		 * 1, and the result is 1, "banana". With "z" the lower bound is 3, clamped to 2.
		 */
		private int findPrefixIndex(String prefixLower) {
			if (sortedList.isEmpty()) return -1;
			int lo = 0, hi = sortedList.size() - 1;
			while (lo <= hi) {
				int mid = (lo + hi) >>> 1;
				final String midVal = sortedList.get(mid).toLowerCase(Translator.getTranslator().getCurrentLocale());
				final int cmp = midVal.compareTo(prefixLower);
				if (cmp < 0) {
					lo = mid + 1;
				} else {
					hi = mid - 1;
				}
			}
			return Math.min(lo, sortedList.size() - 1);
		}
	}

	public class AccessibleHandler implements PropertyChangeListener {
		public AccessibleHandler() {}
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final String cmd = evt.getPropertyName();
			final Object oldV = evt.getOldValue();
			final Object newV = evt.getNewValue();
			// Focus changes are let through, but this branch then does nothing further; other
			// accessible states return at once.
			if ("AccessibleState".equals(cmd)) {
				if (!AccessibleState.FOCUSED.equals(oldV) && !AccessibleState.FOCUSED.equals(newV)) {
					return;
				}
			} else if ("editor".equals(cmd)) {
				// move the facet's listeners from the old editor component to the new one
				final ComboBoxEditor oldEditor = (ComboBoxEditor) oldV;
				if (oldEditor != null) {
					final Component theEditor = oldEditor.getEditorComponent();
					if (theEditor != null) {
						theEditor.removeFocusListener(chBgFocusHandler);
						if (popupSupport != null) {
							popupSupport.uninstall();
							popupSupport = null;
						}
						theEditor.removeFocusListener(focusHandler);
						theEditor.removeKeyListener(keyHandler);
						if (theEditor instanceof JTextField) {
							final JTextField tf = (JTextField) theEditor;
							final Document d = tf.getDocument();
							if (d instanceof AbstractDocument) {
								((AbstractDocument)d).setDocumentFilter(null);
							}
							if (d != null) {
								d.removeDocumentListener(editorDocumentListener);
							}
						}
					}
				}
				final ComboBoxEditor newEditor = (ComboBoxEditor) newV;
				if (newEditor != null) {
					final Component theEditor = newEditor.getEditorComponent();
					if (theEditor != null) {
						theEditor.addFocusListener(chBgFocusHandler);
						theEditor.addKeyListener(keyHandler);
						theEditor.addFocusListener(focusHandler);
						if (theEditor instanceof JTextField) {
							final JTextField tf = (JTextField) theEditor;
							popupSupport = new FacetPopupMenuSupport(VisualFacetJEditableComboBox.this,tf);
							tf.setDisabledTextColor(getDisabledForeground());

							// Applied before the document is read below, for the same reason as in
							// construct: the filter may come with a new document.
							applyMaxLenToTextField(tf);
							
							final Document doc = tf.getDocument();
							if (doc != null) {
								doc.addDocumentListener(editorDocumentListener);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * On the EDT the task runs at once; from any other thread it is queued and the caller
	 * continues before it runs.
	 */
	private static void runOnEDT(final Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeLater(r);
	}

	private JTextField getEditorComponent() {
		final ComboBoxEditor ed = component.getEditor();
		if (ed == null) return null;
		final Component c = ed.getEditorComponent();
		return (c instanceof JTextField) ? (JTextField) c : null;
	}

	/**
	 * An unchanged value returns early; otherwise the filter is rebuilt on the current editor.
	 * When no editor text field exists, the value still takes effect the next time construct or
	 * AccessibleHandler installs one.
	 */
	public void setMaxLen(int maxLen) {
		if (this.maxLen == maxLen) {
			return;
		}
		this.maxLen = maxLen;
		
		runOnEDT(() -> {
			final JTextField tf = getEditorComponent();
			if (tf != null) {
				applyMaxLenToTextField(tf);
			}
		});
	}
	
	/**
	 * A document that is not an AbstractDocument cannot take a filter, so it is replaced by a
	 * PlainDocument that keeps the current text. Listeners on the old document are not carried
	 * over, which is why callers attach theirs afterwards.
	 */
	private void applyMaxLenToTextField(JTextField  tf) {
		final Document doc = tf.getDocument();
		if (doc instanceof AbstractDocument) {
			final AbstractDocument adoc = (AbstractDocument) doc;
			if (maxLen > 0) {
				adoc.setDocumentFilter(new LengthFilter(maxLen));
			} else {
				adoc.setDocumentFilter(null);
			}
		} else {
			final String text = tf.getText();
			final AbstractDocument newDoc = new PlainDocument();
			tf.setDocument(newDoc);
			newDoc.setDocumentFilter(maxLen > 0 ? new LengthFilter(maxLen) : null);
			tf.setText(text);
		}
	}
	
	/**
	 * Truncates inserted text to fit. With max 5 and 3 characters present, inserting "abcd" stores
	 * "ab". A negative limit is raised to 0.
	 */
	private static final class LengthFilter extends DocumentFilter {
		private final int max;
		LengthFilter(int max) { this.max = Math.max(0, max); }
		@Override
		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null || str.isEmpty()) return;
			final int newLen = fb.getDocument().getLength() + str.length();
			if (newLen <= max) {
				super.insertString(fb, offs, str, a);
			} else {
				int allowed = max - fb.getDocument().getLength();
				if (allowed > 0) {
					super.insertString(fb, offs, str.substring(0, allowed), a);
				}
			}
		}
		@Override
		public void replace(FilterBypass fb, int offs, int length, String text, AttributeSet attrs) throws BadLocationException {
			// A null replacement is a pure deletion, which can only shorten the text, so it passes
			// unchecked.
			if (text == null) {
				super.replace(fb, offs, length, null, attrs);
				return;
			}
			// Replaced characters are subtracted first. With max 5, length 5, and 2 characters
			// replaced by "xyz", newLen is 6 and allowed is 2, so "xy" is stored.
			final int newLen = fb.getDocument().getLength() - length + text.length();
			if (newLen <= max) {
				super.replace(fb, offs, length, text, attrs);
			} else {
				int allowed = max - (fb.getDocument().getLength() - length);
				if (allowed > 0) {
					super.replace(fb, offs, length, text.substring(0, allowed), attrs);
				}
			}
		}
	}
	
	private boolean isGUIInit() { return guiInit; }
}
