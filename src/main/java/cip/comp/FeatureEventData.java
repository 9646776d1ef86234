package cip.comp;

import cip.app.Feature;

/**
 * A feature invocation deferred to the parent model (event 2097180).
 */
public final class FeatureEventData {

    public final Feature feature;

    public final int reason;

    public FeatureEventData(Feature feature, int reason) {
        this.feature = feature;
        this.reason = reason;
    }
}
