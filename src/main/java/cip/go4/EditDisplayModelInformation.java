package cip.go4;

import cip.util.StringEnum;

/**
 * What an edit screen takes from its model (the full data): the value, the value being edited and
 * how to enter it.
 */
public interface EditDisplayModelInformation {

    public String getValue();

    public String getEditedValue();

    /** Whether characters are entered by multi-tap (Kate). */
    public boolean useKate();

    /** The input mode (a cip.l10n.KateProperty mode). */
    public StringEnum getInputMode();
}
