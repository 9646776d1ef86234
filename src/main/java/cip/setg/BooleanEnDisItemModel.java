package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

/**
 * A settings entry that enables or disables something: opened, Enable or Disable makes the
 * choice the pending value.
 */
public class BooleanEnDisItemModel extends BooleanItemModel
{
    public BooleanEnDisItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    protected Features trueKey()
    {
        return Features.ENABLE;
    }

    protected Features falseKey()
    {
        return Features.DISABLE;
    }
}
