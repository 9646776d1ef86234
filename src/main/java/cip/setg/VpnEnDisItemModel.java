package cip.setg;

import cip.app.Feature;

/**
 * A VPN client setting that is enabled or disabled (VPN mode, network detection). Applying it
 * starts or stops the VPN client.
 */
public class VpnEnDisItemModel extends BooleanEnDisItemModel
{
    public VpnEnDisItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }
}
