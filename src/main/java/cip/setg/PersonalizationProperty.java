package cip.setg;

import cip.props.IntegerProperty;

/**
 * Whether users may personalize the phone (device.settings.config.personalization): 1 allows
 * pushed backgrounds and ring tones, 0 refuses them.
 */
public final class PersonalizationProperty extends IntegerProperty
{
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public PersonalizationProperty()
    {
        super(DISABLED);
    }

    public PersonalizationProperty(int value)
    {
        super(value);
    }
}
