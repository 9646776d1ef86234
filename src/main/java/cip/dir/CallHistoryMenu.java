package cip.dir;

import cip.callagent.LineFeature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.CallLineItemDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;

/**
 * Makes the list of the calls of one line, or of every line (CallHistoryModel), and the row that
 * opens it (with the line's number of missed calls).
 */
public class CallHistoryMenu extends MenuItemFactory
{
    /**
     * Which calls the list shows.
     */
    public static final class MyData
    {
        /** The line instance, 0 for every line. */
        public final int lineIndex;
        /** The number of missed calls of the line, shown on the row. */
        public final int missedNum;
        /** The line's feature, or null. */
        public final LineFeature lineFeature;
        /** The mode of CallHistory: 0 normal, 1 placed, 2 missed, 3 all calls. */
        public final int mode;
        /** The application URI the list was opened by, or null. */
        public final String uri;

        public MyData( final int lineIndex, final int missedNum, final LineFeature lineFeature, final int mode )
        {
            this( lineIndex, missedNum, lineFeature, mode, null );
        }

        public MyData( final int lineIndex, final int missedNum, final LineFeature lineFeature, final int mode,
            final String uri )
        {
            this.lineIndex = lineIndex;
            this.missedNum = missedNum;
            this.lineFeature = lineFeature;
            this.mode = mode;
            this.uri = uri;
        }
    }

    protected String getNamePrefix()
    {
        return "CALLHISTORY";
    }

    /**
     * @param data the list's MyData
     * @param name the title of the list
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        MyData d = (MyData)data;
        // the list's title already ends with its count of calls
        MenuView view = new MenuView( new GuiControl( new MenuFullDisplay( proxy.getDrawInfo(), feature, false ) ) );
        CallHistoryModel model = new CallHistoryModel( itemName, new MenuItems( "CallHistory" ), name, view, d.lineIndex,
            d.mode, d.lineFeature, feature );
        return new Component( model, view, new ComponentController( itemName ), proxy );
    }

    public ListItemDisplay createItemDisplay( final DrawFactoryIF drawInfo, final ComponentFeature feature )
    {
        return new CallLineItemDisplay( itemName, drawInfo, feature );
    }
}
