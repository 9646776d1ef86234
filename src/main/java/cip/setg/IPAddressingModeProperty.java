package cip.setg;

import cip.props.IntegerProperty;

/**
 * Which IP stacks the phone runs (device.settings.config.ipaddressingmode): 0 IPv4 only, 1 IPv6
 * only, 2 both (dual stack).
 */
public final class IPAddressingModeProperty extends IntegerProperty
{
    public static final int IPV4_ONLY = 0;
    public static final int IPV6_ONLY = 1;
    public static final int DUAL_STACK = 2;

    public IPAddressingModeProperty()
    {
        super(DUAL_STACK);
    }

    public IPAddressingModeProperty(int mode)
    {
        super(mode);
    }

    /** True when the phone runs an IPv4 stack (mode 0 or 2). */
    public boolean ipV4ModeValid()
    {
        return getValue() == IPV4_ONLY || getValue() == DUAL_STACK;
    }

    /** True when the phone runs an IPv6 stack (mode 1 or 2). */
    public boolean ipV6ModeValid()
    {
        return getValue() == IPV6_ONLY || getValue() == DUAL_STACK;
    }

    /** True when the phone runs IPv6 only. */
    public boolean onlyOperateIpV6Mode()
    {
        return getValue() == IPV6_ONLY;
    }

    /** True when the phone runs both stacks. */
    public boolean operateInDualIpMode()
    {
        return getValue() == DUAL_STACK;
    }

    /**
     * The mode as text: the name, with the number too when verbose.
     */
    public String toString(boolean verbose)
    {
        String name;
        switch (getValue())
        {
            case IPV4_ONLY:
                name = "IPv4 only";
                break;
            case IPV6_ONLY:
                name = "IPv6 only";
                break;
            case DUAL_STACK:
                name = "IPv4 and IPv6";
                break;
            default:
                name = "unknown";
                break;
        }
        return verbose ? name + " (" + getValue() + ")" : name;
    }
}
