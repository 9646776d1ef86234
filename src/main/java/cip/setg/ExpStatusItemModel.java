package cip.setg;

import cip.app.Feature;
import cip.l10n.FormattedPhrase;

/**
 * A settings entry that shows the status of an expansion module, with its unit.
 */
public class ExpStatusItemModel extends ItemModel
{
    private final FormattedPhrase unit;

    public ExpStatusItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock, FormattedPhrase unit)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
        this.unit = unit;
    }

    public String getValue()
    {
        String value = super.getValue();
        return unit == null ? value : unit.toString(value);
    }
}
