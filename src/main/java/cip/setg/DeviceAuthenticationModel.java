package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;

/**
 * The 802.1x authentication mode: Enable or Disable sets it at once; the security module then
 * tells the network layer.
 */
public class DeviceAuthenticationModel extends BooleanEnDisItemModel
{
    public DeviceAuthenticationModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
        // The page shows "title: value": the title is the entry's label.
        setTitle(getLabel());
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        if (opened && getItemProperty() instanceof BooleanProperty
            && (feature.getData().equals(Features.ENABLE) || feature.getData().equals(Features.DISABLE)))
        {
            BooleanProperty mode = (BooleanProperty) getItemProperty();
            mode.setValue(feature.getData().equals(Features.ENABLE));
            mode.commit();
            setData(getValue());
            getApplicationProxy().startNotification(PhraseTags.getPhraseText(380), 3000, 0);
            closeMe();
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }
}
