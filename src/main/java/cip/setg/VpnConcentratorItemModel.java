package cip.setg;

import cip.app.Feature;
import cip.vpn.VpnConcentratorProperty;

/**
 * A settings entry that shows one VPN concentrator: its address, marked while the tunnel is up to
 * it.
 */
public class VpnConcentratorItemModel extends ItemModel
{
    public VpnConcentratorItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    public String getValue()
    {
        if (getItemProperty() instanceof VpnConcentratorProperty)
        {
            VpnConcentratorProperty c = (VpnConcentratorProperty) getItemProperty();
            return c.getConnectionStatus() == VpnConcentratorProperty.CONNECTED ? c.getConcentratorAddress() + " *"
                : c.getConcentratorAddress();
        }
        return super.getValue();
    }
}
