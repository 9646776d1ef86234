/*
 * Builds the gateway sign-in screen as a component. createItem wires a full-screen display into a
 * GuiControl and MenuView, then refills the caller's menu list with a user ID field and a password
 * field. Each field is prefilled from the stored settings. It then creates an AppGatewayModel over
 * that list and keeps it in the inherited loginModel field before returning the assembled
 * Component.
 */
package cip.edge;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.setg.DrawInfo;

public final class AppGateway extends CELoginFactory
{

    public AppGateway()
    {
        setName("AppGateway");
    }

    /**
     * obj must be a MenuItems, or the cast fails. Its list is cleared and refilled so that index 0
     * is the user ID and index 1 is the password, which is the order AppGatewayModel reads on
     * sign-in.
     */
    public Component createItem( Object obj, String s, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        EdgeFulldisplay display = new EdgeFulldisplay(((proxy))
                .getDrawInfo(), feature);
        GuiControl guicontrol = new GuiControl(display);
        MenuView m_menuView = new MenuView(guicontrol);
        MenuItems m_menuItems = (MenuItems) obj;
        m_menuItems.itemMenuList.clear();
        // The stored value goes to the constructor and is also set as the current input value, so
        // the field opens already filled in.
        MenuItem menuItem = new MenuItem(PhraseTags.getPhraseText(503),
          new cip.go4.InputItem.MyData(PhraseTags.getPhraseText(503), "", KateProperty.KATE_ALPHA,
                    getStringPropertyValue("device.settings.config.edge.userid"), false, 32),
            cip.go4.InputItem.class, "", DrawInfo.drawInfo);
        ((cip.go4.InputItem.MyData)menuItem.getFeature().getData()).setInputValue(getStringPropertyValue("device.settings.config.edge.userid"));
        m_menuItems.itemMenuList.add(menuItem);
        MenuItem menuItem1 = new MenuItem(PhraseTags.getPhraseText(504),
          new cip.go4.InputItem.MyData(PhraseTags.getPhraseText(504), "", KateProperty.KATE_ALPHA,
                    getStringPropertyValue("device.settings.config.edge.password"),
                    true, 32), cip.go4.InputItem.class, "", DrawInfo.drawInfo);
        ((cip.go4.InputItem.MyData)menuItem1.getFeature().getData()).setInputValue(getStringPropertyValue("device.settings.config.edge.password"));
        m_menuItems.itemMenuList.add(menuItem1);
        // Each call replaces the inherited loginModel with a model built over the refilled list.
        loginModel = new AppGatewayModel( m_menuItems, itemName, s, m_menuView , feature);
        
        return new Component( loginModel, m_menuView, new ComponentController(itemName), proxy);
    }

}
