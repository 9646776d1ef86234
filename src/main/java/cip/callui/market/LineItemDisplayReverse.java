package cip.callui.market;

import cip.app.Feature;

/**
 * A line key on the other side of the display: laid out mirrored against the other lines.
 */
public class LineItemDisplayReverse extends LineItemDisplay
{
    /**
     * @param messageFeature the voice mail feature of the line
     * @param feature        the component feature of the line (its data is the LineFeature)
     * @param position       the zero-based key position
     */
    public LineItemDisplayReverse(Feature messageFeature, Feature feature, int position)
    {
        super(messageFeature, feature, position);
        reverseUI = !reverseUI;
    }
}
