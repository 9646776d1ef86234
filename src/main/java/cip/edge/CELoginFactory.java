/*
 * Abstract base for factories that build login menu items. It holds a shared name prefix and the
 * CELoginModel that subclasses create, builds a MenuItemDisplay for the list, and resolves string
 * properties by preferring their provisional value.
 */
package cip.edge;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * This is the factory class for the base CEModelS.
 */

public abstract class CELoginFactory extends MenuItemFactory {
    /**
     * Static, so setName on any factory changes the value every subclass returns from getName and
     * getNamePrefix.
     */
    private static String NAME = null;

    /**
     * The business model.
     */
    protected CELoginModel loginModel = null;

    public CELoginModel getModel() {
        return loginModel;
    }

    public void setName(String Nm) {
        NAME = Nm;
    }

    public static String getName() {
        return NAME;
    }

    /**
     * @see cip.go4.MenuItemFactory#getNamePrefix()
     */
    protected String getNamePrefix() {
        return NAME;
    }

    /**
     * @see cip.go4.MenuItemFactory#createItemDisplay
     */
    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory,
            ComponentFeature parentFeature) {
        return new MenuItemDisplay(itemName, drawFactory, parentFeature);
    }

    /**
     * Returns the value of the designated property.
     */
    protected String getStringPropertyValue(String designation) {
        // Returns the provisional value when it is non-null and non-empty, otherwise the stored
        // value. A property that does not exist yields an empty string.
        if (SystemManager.getPropertyManager().propertyExists(designation)) {
            StringProperty prop = (StringProperty) SystemManager
                    .getPropertyManager().getProperty(designation);
            Object val = prop.getProvisionalIF().getProvisionalValue();
            if (val == null || val.toString().equals("")) {
                return prop.getValue();
            }
            return val.toString();
        }
        return "";
    }
}
