package cip.go4;

import cip.app.Feature;
import cip.comp.ItemDrawFactoryIF;

/**
 * The list row of a menu entry that opens its own screen: a MenuItemDisplay named after the
 * component it opens.
 */
public class ExtMenuItemDisplay extends MenuItemDisplay {

    public ExtMenuItemDisplay(String name, ItemDrawFactoryIF drawFactory, Feature feature) {
        super(name, drawFactory, feature);
    }
}
