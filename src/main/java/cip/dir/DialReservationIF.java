package cip.dir;

import cip.comp.Component;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

/**
 * A screen that dials through DialReservationProxy: it gives the proxy its message queue and is told
 * how the call went.
 */
public interface DialReservationIF
{
    /**
     * @return a proxy of the family whose calls reach the sink on the screen's queue
     */
    public InterfaceProxy subscribe( MessageFamily family, MessageSink sink );

    /** Removes a proxy made by subscribe. */
    public void unsubscribe( InterfaceProxy proxy );

    /** The call was placed. */
    public void callComplete();

    /** The line was busy; the component shows what to do about it. */
    public void callBusy( Component component );

    /** The call could not be placed. */
    public void callError();
}
