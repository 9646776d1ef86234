package cip.vpn;

import cip.comp.DrawFactoryIF;

/**
 * Draw factory of the VPN application's login screens: the one the settings screens use.
 */
final class DrawInfo
{
    /** The draw factory. */
    static final DrawFactoryIF drawInfo = cip.setg.DrawInfo.drawInfo;

    private DrawInfo()
    {
    }
}
