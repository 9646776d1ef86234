/*
 * Builds the speed dial screen: it reads every SpeedDialProperty under the given name, orders
 * their features by speed index and then instance, and turns each into a row that opens a DirItem
 * for its destination number. The rows are then wrapped in a DirItemData with an empty Url and
 * handed to DirMenu.createItem, which makes the component.
 */
package cip.dir;

import cip.callagent.SpeedDialFeature;
import cip.callagent.SpeedDialProperty;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.TaskComponent;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.props.PropertyException;
import cip.srvc.Url;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.TreeMap;

/**
 * Makes the menu of the speed dials: a row for each speed dial of the call agent, in their order,
 * that opens its number to be dialed.
 */
public final class SpeedDialMenu extends DirMenu
{
    protected String getNamePrefix()
    {
        return "SPEEDDIAL";
    }

    /**
     * @param data the name of the speed dial properties (device.callagent.speeddials)
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        // The key speedIndx * 1000 + instance puts the index first: index 1, instance 5 gives
        // 1005, which sorts before index 2, instance 1 at 2001; features with equal keys keep only
        // the last one enumerated.
        TreeMap ordered = new TreeMap();
        // A PropertyException leaves the map empty, so the menu is still built, with no rows.
        try
        {
            Enumeration e = SystemManager.getPropertyManager().getProperties( data + ".*" );
            while( e.hasMoreElements() )
            {
                Object o = e.nextElement();
                if( o instanceof SpeedDialProperty )
                {
                    SpeedDialFeature f = ( (SpeedDialProperty)o ).getSpeedDialFeature();
                    ordered.put( Integer.valueOf( f.getSpeedIndx() * 1000 + f.getInstance() ), f );
                }
            }
        }
        catch( PropertyException e )
        {
            // no speed dials
        }
        MenuItems items = new MenuItems( "SpeedDial" );
        for( java.util.Iterator it = ordered.values().iterator(); it.hasNext(); )
        {
            SpeedDialFeature f = (SpeedDialFeature)it.next();
            String number = f.getDestinationAddress();
            // A null or empty label shows the destination number instead.
            String label = f.getLabel() != null && f.getLabel().length() > 0 ? f.getLabel() : number;
            items.getMenuList().add( new MenuItem( label, new DirData( number, number, null ), DirItem.class,
                PhraseTags.getPhraseText( 762 ), CallHistoryDrawInfo.drawInfo ) );
        }
        return super.createItem( new DirItemData( items, new Url( "" ) ), name, proxy, feature );
    }
}
