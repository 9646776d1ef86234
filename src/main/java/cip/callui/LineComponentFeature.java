package cip.callui;

import cip.callagent.LineFeature;
import cip.comp.ComponentFeature;

/**
 * The component feature of a line screen: its data is the call agent's LineFeature of that line.
 */
public class LineComponentFeature extends ComponentFeature
{
    /**
     * @param label   the line label
     * @param enabled whether the feature is enabled
     * @param state   the line state
     * @param line    the line feature, kept as the data
     */
    public LineComponentFeature(String label, boolean enabled, int state, LineFeature line)
    {
        super(label, enabled, state, line);
    }

}
