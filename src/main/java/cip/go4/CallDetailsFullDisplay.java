package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;

/**
 * The details of a call of the call history: a text screen of the details the model gives.
 */
public class CallDetailsFullDisplay extends TextFullDisplay {

    public CallDetailsFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }
}
