package cip.setg;

import cip.props.BooleanProperty;

/**
 * Whether the installed trust lists are kept when the TFTP server changes
 * (device.settings.ctllock): while true, a change of the TFTP address does not erase them.
 */
public final class CtlLockProperty extends BooleanProperty
{
    public CtlLockProperty(boolean locked)
    {
        super(locked);
    }
}
