package cip.setg;

import cip.app.Feature;
import cip.l10n.FormattedPhrase;

/**
 * A settings entry that edits a number shown with its unit (e.g. "30 seconds").
 */
public class IntegerUnitItemModel extends IntegerItemModel
{
    private final FormattedPhrase unit;

    public IntegerUnitItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock, FormattedPhrase unit)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
        this.unit = unit;
    }

    public String getValue()
    {
        String value = super.getValue();
        return unit == null || opened ? value : unit.toString(value);
    }
}
