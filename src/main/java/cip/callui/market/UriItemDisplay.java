package cip.callui.market;

import cip.app.Feature;

/**
 * The key of a service URI on the overview: its label, and the URI feature invoked with the key.
 */
public class UriItemDisplay extends MyItemDisplay
{
    /**
     * @param feature  the URI feature
     * @param position the zero-based key position
     */
    public UriItemDisplay(Feature feature, int position)
    {
        super(feature, position);
    }
}
