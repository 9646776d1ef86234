package cip.dir;

import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.TaskComponent;

/**
 * Makes the list of the intercom calls: the calls of every line, in the view of all calls.
 */
public final class IntercomHistory extends CallHistoryMenu
{
    protected String getNamePrefix()
    {
        return "INTERCOMHISTORY";
    }

    /**
     * @param data the URI the list was opened by
     */
    public Component createItem( final Object data, final String name, final TaskComponent.ApplicationProxy proxy,
        final ComponentFeature feature )
    {
        return super.createItem( new MyData( 0, 0, null, CallHistory.NAVUP_ALL_CALLS_MODE, String.valueOf( data ) ),
            name, proxy, feature );
    }
}
