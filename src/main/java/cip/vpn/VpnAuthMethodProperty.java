package cip.vpn;

import cip.props.IntegerProperty;

/**
 * How the VPN client authenticates (device.settings.config.vpngroup.authmethod): 0 user name and
 * password, 1 password only, 2 certificate only.
 */
public final class VpnAuthMethodProperty extends IntegerProperty
{
    public static final int USER_AND_PASSWORD = 0;
    public static final int PASSWORD_ONLY = 1;
    public static final int CERTIFICATE = 2;

    public VpnAuthMethodProperty()
    {
        super( USER_AND_PASSWORD );
    }

    public VpnAuthMethodProperty( int method )
    {
        super( method );
    }
}
