package cip.callui.market;

import cip.app.Feature;

/**
 * A speed dial on a key of the side car: it has no place on the display; its key still dials.
 */
public class SidecarSpeedItemDisplay extends SpeedItemDisplay
{
    public SidecarSpeedItemDisplay(Feature feature, int position)
    {
        super(feature, position);
    }
}
