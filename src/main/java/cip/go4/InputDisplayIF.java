package cip.go4;

import cip.app.KeypadKey;
import cip.util.StringEnum;

/**
 * A text entry (an input row or an edit screen): keys, multi-tap characters, the value and its
 * limit.
 */
public interface InputDisplayIF {

    /** Adds a character at the cursor. */
    public void addCharacter(char character);

    /** Shows a pending multi-tap character at the cursor. */
    public void setCurrentCharacter(char character);

    /** Commits the pending multi-tap character. */
    public void addCurrentCharacter();

    /** Deletes the character before the cursor. */
    public void backspace();

    /** The value without the pending character. */
    public String getCommittedValue();

    /** The input mode (a cip.l10n.KateProperty mode). */
    public StringEnum getInputMode();

    /** The value with the pending character. */
    public String getValue();

    /** True when no more characters fit. */
    public boolean hasMaxChars();

    public void processKeyDown(KeypadKey key);

    public void processKeyUp(KeypadKey key);
}
