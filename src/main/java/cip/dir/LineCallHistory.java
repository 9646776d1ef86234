package cip.dir;

import cip.callagent.CallHistoryProperty;
import cip.callagent.LineFeature;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * The calls of the call history that one screen shows: those of one line (or of every line) of one
 * kind (missed, all, placed), newest first, read from the call agent's history lists
 * (device.calls.*).
 */
public class LineCallHistory
{
    /** Shows missed calls. */
    public static final int SHOW_MISSED = 0;
    /** Shows every call. */
    public static final int SHOW_ALL = 1;
    /** Shows placed calls. */
    public static final int SHOW_PLACED = 2;

    /** Kind of a call (getCallType): missed. */
    public static final int TYPE_MISSED = 0;
    /** Kind of a call: received. */
    public static final int TYPE_RECEIVED = 1;
    /** Kind of a call: placed. */
    public static final int TYPE_PLACED = 2;

    private final int lineIndex;
    private final LineFeature lineFeature;
    private int showCallType = SHOW_ALL;
    private CallHistoryProperty.CallHistoryItem[] calls = new CallHistoryProperty.CallHistoryItem[0];

    /**
     * @param lineIndex the line instance (1 and up), or 0 for every line
     */
    public LineCallHistory( final int lineIndex )
    {
        this( lineIndex, null );
    }

    /**
     * @param lineIndex the line instance (1 and up), or 0 for every line
     * @param lineFeature the feature of the line, whose number a call must have too (null: any)
     */
    public LineCallHistory( final int lineIndex, final LineFeature lineFeature )
    {
        this.lineIndex = lineIndex;
        this.lineFeature = lineFeature;
    }

    /**
     * Chooses the calls shown: SHOW_MISSED, SHOW_ALL or SHOW_PLACED. Takes effect on
     * updataLineCallHistory.
     */
    public void setShowCallType( final int showCallType )
    {
        this.showCallType = showCallType;
    }

    private static CallHistoryProperty list( final String name )
    {
        try
        {
            return (CallHistoryProperty)SystemManager.getPropertyManager().getProperty( name );
        }
        catch( PropertyException e )
        {
            return null;
        }
    }

    private String sourceName()
    {
        return showCallType == SHOW_MISSED ? CallHistoryProperty.MISSED
            : showCallType == SHOW_PLACED ? CallHistoryProperty.PLACED : CallHistoryProperty.ALL;
    }

    private boolean onLine( final CallHistoryProperty.CallHistoryItem c )
    {
        return lineIndex == 0 || ( c.getLineIndex() == lineIndex
            && ( lineFeature == null || lineFeature.getDn() == null || lineFeature.getDn().equals( c.getDn() ) ) );
    }

    /**
     * Reads the calls shown again from the history lists.
     */
    public void updataLineCallHistory()
    {
        CallHistoryProperty source = list( sourceName() );
        CallHistoryProperty.CallHistoryItem[] all = source == null ? new CallHistoryProperty.CallHistoryItem[0]
            : source.getCalls();
        Vector shown = new Vector();
        // The lists keep the newest first, as the screen shows them.
        for( int i = 0; i < all.length; i++ )
        {
            if( all[i] != null && onLine( all[i] ) )
            {
                shown.addElement( all[i] );
            }
        }
        CallHistoryProperty.CallHistoryItem[] a = new CallHistoryProperty.CallHistoryItem[shown.size()];
        shown.copyInto( a );
        calls = a;
    }

    /** @return the number of calls shown */
    public int getNumberCalls()
    {
        return calls.length;
    }

    /** @return the calls shown, newest first */
    public CallHistoryProperty.CallHistoryItem[] getCalls()
    {
        return calls.clone();
    }

    /** @return the call at a position (0 the newest), or null */
    public CallHistoryProperty.CallHistoryItem getCall( final int index )
    {
        return index >= 0 && index < calls.length ? calls[index] : null;
    }

    /** @return the newest call, or null */
    public CallHistoryProperty.CallHistoryItem getLastCall()
    {
        return getCall( 0 );
    }

    /** @return the most calls a history list keeps */
    public int getMaxCalls()
    {
        return CallHistoryProperty.MAX_NUMBER_CALLS;
    }

    /**
     * @return the kind of the call at a position: TYPE_MISSED, TYPE_RECEIVED or TYPE_PLACED
     */
    public int getCallType( final int index )
    {
        return typeOf( getCall( index ) );
    }

    /**
     * @return the kind of a call: TYPE_MISSED, TYPE_RECEIVED or TYPE_PLACED
     */
    static int typeOf( final CallHistoryProperty.CallHistoryItem c )
    {
        if( c == null )
        {
            return TYPE_RECEIVED;
        }
        String t = c.getCallType();
        return "missed".equals( t ) ? TYPE_MISSED : "placed".equals( t ) ? TYPE_PLACED : TYPE_RECEIVED;
    }

    /**
     * @return the name of the history list of the call at a position ("" when none)
     */
    public String getName( final int index )
    {
        CallHistoryProperty.CallHistoryItem c = getCall( index );
        return c == null ? "" : c.getCallHistoryName();
    }

    private static boolean same( final CallHistoryProperty.CallHistoryItem a, final CallHistoryProperty.CallHistoryItem b )
    {
        return a == b || ( a.getTimestamp() == b.getTimestamp() && a.getCallDisposition() == b.getCallDisposition()
            && a.getLineIndex() == b.getLineIndex() && a.getDn().equals( b.getDn() ) );
    }

    private static void remove( final String listName, final CallHistoryProperty.CallHistoryItem item )
    {
        CallHistoryProperty p = list( listName );
        if( p == null )
        {
            return;
        }
        CallHistoryProperty.CallHistoryItem[] all = p.getCalls();
        for( int i = 0; i < all.length; i++ )
        {
            if( all[i] != null && same( all[i], item ) )
            {
                p.removeCall( all[i] );
                return;
            }
        }
    }

    /**
     * Deletes a call from the history: from the list of all calls and from the list of its kind.
     *
     * @param item the call
     * @param callType its kind: TYPE_MISSED, TYPE_RECEIVED or TYPE_PLACED
     */
    public void removeCall( final CallHistoryProperty.CallHistoryItem item, final int callType )
    {
        if( item == null )
        {
            return;
        }
        remove( callType == TYPE_MISSED ? CallHistoryProperty.MISSED : callType == TYPE_PLACED
            ? CallHistoryProperty.PLACED : CallHistoryProperty.RECEIVED, item );
        remove( CallHistoryProperty.ALL, item );
        updataLineCallHistory();
    }

    /**
     * Deletes the calls this history shows (every call of every line empties all the lists).
     */
    public void clear()
    {
        if( lineIndex == 0 && showCallType == SHOW_ALL )
        {
            String[] names = { CallHistoryProperty.ALL, CallHistoryProperty.MISSED, CallHistoryProperty.PLACED,
                CallHistoryProperty.RECEIVED };
            for( int i = 0; i < names.length; i++ )
            {
                CallHistoryProperty history = list( names[i] );
                if( history != null )
                {
                    history.clear();
                }
            }
            calls = new CallHistoryProperty.CallHistoryItem[0];
            return;
        }
        updataLineCallHistory();
        CallHistoryProperty.CallHistoryItem[] shown = calls;
        for( int i = 0; i < shown.length; i++ )
        {
            removeCall( shown[i], typeOf( shown[i] ) );
        }
        updataLineCallHistory();
    }
}
