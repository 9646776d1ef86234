package cip.comp;

import cip.app.IFeatureListener;

/**
 * What a model hands its view on update: the listener its features are invoked on.
 */
public interface ComponentModelInformation {

    public IFeatureListener getFeatureListener();
}
