/*
 * Builds the VPN client entry's soft keys and handles its Clear key. Back is always offered, and
 * Clear is added only while the VPN service is registered. Pressing Clear asks that service to
 * drop its stored user id and password and shows a notification. Any other key goes to the base
 * item model.
 */
package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vpn.IVpn;

/**
 * The VPN client entry that clears the stored user name and password, so the next connection
 * asks for them again.
 */
public class VpnClearItemModel extends ItemModel
{
    public VpnClearItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    /**
     * Back and, while the VPN service runs, Clear.
     */
    protected void setMinFeatures()
    {
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        // Without a VPN service, the second slot of the array stays null, so only Back is shown.
        if (SystemManager.getService(IVpn.class) != null)
        {
            features[1] = Features.createApplicationFeature(Features.CLEAR, 1046);
        }
        setDynamicFeatures(features);
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        Service vpnService = SystemManager.getService(IVpn.class);
        // The service is looked up again when the key is pressed. If the service is gone by then,
        // Clear falls through to the base handling.
        if (feature.getData().equals(Features.CLEAR) && vpnService != null)
        {
            ((IVpn) vpnService.getInterface(IVpn.class)).vpnUIRequestResponse(IVpn.UI_RES_CLEAR_USERID_PWD);
            getApplicationProxy().startNotification(PhraseTags.getPhraseText(380), 3000, 0);
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }
}
