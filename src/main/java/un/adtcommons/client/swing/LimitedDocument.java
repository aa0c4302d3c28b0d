package un.adtcommons.client.swing;

import java.awt.Toolkit;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Strict input restriction via {@link DocumentFilter}.
 * <p>
 * Typical usage:
 * <pre>
 *   JTextField tf = new JTextField();
 *   AbstractDocument doc = (AbstractDocument) tf.getDocument();
 *   doc.setDocumentFilter(new LimitedDocument(1, 10));
 * </pre>
 *
 * This filter performs strict checks and will reject any edit which results in an invalid document.
 */
public class LimitedDocument extends DocumentFilter {
	// Modes
	public static final int DIGITS_ONLY = 0;
	public static final int LETTERS_ONLY = 1; // includes accented letters and spaces
	public static final int LETTERS_AND_DIGITS = 2;
	public static final int PHONE_NUMBERS = 3; // digits, spaces, dash, plus, parentheses
	public static final int EMAIL_ADDRESSES = 4; // allowed characters only
	public static final int SIGNED_INTEGER = 5;
	public static final int INTEGER_RANGE = 6; // requires intFrom and intTo
	public static final int UNSIGNED_DOUBLE = 7;
	public static final int SIGNED_DOUBLE = 8;
	public static final int DOUBLE_RANGE = 9; // requires dblFrom/dblTo
	public static final int TO_UPPER = 10; // no restriction applied
	public static final int ANY = 11;
	public static final int DOMAIN = 12; // letters, digits, dots and hyphens
	public static final int EMAIL_ADDRESSES_RFC2822 = 13; // word characters, '-', '.' and '@'
	public static final int SIMPLE_REG_EXP = 14; // user provided pattern

	private final int mode;
	private final int maxLength;
	private final boolean beepOnInvalid;

	// Config for ranges
	private final Integer intFrom;
	private final Integer intTo;
	private final Integer baseLength;
	private final Integer fractionLength;
	private final Double dblFrom;
	private final Double dblTo;

	// Custom pattern for SIMPLE_REG_EXP
	private final Pattern customPattern;

	// Pre-compiled patterns
	private static final Pattern DOMAIN_PATTERN = Pattern.compile("^[\\p{Alnum}\\-\\.]{1,}$");
	private static final Pattern EMAIL_RFC822_PATTERN = Pattern.compile("^[\\w\\-\\.@]{1,}$"); // basic

	// --- Constructors ---

	/**
	 * Private full constructor used by the public constructors.
	 */
	private LimitedDocument(
		final int mode,
		final int maxLength,
		final boolean beepOnInvalid,
		final Integer intFrom,
		final Integer intTo,
		final Integer baseLength,
		final Integer fractionLength,
		final Double dblFrom,
		final Double dblTo,
		final Pattern customPattern) {

		this.mode = mode;
		// A negative maximum is clamped to 0, and then any non-empty text is rejected.
		this.maxLength = Math.max(0, maxLength);
		this.beepOnInvalid = beepOnInvalid;

		this.intFrom = intFrom;
		this.intTo = intTo;
		this.baseLength = baseLength;
		this.fractionLength = fractionLength;
		this.dblFrom = dblFrom;
		this.dblTo = dblTo;

		this.customPattern = customPattern;
	}

	// Integer range
	public LimitedDocument(int from, int to) {
		// Public constructors fix the maximum length at 1000 and turn beeping off. Equal bounds
		// are rejected, so a range always spans more than one value.
		this(INTEGER_RANGE, 1000, false, from, to, null, null, null, null, null);
		if (from >= to) throw new IllegalArgumentException("Invalid integer range");
	}

	// Unsigned double with range
	public LimitedDocument(int baseLength, int fractionLength, double from, double to) {
		this(DOUBLE_RANGE, 1000, false, null, null, baseLength, fractionLength, from, to, null);
		// Written as !(from < to) so that NaN bounds are rejected too.
		if (!(from < to)) throw new IllegalArgumentException("Invalid double range");
	}

	// Any mode that needs no range or pattern
	public LimitedDocument(final int mode, final int maxLength, final boolean beepOnInvalid) {
		this(mode, maxLength, beepOnInvalid, null, null, null, null, null, null, null);
	}

	// Custom pattern
	public LimitedDocument(final int maxLen, final Pattern pattern) {
		this(SIMPLE_REG_EXP, maxLen, false, null, null, null, null, null, null, pattern);
		Objects.requireNonNull(pattern, "customPattern required");
	}

	// Beep helper
	private void maybeBeep() {
		if (beepOnInvalid) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	// --- DocumentFilter implementation ---

	@Override
	public void insertString(final FilterBypass fb, final int offset, final String string, final AttributeSet attr)
		throws BadLocationException {

		if (string == null || string.isEmpty()) return;

		// Current content and proposed result
		final String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		// Validation always looks at the whole resulting text, not just the inserted piece; an
		// over-long insert is validated as the part that fits, which is what gets inserted below.
		final String proposed = new StringBuilder(current).insert(offset, string).toString();
		final int fits = Math.max(0, Math.min(string.length(), maxLength - current.length()));

		if (!isAcceptable(new StringBuilder(current).insert(offset, string, 0, fits).toString())) {
			maybeBeep();
			return;
		}

		// Enforce max length
		if (proposed.length() > maxLength) {
			// Try to insert only allowed part (if string is bigger than remaining)
			final int allowed = maxLength - current.length();
			if (allowed <= 0) {
				maybeBeep();
				return;
			}
			// But still must ensure acceptable resulting content (isAcceptable checked earlier)
			final String truncated = string.substring(0, Math.min(allowed, string.length()));
			super.insertString(fb, offset, truncated, attr);
		} else {
			super.insertString(fb, offset, string, attr);
		}
	}

	@Override
	public void replace(final FilterBypass fb, final int offset, final int length, final String text, final AttributeSet attrs)
		throws BadLocationException {

		final String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		final StringBuilder sb = new StringBuilder(current);
		// The proposed text is built the same way the document applies a replace. A null or empty
		// text makes it a pure deletion.
		if (length > 0) sb.delete(offset, offset + length);
		if (text != null && !text.isEmpty()) sb.insert(offset, text);
		final String proposed = sb.toString();

		if (!isAcceptable(proposed)) {
			maybeBeep();
			return;
		}

		// Unlike insertString, an over-long replace is refused outright instead of being
		// truncated.
		if (proposed.length() > maxLength) {
			maybeBeep();
			return;
		}

		super.replace(fb, offset, length, text, attrs);
	}

	/**
	 * Removal can leave text that no insert would allow; deleting the 0 from "150" in range
	 * 100..200 leaves "15".
	 */
	@Override
	public void remove(final FilterBypass fb, final int offset, final int length) throws BadLocationException {
		// Removal is always accepted.
		super.remove(fb, offset, length);
	}

	// --- Validation logic ---

	private boolean isAcceptable(final String proposed) {
		if (proposed == null) return false;
		// The length limit applies in every mode.
		if (proposed.length() > maxLength) return false;

		switch (mode) {
			case DIGITS_ONLY:
				// Character.isDigit also accepts non-ASCII Unicode digits.
				return proposed.chars().allMatch(Character::isDigit);

			case LETTERS_ONLY:
				return proposed.chars().allMatch(ch -> Character.isLetter(ch) || Character.isSpaceChar(ch));

			case LETTERS_AND_DIGITS:
				return proposed.chars().allMatch(ch -> Character.isLetterOrDigit(ch) || ",.#:;*'()\\/\"& ".indexOf(ch) >= 0);

			// This filter does no case conversion.
			case TO_UPPER:
				return true;

			case ANY:
				return true;

			case PHONE_NUMBERS:
				return proposed.chars().allMatch(ch -> Character.isDigit(ch) || "+-() ".indexOf(ch) >= 0);

			case EMAIL_ADDRESSES:
				// allowed characters only; no structural check
				return proposed.chars().allMatch(ch -> Character.isLetterOrDigit(ch) || "@.-_/".indexOf(ch) >= 0);

			case SIGNED_INTEGER:
				// allow optional minus sign then digits
				if (proposed.equals("-")) return true; // allow only minus sign while typing
				// A minus sign, if present, must first appear at index 0.
				return proposed.chars().allMatch(ch -> (ch == '-' || Character.isDigit(ch)))
					&& proposed.indexOf('-') <= 0;

			case INTEGER_RANGE:
				// allow intermediate minus while typing then enforce range on full string when complete
				try {
					if (proposed.isEmpty() || proposed.equals("-")) return true;
					// Typing moves a value away from 0. A value that one more digit would still
					// keep within the bound on its side is being typed, and only its bound is
					// checked: with range 18..99 "4" is allowed on the way to "42", "15" is not.
					final long v = Integer.parseInt(proposed);
					return v >= 0 ? v <= intTo && (v >= intFrom || v * 10 <= intTo)
						: v >= intFrom && (v <= intTo || v * 10 >= intFrom);
				} catch (NumberFormatException ex) {
					return false;
				}

			case UNSIGNED_DOUBLE:
			case SIGNED_DOUBLE:
			case DOUBLE_RANGE:
				// basic double pattern: optional minus (for signed), at most one dot, digits
				String s = proposed;
				// allow a lone minus while typing
				if (s.equals("-") && mode != UNSIGNED_DOUBLE) return true;
				if (s.isEmpty() && mode == DOUBLE_RANGE) return true;
				// Only SIGNED_DOUBLE accepts a leading minus; DOUBLE_RANGE refuses it even when
				// dblFrom is negative.
				if (mode != SIGNED_DOUBLE && s.startsWith("-")) return false;
				// split fraction part
				final String[] parts = s.split("\\.", -1);
				final String base = (parts.length > 0) ? parts[0] : "";
				final String frac = (parts.length > 1) ? parts[1] : "";
				if (base.startsWith("-")) {
					// remove first minus from base for length check
					String b = base.substring(1);
					// The minus sign does not count toward baseLength; with baseLength 3, "-123"
					// passes.
					if (b.length() > (baseLength == null ? Integer.MAX_VALUE : baseLength)) return false;
				} else {
					if (base.length() > (baseLength == null ? Integer.MAX_VALUE : baseLength)) return false;
				}
				// With fractionLength 2, "1.25" passes and "1.255" is refused.
				if (frac.length() > (fractionLength == null ? Integer.MAX_VALUE : fractionLength)) return false;
				// if the whole string is parseable as double, ensure range if required
				try {
					double dv = Double.parseDouble(s);
					if (mode == DOUBLE_RANGE) {
						// dblFrom and dblTo are only non-null when built by the range constructor.
						// A value still being typed may lie below dblFrom; it is complete once its
						// fraction is full, so with range 10.5..99.9 "10" and "4" pass, "10.4" not.
						// Without a dot, one more digit that keeps it within dblTo may still come.
						return dv <= dblTo && (dv >= dblFrom || frac.length() < fractionLength
							|| parts.length == 1 && dv * 10 <= dblTo);
					}
					return true;
				} catch (NumberFormatException nfe) {
					return false;
				}

			case DOMAIN:
				// Domain: only letters, digits, '.', '-' and require length <= maxLength (already checked)
				return proposed.length() <= maxLength && DOMAIN_PATTERN.matcher(proposed).matches();

			case EMAIL_ADDRESSES_RFC2822:
				// basic permissive character check on whole string
				return proposed.length() <= maxLength && EMAIL_RFC822_PATTERN.matcher(proposed).matches();

			case SIMPLE_REG_EXP:
				// matches() needs the whole text to match, so the pattern must accept every prefix
				// the user types on the way.
				return customPattern != null && customPattern.matcher(proposed).matches();

			default:
				// Any mode value without a case rejects all text.
				return false;
		}
	}
}
