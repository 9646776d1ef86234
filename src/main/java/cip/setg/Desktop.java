/*
 * Builds desktop list entries: each item gets a DesktopItemView over a MenuFullDisplay and a
 * DesktopListModel fed from a MyData, bundled in a Component, while the list row is a
 * MenuItemDisplay.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.Skin;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * This class is factory for creation List item for Desktop
 */
public final class Desktop extends MenuItemFactory {

    protected String getNamePrefix() {
        return "DESKTOP";
    }

    public Component createItem(Object info, String caption, TaskComponent.ApplicationProxy proxy, ComponentFeature feature) {
        // The display's third argument is 1 when Skin.SNOOPY_MODEL equals Skin.MODEL_XX1X and 2
        // otherwise.
        GuiControl control  = new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature, 
                (Skin.SNOOPY_MODEL==Skin.MODEL_XX1X) ? 1 : 2));
        // info must be a Desktop.MyData; it is cast without a check.
        DesktopItemView view = new DesktopItemView(control,((MyData)info).allowFullNavigation);
        DesktopListModel model = new DesktopListModel(itemName, ((MyData)info).propertyName, ((MyData)info).directoryName,
                view, caption, feature);
        
        return new Component(model, view, new ComponentController(itemName), proxy);
    }
    
    public ListItemDisplay createItemDisplay(DrawFactoryIF dfif, ComponentFeature feature) {
        return new MenuItemDisplay(itemName, dfif, feature);
    }

    /**
     * Carries the property name, directory name and navigation flag that createItem hands to the
     * view and the model.
     */
    static final class MyData {
        final String propertyName;
        final String directoryName;
        final boolean allowFullNavigation;

        public MyData(String propertyName, String directory, boolean allowFullNavigation) {
            this.propertyName = propertyName;
            this.directoryName = directory;
            this.allowFullNavigation = allowFullNavigation;
        }

        /**
         * Defaults allowFullNavigation to true.
         */
        public MyData(String propertyName, String directory) {
            this(propertyName, directory, true);
        }
    }
}
