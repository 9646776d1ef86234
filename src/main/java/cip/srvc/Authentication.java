package cip.srvc;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.http.HttpClientResponse;

/**
 * Makes the screen that asks for the user name and password a server wants (HttpAuthenticationModel)
 * and answers the request with them.
 */
public class Authentication extends MenuItemFactory
{
    /**
     * The page that asked tells its child by this prefix of the name.
     */
    protected String getNamePrefix()
    {
        return "HttpAuthentication";
    }

    /**
     * @param data the HttpClientResponse that asked for credentials
     * @param name the title of the screen
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy app,
        final ComponentFeature feature )
    {
        MenuFullDisplay display = new MenuFullDisplay( app.getDrawInfo(), feature );
        XsiView view = new XsiView( new GuiControl( display ) );
        HttpAuthenticationModel model = new HttpAuthenticationModel( itemName, view, (HttpClientResponse)data, name,
            feature, app );
        return new Component( model, view, new ComponentController( itemName ), app );
    }

    public ListItemDisplay createItemDisplay( final DrawFactoryIF drawInfo, final ComponentFeature feature )
    {
        return new ExtMenuItemDisplay( itemName, drawInfo, feature );
    }
}
