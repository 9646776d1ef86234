package cip.app;

/**
 * Told when a feature it manages changes (label, state, enabled, data).
 */
public interface FeatureManager {

	public void featureChanged(Feature feature);
}
