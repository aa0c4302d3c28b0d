/*
 * Tests the document filter in its integer-range, decimal-range, character-mode and pattern forms
 * by installing it on a PlainDocument. typed() inserts a whole string in one call. keyed() inserts
 * one character at a time at the end, so the filter is checked on every prefix typed on the way to
 * the final value.
 */
package un.adtcommons.client.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class LimitedDocumentTest {

	private static AbstractDocument doc(LimitedDocument filter) {
		AbstractDocument doc = new PlainDocument();
		doc.setDocumentFilter(filter);
		return doc;
	}

	private static String typed(LimitedDocument filter, String text) throws BadLocationException {
		AbstractDocument doc = doc(filter);
		doc.insertString(0, text, null);
		return doc.getText(0, doc.getLength());
	}

	private static String keyed(LimitedDocument filter, String keys) throws BadLocationException {
		AbstractDocument doc = doc(filter);
		for (char key : keys.toCharArray()) {
			doc.insertString(doc.getLength(), String.valueOf(key), null);
		}
		return doc.getText(0, doc.getLength());
	}

	@Test
	void integerRangeKeepsOnlyValuesInRange() throws Exception {
		AbstractDocument doc = doc(new LimitedDocument(10, 99));
		doc.insertString(0, "42", null);
		assertEquals("42", doc.getText(0, doc.getLength()));
		doc.replace(0, 2, "57", null);
		assertEquals("57", doc.getText(0, doc.getLength()));
		// 100 is outside 10..99 and x is not a digit, so both are refused and 57 stays.
		doc.replace(0, 2, "100", null);
		doc.insertString(2, "x", null);
		assertEquals("57", doc.getText(0, doc.getLength()));
		// Deleting everything is allowed even though an empty text is below the minimum.
		doc.replace(0, 2, "", null);
		assertEquals("", doc.getText(0, doc.getLength()));
		assertEquals("42", keyed(new LimitedDocument(18, 99), "42"));
		// The test expects a prefix to be kept only while it can still grow into range: 4 and 1
		// can, but 15 and 10 cannot reach 18 without passing 99.
		assertEquals("1", keyed(new LimitedDocument(18, 99), "150"));
		// 1500 exceeds 1000, so the last key is refused.
		assertEquals("150", keyed(new LimitedDocument(0, 1000), "1500"));
		// -5 is above -10 but is kept, since another digit can bring it into -100..-10.
		assertEquals("-5", keyed(new LimitedDocument(-100, -10), "-5"));
	}

	@Test
	void invalidRangesAreRefused() {
		// Equal or reversed bounds, and a NaN bound, are refused at construction.
		assertThrows(IllegalArgumentException.class, () -> new LimitedDocument(10, 10));
		assertThrows(IllegalArgumentException.class, () -> new LimitedDocument(20, 10));
		assertThrows(IllegalArgumentException.class, () -> new LimitedDocument(3, 2, 5.0, 1.0));
		assertThrows(IllegalArgumentException.class, () -> new LimitedDocument(3, 2, Double.NaN, 1.0));
	}

	@Test
	void doubleRangeLimitsDigitsSignAndValue() throws Exception {
		// With 3 integer and 2 decimal digits, 12.255 has one decimal too many; 123 has too many
		// integer digits for a limit of 2.
		assertEquals("12.25", typed(new LimitedDocument(3, 2, -10.0, 500.0), "12.25"));
		assertEquals("", typed(new LimitedDocument(3, 2, -10.0, 500.0), "12.255"));
		assertEquals("", typed(new LimitedDocument(2, 2, 0.0, 500.0), "123"));
		assertEquals("", typed(new LimitedDocument(3, 2, -10.0, 500.0), "-1"));
		// 600 is above the maximum of 500.
		assertEquals("", typed(new LimitedDocument(3, 2, -10.0, 500.0), "600"));
		assertEquals("42.5", keyed(new LimitedDocument(2, 1, 10.5, 99.9), "42.5"));
		// 10. is kept because it could still become 10.5 to 10.9, but 10.4 is below 10.5 and
		// refused.
		assertEquals("10.", keyed(new LimitedDocument(2, 1, 10.5, 99.9), "10.4"));
		// Zero decimal digits still accept a whole number.
		assertEquals("15", keyed(new LimitedDocument(2, 0, 10.0, 20.0), "15"));
		AbstractDocument price = doc(new LimitedDocument(4, 2, 0.0, 1000.0));
		price.insertString(0, "12.55", null);
		// Clearing the whole text is allowed, as with the integer range.
		price.replace(0, 5, "", null);
		assertEquals("", price.getText(0, price.getLength()));
	}

	@Test
	void modeConstructorFiltersByModeAndLength() throws Exception {
		// Letters are dropped in DIGITS_ONLY mode, and the fifth digit would exceed the length of
		// 4.
		assertEquals("1234", keyed(new LimitedDocument(LimitedDocument.DIGITS_ONLY, 4, false), "12a345"));
	}

	@Test
	void patternModeAcceptsOnlyMatchingText() throws Exception {
		AbstractDocument doc = doc(new LimitedDocument(5, Pattern.compile("[a-z]*")));
		doc.insertString(0, "abc", null);
		// D and 1 both fail [a-z]*, so neither change is made.
		doc.insertString(3, "D", null);
		doc.replace(0, 1, "1", null);
		assertEquals("abc", doc.getText(0, doc.getLength()));
	}

	@Test
	void overLongInsertIsTruncatedButOverLongReplaceRefused() throws Exception {
		AbstractDocument doc = doc(new LimitedDocument(5, Pattern.compile("[a-z]*")));
		// An over-long insert is cut to the 5-character limit, while a replace that would give 6
		// characters is refused as a whole.
		doc.insertString(0, "abcdefgh", null);
		assertEquals("abcde", doc.getText(0, doc.getLength()));
		doc.replace(0, 1, "xy", null);
		assertEquals("abcde", doc.getText(0, doc.getLength()));
	}
}
