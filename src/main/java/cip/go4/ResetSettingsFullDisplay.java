package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;

/**
 * A reset screen: its warning lines are the rows of a menu, and the title carries no item count.
 */
public class ResetSettingsFullDisplay extends MenuFullDisplay {

    public ResetSettingsFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature, false);
    }
}
