package cip.callui.market;

import cip.app.Feature;

/**
 * A service URI on a key of the side car: it has no place on the display; its key still runs the
 * URI.
 */
public class SidecarUriItemDisplay extends UriItemDisplay
{
    public SidecarUriItemDisplay(Feature feature, int position)
    {
        super(feature, position);
    }
}
