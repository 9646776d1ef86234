package cip.callui.market;

import cip.app.Feature;

/**
 * The key of a speed dial on the overview: its label, and the feature invoked with the key.
 */
public class SpeedItemDisplay extends MyItemDisplay
{
    /**
     * @param feature  the speed dial feature
     * @param position the zero-based key position
     */
    public SpeedItemDisplay(Feature feature, int position)
    {
        super(feature, position);
    }
}
