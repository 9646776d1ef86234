package cip.app;

/**
 * A key of the dial pad: a digit, '*' or '#' ('+' stands for a long press of '*' at the start of a
 * number). value is its character.
 */
public final class KeypadKey {

	public static final KeypadKey ZERO = new KeypadKey('0');
	public static final KeypadKey ONE = new KeypadKey('1');
	public static final KeypadKey TWO = new KeypadKey('2');
	public static final KeypadKey THREE = new KeypadKey('3');
	public static final KeypadKey FOUR = new KeypadKey('4');
	public static final KeypadKey FIVE = new KeypadKey('5');
	public static final KeypadKey SIX = new KeypadKey('6');
	public static final KeypadKey SEVEN = new KeypadKey('7');
	public static final KeypadKey EIGHT = new KeypadKey('8');
	public static final KeypadKey NINE = new KeypadKey('9');
	public static final KeypadKey STAR = new KeypadKey('*');
	public static final KeypadKey POUND = new KeypadKey('#');
	public static final KeypadKey PLUS = new KeypadKey('+');

	/** The keys in DTMF order: 0-9, then '*' (10) and '#' (11). */
	private static final KeypadKey[] DTMF = { ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, STAR, POUND };

	/** The key's character. */
	public final char value;

	private KeypadKey(char value) {
		this.value = value;
	}

	/** @return the key of the character, or null for a character no key has */
	public static KeypadKey getKey(char c) {
		for (int i = 0; i < DTMF.length; i++)
			if (DTMF[i].value == c)
				return DTMF[i];
		return c == '+' ? PLUS : null;
	}

	/** @return the key of the first character of the string, or null */
	public static KeypadKey getKey(String s) {
		return (s == null || s.length() == 0) ? null : getKey(s.charAt(0));
	}

	/** @return the key of a DTMF index: 0-9 the digits, 10 '*', 11 '#'; null for others */
	public static KeypadKey getDTMFKey(int index) {
		return (index >= 0 && index < DTMF.length) ? DTMF[index] : null;
	}

	public static KeypadKey getDTMFKey(Integer index) {
		return index == null ? null : getDTMFKey(index.intValue());
	}

	public String toString() {
		return String.valueOf(value);
	}
}
