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
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.Enumeration;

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
            String label = line.getLabel() != null && line.getLabel().length() > 0 ? line.getLabel() : line.getDn();
            items.getMenuList().add( new MenuItem( label, new CallHistoryMenu.MyData( line.getInstance(), count, line,
                CallHistory.NORMAL_MODE ), CallHistoryMenu.class, "", CallHistoryDrawInfo.drawInfo ) );
        }
        return super.createItem( data, name, proxy, feature );
    }
}
