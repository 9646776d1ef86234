package cip.setg;

import cip.props.IntegerProperty;

/**
 * Speed and duplex of an Ethernet port: as configured (device.settings.network.swportconfig,
 * .pcportconfig) or as the port reports it. Codes: 0 auto negotiation, 1 10 Mb/s half duplex, 2
 * 100 half, 3 10 full, 4 100 full, 15 1000 full; a port status of 9 to 14 or 17 means the link is
 * down.
 */
public final class PortConfigProperty extends IntegerProperty
{
    public static final int AUTO = 0;
    public static final int TEN_HALF = 1;
    public static final int HUNDRED_HALF = 2;
    public static final int TEN_FULL = 3;
    public static final int HUNDRED_FULL = 4;
    public static final int THOUSAND_FULL = 15;

    public PortConfigProperty()
    {
        super(AUTO);
    }

    public PortConfigProperty(Integer value)
    {
        super(value == null ? AUTO : value.intValue());
    }

    public boolean isInAutoMode()
    {
        return getValue() == AUTO;
    }

    public boolean isTenHalf()
    {
        return getValue() == TEN_HALF;
    }

    public boolean isTenFull()
    {
        return getValue() == TEN_FULL;
    }

    public boolean isHundredHalf()
    {
        return getValue() == HUNDRED_HALF;
    }

    public boolean isHundredFull()
    {
        return getValue() == HUNDRED_FULL;
    }

    public boolean isThousandFull()
    {
        return getValue() == THOUSAND_FULL;
    }

    /**
     * The speed and duplex as text, e.g. "Full, 100" or "Down".
     */
    public String getNegotiatedValue()
    {
        switch (getValue())
        {
            case AUTO:
                return "Auto";
            case TEN_HALF:
                return "Half, 10";
            case HUNDRED_HALF:
                return "Half, 100";
            case TEN_FULL:
                return "Full, 10";
            case HUNDRED_FULL:
                return "Full, 100";
            case THOUSAND_FULL:
                return "Full, 1000";
            default:
                return "Down";
        }
    }
}
