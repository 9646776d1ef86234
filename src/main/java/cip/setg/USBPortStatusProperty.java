package cip.setg;

import cip.props.IntegerProperty;

/**
 * The state of a USB port (device.settings.config.vendorconfig.usb1status, .usb2status): 213 the
 * port is enabled, 214 it was shut down (for drawing too much power).
 */
public final class USBPortStatusProperty extends IntegerProperty
{
    public static final int ENABLED = 213;
    public static final int SHUTDOWN = 214;

    public USBPortStatusProperty()
    {
        super(ENABLED);
    }

    public USBPortStatusProperty(int value)
    {
        super(value);
    }

    /** True while the port is shut down. */
    public boolean isShutdown()
    {
        return getValue() == SHUTDOWN;
    }
}
