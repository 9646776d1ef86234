package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * A settings entry that edits a number. Text that is no number is refused.
 */
public class IntegerItemModel extends StringItemModel
{
    public IntegerItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_NUMERIC;
    }

    /**
     * The edited number, or the text itself when it is none (so the property refuses it).
     */
    protected Object getEditObject()
    {
        try
        {
            return Integer.valueOf(editValue.trim());
        }
        catch (NumberFormatException e)
        {
            return editValue;
        }
    }

    protected boolean validate()
    {
        if (!(getEditObject() instanceof Integer) || !inRange(((Integer) getEditObject()).intValue()))
        {
            return false;
        }
        return super.validate();
    }

    /**
     * Whether the number is allowed; any number is.
     */
    protected boolean inRange(int value)
    {
        return true;
    }
}
