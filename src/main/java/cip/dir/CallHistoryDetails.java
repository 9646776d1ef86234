package cip.dir;

import cip.callagent.CallHistoryProperty;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;

/**
 * Makes the screen of a call that had several parties: a row for each of them
 * (CallHistoryDetailsModel).
 */
public final class CallHistoryDetails extends MenuItemFactory
{
    /**
     * The call shown.
     */
    public static final class MyData
    {
        /** The call. */
        public final CallHistoryProperty.CallHistoryItem callItem;
        /** 1 for a missed or received call, 0 for a placed one. */
        public final int direction;
        /** The line instance of the list it was opened from, 0 for every line. */
        public final int lineIndex;

        public MyData( final CallHistoryProperty.CallHistoryItem callItem, final int direction, final int lineIndex )
        {
            this.callItem = callItem;
            this.direction = direction;
            this.lineIndex = lineIndex;
        }
    }

    protected String getNamePrefix()
    {
        return "CALLHISTORYDETAILS";
    }

    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        MyData d = (MyData)data;
        MenuView view = new MenuView( new GuiControl( new MenuFullDisplay( proxy.getDrawInfo(), feature ) ) );
        CallHistoryDetailsModel model = new CallHistoryDetailsModel( itemName, view, PhraseTags.getPhraseText( 875 ),
            feature, d.callItem, d.direction, d.lineIndex );
        return new Component( model, view, new ComponentController( itemName ), proxy );
    }

    public ListItemDisplay createItemDisplay( final DrawFactoryIF drawInfo, final ComponentFeature feature )
    {
        return new MenuItemDisplay( itemName, drawInfo, feature );
    }
}
