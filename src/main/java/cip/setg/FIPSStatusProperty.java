package cip.setg;

import cip.props.IntegerProperty;

/**
 * The result of the crypto self test the security layer runs at start
 * (device.settings.config.fipsstatus): 0 not run, 1 running, 2 passed, 3 failed. A failure opens
 * the FIPS status screen.
 */
public final class FIPSStatusProperty extends IntegerProperty
{
    public static final int NOT_RUN = 0;
    public static final int RUNNING = 1;
    public static final int PASSED = 2;
    public static final int FAILED = 3;

    public FIPSStatusProperty()
    {
        super(NOT_RUN);
    }

    public FIPSStatusProperty(int value)
    {
        super(value);
    }
}
