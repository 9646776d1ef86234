package cip.g3.r2d;

/**
 * The cursor of an entry field and the part of its text that fits the field's widget. When the
 * text is wider than the widget, the part shown follows the cursor, and showLeftIcon or
 * showRightIcon tell that text is hidden on that side.
 */
public class TextPositionRef {

	/** The most characters of an entry that takes letters (a URI). */
	public static final int MAX_CHARACTERS_URL = 255;
	/** The most characters of a number. */
	public static final int MAX_CHARACTERS_NUMERIC = 32;

	/** Where the next character goes: 0 is before the first character. */
	public int cursorPosition = 0;

	private final ScrollableDisplayIF display;
	/** The first character shown. */
	private int startIndex = 0;
	/** One past the last character shown. */
	private int endIndex = 0;
	/** The length of the text last shown. */
	private int shownLength = 0;

	public TextPositionRef(ScrollableDisplayIF display) {
		this.display = display;
	}

	/**
	 * Moves the cursor after a change: 0 a character was added, 2 one was deleted before the
	 * cursor, 3 right, 4 left.
	 */
	public void moveIndexPosition(int operation) {
		switch (operation) {
		case 0:
		case 3:
			cursorPosition++;
			break;
		case 2:
		case 4:
			cursorPosition--;
			break;
		}
		clampCursor();
	}

	/** Puts the cursor at the end of the text and shows its start. */
	public void resetIndexes() {
		String v = value();
		cursorPosition = v.length();
		startIndex = 0;
		endIndex = 0;
		shownLength = 0;
	}

	/** @return the part of the text to show, with the pending character at the cursor */
	public String getSelectedText(char pending) {
		return getSelectedText(true, false, pending);
	}

	/**
	 * @param focus true while the field has focus: the part shown keeps the cursor in sight
	 * @param password true to show every character as '*'
	 * @param pending a character not yet committed (0 for none), shown at the cursor
	 * @return the part of the text to show
	 */
	public String getSelectedText(boolean focus, boolean password, char pending) {
		clampCursor();
		String v = value();
		String text = pending != 0 ? v.substring(0, cursorPosition) + pending + v.substring(cursorPosition) : v;
		if (password) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
				sb.append('*');
			text = sb.toString();
		}
		int cursorEnd = cursorPosition + (pending != 0 ? 1 : 0);
		if (!focus) {
			startIndex = 0;
		} else {
			if (startIndex > cursorPosition)
				startIndex = cursorPosition;
			if (startIndex > text.length())
				startIndex = text.length();
			while (startIndex < cursorEnd && !fits(text.substring(startIndex, cursorEnd)))
				startIndex++;
		}
		endIndex = startIndex;
		while (endIndex < text.length() && fits(text.substring(startIndex, endIndex + 1)))
			endIndex++;
		shownLength = text.length();
		return text.substring(startIndex, endIndex);
	}

	/** @return true when text is hidden left of the part shown */
	public boolean showLeftIcon() {
		return startIndex > 0;
	}

	/** @return true when text is hidden right of the part shown */
	public boolean showRightIcon() {
		return endIndex < shownLength;
	}

	/**
	 * Works out how many characters, from the given one on, fit the widget.
	 * @return that number
	 */
	public int detNumCharsToFitInBox(int from) {
		String v = value();
		if (from < 0 || from > v.length())
			from = 0;
		int end = from;
		while (end < v.length() && fits(v.substring(from, end + 1)))
			end++;
		return end - from;
	}

	private String value() {
		String v = display.getCommittedValue();
		return v == null ? "" : v;
	}

	private void clampCursor() {
		int len = value().length();
		if (cursorPosition > len)
			cursorPosition = len;
		if (cursorPosition < 0)
			cursorPosition = 0;
	}

	private boolean fits(String s) {
		TextWidget w = display.getWidget();
		if (w == null || w.getFont() == null || w.getRect() == null)
			return true;
		return w.getFont().getExtent(s).getX() <= w.getRect().getWidth();
	}
}
