package cip.g3.r2d;

import cip.comp.Widget2DisplayIF;
import cip.util.StringEnum;

/**
 * The display behind a KateWidget (multi-tap keypad entry): it takes the characters the widget
 * produces.
 */
public interface KateWidget2DisplayIF extends Widget2DisplayIF {

	/** @return the entry mode, one of the KateProperty modes */
	public StringEnum getInputMode();

	/** Adds a character at the cursor. */
	public void addCharacter(char c);

	/** @return true when no more characters fit */
	public boolean hasMaxChars();

	/** Shows a pending character that the next key press may still change. */
	public void setCurrentCharacter(char c);

	/** Commits the pending character. */
	public void addCurrentCharacter();
}
