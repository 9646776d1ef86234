package cip.callui.market;

/**
 * The name of the prompt a line shows for a feature that spans two lines; the line models close
 * a child of this name like their other dialogs.
 */
public final class CrossLinePrompts
{
    private static final String NAME = "CrossLinePrompts";

    private CrossLinePrompts()
    {
    }

    /** Returns the name prefix of the prompt. */
    public static String getName()
    {
        return NAME;
    }
}
