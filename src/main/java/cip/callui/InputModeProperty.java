package cip.callui;

import cip.props.IntegerProperty;

/**
 * The dial input mode of the call screens, published as
 * "device.system.modules.callui.dialinputmode": 0 is numeric (the default), 1 is alpha, which lets
 * a URI be typed with the keypad letters.
 */
public class InputModeProperty extends IntegerProperty
{
    /** Numeric dialing: the keys give digits, star and pound. */
    public static final int NUMERIC = 0;

    /** Alpha dialing: the keys give letters as well, for URI dialing. */
    public static final int ALPHA = 1;

    /**
     * Creates the property in numeric mode.
     */
    public InputModeProperty()
    {
        super(NUMERIC);
    }

    /**
     * Sets the mode, NUMERIC or ALPHA; the listeners hear of a change once it is committed.
     */
    public void setInputMode(int mode)
    {
        setValue(mode);
    }

    /**
     * Tells whether dialing is numeric.
     */
    public boolean isNumeric()
    {
        return getValue() != ALPHA;
    }
}
