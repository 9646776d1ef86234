package cip.dir;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.FireboxFullDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.go4.RequestFullDisplay;
import cip.l10n.PhraseTags;

/**
 * An implementation of an item factory for user or system defined menu items.
 *
 */
public class DirMenu extends MenuItemFactory{
    /**
     * Returns a string which is prefixed to the menu item name string
     * @return String prefix
     */
    protected String getNamePrefix(){
        return "MENU";
    }

    /**
     * Returns the component defined by this menu item
     * @param data datatype for components created by this menuitem
     * @param name the name used to pick the display type
     * @param proxy the proxy of the parent
     * @param feature an instance of this menuItem's feature
     * @return Component figures out what component to create and
     * returns it.
     */
    public Component createItem( Object data , String name, TaskComponent.ApplicationProxy proxy, ComponentFeature feature ) {
        FireboxFullDisplay menuFullDisplay;
        // A name equal to phrase 3637 picks MenuFullDisplay with false, a provType of "1" or "2" a
        // RequestFullDisplay, anything else the default MenuFullDisplay.
        if ( name != null && name.equals(  PhraseTags.getPhraseText( 3637 ) ) ) {
            menuFullDisplay = new MenuFullDisplay( proxy.getDrawInfo(), feature, false );
        } else if ( ((DirItemData)data).provType.equals("1") ||   ((DirItemData)data).provType.equals("2")) {
        	menuFullDisplay = new RequestFullDisplay( proxy.getDrawInfo(), feature, true);
        }
        else {
        	menuFullDisplay = new MenuFullDisplay( proxy.getDrawInfo(), feature );
        }
        GuiControl gui       = new GuiControl( menuFullDisplay );
        MenuView   view      = new MenuView(gui);
        // data is cast to DirItemData on every path, including the phrase-name one, so other data
        // types fail with ClassCastException.
        return new Component( new DirMenuModel(itemName, ((DirItemData)data).url, ((DirItemData)data).menu, view, feature) , view,
            new ComponentController( itemName ), proxy );
    }

    /**
     * Creates the <b>displayItem</b> used to display the menu item defined by
     * the <b>ComponentFeature</b> within the menu component.
     *
     * @param componentGui the draw factory for this item
     * @param feature      the ComponentFeature containing the menu item data
     * @return DisplayItem the created menu displayitem
     */
    public ListItemDisplay createItemDisplay(
        DrawFactoryIF componentGui,
        ComponentFeature feature) {
        // Menu rows use the plain MenuItemDisplay, not DirItemDisplay.
        return new MenuItemDisplay( itemName, componentGui, feature );
    }
}
