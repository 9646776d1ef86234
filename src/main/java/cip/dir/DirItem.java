package cip.dir;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemFactory;

/**
 * Makes the rows of a directory (name and number) and the screen a row opens: the number, to be
 * edited and dialed (DirItemModel).
 */
public final class DirItem extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "DIRITEM";
    }

    /**
     * @param data the entry's DirData
     * @param name the title of the screen
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        EditDialFullDisplay display = new EditDialFullDisplay( proxy.getDrawInfo(), feature, 0 );
        display.setApplicationProxy( proxy );
        DialerView view = new DialerView( new GuiControl( display ), false );
        DirItemModel model = new DirItemModel( itemName, name, view, ( (DirData)data ).directoryNumber, feature );
        return new Component( model, view, new ComponentController( itemName ), proxy );
    }

    public ListItemDisplay createItemDisplay( final DrawFactoryIF drawInfo, final ComponentFeature feature )
    {
        ListItemDisplay display = new DirItemDisplay( itemName, drawInfo, feature );
        display.featureChanged( feature );
        return display;
    }
}
