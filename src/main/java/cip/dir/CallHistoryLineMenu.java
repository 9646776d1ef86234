package cip.dir;

import cip.callagent.CallHistoryProperty;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.TaskComponent;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Makes the first call history screen: a row for the calls of every line, then a row for each line
 * with its number of missed calls; each opens the list of its calls.
 */
public final class CallHistoryLineMenu extends DirMenu
{
    protected String getNamePrefix()
    {
        return "CALLHISTORYLINES";
    }

    /**
     * @param data the DirItemData of the screen; its items are made here
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        DirItemData d = (DirItemData)data;
        MenuItems items = d.menu;
        items.getMenuList().clear();
        items.getMenuList().add( new MenuItem( PhraseTags.getPhraseText( 1348 ), new CallHistoryMenu.MyData( 0, 0, null,
            CallHistory.NORMAL_MODE ), CallHistoryMenu.class, "", CallHistoryDrawInfo.drawInfo ) );
        CallHistoryProperty missed = null;
        try
        {
            missed = (CallHistoryProperty)SystemManager.getPropertyManager().getProperty( CallHistoryProperty.MISSED );
        }
        catch( PropertyException e )
        {
            // no missed calls to count
        }
        List rows = new ArrayList();
        Enumeration lines;
        try
        {
            lines = SystemManager.getPropertyManager().getProperties( "device.callagent.lines.*" );
        }
        catch( PropertyException e )
        {
            lines = null;
        }
        while( lines != null && lines.hasMoreElements() )
        {
            Object o = lines.nextElement();
            if( !( o instanceof LineProperty ) || ( (LineProperty)o ).getLineType() != 1
                || ( (LineProperty)o ).getLineFeature() == null )
            {
                continue;
            }
            LineFeature line = ( (LineProperty)o ).getLineFeature();
            String label = line.getLabel() != null && line.getLabel().length() > 0 ? line.getLabel() : line.getDn();
            MenuItem row = new MenuItem( label, new CallHistoryMenu.MyData( line.getInstance(), count( missed, line ),
                line, CallHistory.NORMAL_MODE ), CallHistoryMenu.class, "", CallHistoryDrawInfo.drawInfo );
            rows.add( row );
            items.getMenuList().add( row );
        }
        Component c = super.createItem( data, name, proxy, feature );
        if( missed != null && !rows.isEmpty() )
        {
            follow( missed, rows, c, proxy );
        }
        return c;
    }

    /** @return the number of missed calls of the line */
    private static int count( final CallHistoryProperty missed, final LineFeature line )
    {
        int count = 0;
        CallHistoryProperty.CallHistoryItem[] calls = missed == null ? new CallHistoryProperty.CallHistoryItem[0]
            : missed.getCalls();
        for( int i = 0; i < calls.length; i++ )
        {
            if( calls[i].getLineIndex() == line.getInstance() )
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the counts of the rows those of the missed list, until the rows are disposed. A row
     * whose count changed gets new data; while a screen opened from the list covers it, also a new
     * display (whose count, or none, shows when the list opens again).
     */
    private static void follow( final CallHistoryProperty missed, final List rows, final Component lines,
        final TaskComponent.ApplicationProxy proxy )
    {
        final IPropertyListener[] listener = new IPropertyListener[1];
        listener[0] = (IPropertyListener)proxy.getQueueManager().createProxy( new IPropertyListener.Dispatcher(
            new IPropertyListener()
            {
                public void propertyChanged( final Property p )
                {
                    for( int i = 0; i < rows.size(); i++ )
                    {
                        MenuItem row = (MenuItem)rows.get( i );
                        if( row.isDisposed() )
                        {
                            missed.removeListener( listener[0] );
                            proxy.getQueueManager().removeProxy( (InterfaceProxy)listener[0] );
                            return;
                        }
                        CallHistoryMenu.MyData d = (CallHistoryMenu.MyData)row.getFeature().getData();
                        int count = count( missed, d.lineFeature );
                        if( count != d.missedNum )
                        {
                            row.setData( new CallHistoryMenu.MyData( d.lineIndex, count, d.lineFeature, d.mode ) );
                            if( lines.getModel().hasChildren() )
                            {
                                row.clearItemDisplay();
                            }
                        }
                    }
                }

                public void propertyAdded( final Property p )
                {
                }

                public void propertyRemoved( final Property p )
                {
                }
            } ), IPropertyListener.FAMILY );
        missed.addListener( listener[0] );
    }
}
