package cip.callui.market;

import cip.app.Feature;

/**
 * A feature key (busy lamp, park, ...) of the side car: it has no place on the display; its key
 * and lamp still work.
 */
public class SidecarDynamicFeatureItemDisplay extends DynamicFeatureItemDisplay
{
    public SidecarDynamicFeatureItemDisplay(Feature feature, int position)
    {
        super(feature, position);
    }
}
