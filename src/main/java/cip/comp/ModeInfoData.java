package cip.comp;

import cip.app.Feature;
import cip.app.ModeInfoIF;

/**
 * A mode information request passed from a view to its model (event 2101310): the first displayed
 * entry, the features of the displayed items and the listener to answer.
 */
public final class ModeInfoData {

    public final int firstDisplayed;

    public final Feature[] features;

    public final ModeInfoIF listener;

    public ModeInfoData(int firstDisplayed, Feature[] features, ModeInfoIF listener) {
        this.firstDisplayed = firstDisplayed;
        this.features = features;
        this.listener = listener;
    }
}
