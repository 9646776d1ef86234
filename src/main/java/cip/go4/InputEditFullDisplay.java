package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;

/**
 * The editor of a value entered as text (a certificate setting): see EditFullDisplay.
 */
public class InputEditFullDisplay extends EditFullDisplay {

    public InputEditFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }
}
