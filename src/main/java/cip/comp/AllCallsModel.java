package cip.comp;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallNumberHandle;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Hashtable;

/**
 * The calls of all lines in the order they began: the call items (list item displays) the call
 * screens hand in on call begin and end, and their count per call state.
 */
public class AllCallsModel extends ComponentModel {

    private final List allCalls = new DoublyLinkedList();

    public AllCallsModel() {
        super("ALLCALLS");
    }

    /** Name of a call's item in the tables the call screens keep. */
    private static String callName(CallNumberHandle handle) {
        return "Call-" + handle.callNumber;
    }

    /** A call began: its item (looked up in calls by name) joins the end of the list. */
    public synchronized void callBegin(CallNumberHandle handle, Hashtable calls) {
        Object item = calls.get(callName(handle));
        if (item != null && allCalls.indexOf(item) < 0) {
            allCalls.add(item);
        }
    }

    /** A call ended: its item leaves the list. */
    public synchronized void callEnd(CallNumberHandle handle, Hashtable calls) {
        Object item = calls.get(callName(handle));
        if (item != null) {
            allCalls.remove(item);
        }
    }

    public List getAllCalls() {
        return allCalls;
    }

    /**
     * Counts the calls of all lines: slot 0 all calls, then one slot per state: 1 OFFHOOK,
     * 2 DIALING, 3 PROCEEDING, 4 RINGOUT, 5 RINGIN, 6 CONNECTED, 7 REMOTEINUSE, 8 LOCALHOLD,
     * 9 REMOTEHOLD, 10 HOLDREVERTED, 11 INACTIVE, 12 WHISPER.
     */
    public synchronized int[] calcCallCountAllLine() {
        int[] count = new int[13];
        ListIterator iterator = allCalls.listIterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!(item instanceof ListItemInterface)) {
                continue;
            }
            count[0]++;
            Feature feature = ((ListItemInterface) item).getFeature();
            if (feature == null) {
                continue;
            }
            CallControlState state = CallControlState.getState(feature.getState());
            if (state == CallControlState.OFFHOOK) {
                count[1]++;
            } else if (state == CallControlState.DIALING) {
                count[2]++;
            } else if (state == CallControlState.PROCEEDING) {
                count[3]++;
            } else if (state == CallControlState.RINGOUT) {
                count[4]++;
            } else if (state == CallControlState.RINGIN) {
                count[5]++;
            } else if (state == CallControlState.CONNECTED) {
                count[6]++;
            } else if (state == CallControlState.REMOTEINUSE) {
                count[7]++;
            } else if (state == CallControlState.LOCALHOLD) {
                count[8]++;
            } else if (state == CallControlState.REMOTEHOLD) {
                count[9]++;
            } else if (state == CallControlState.HOLDREVERTED) {
                count[10]++;
            } else if (state == CallControlState.INACTIVE) {
                count[11]++;
            } else if (state == CallControlState.WHISPER) {
                count[12]++;
            }
        }
        return count;
    }

    protected void featureInvoked(Feature feature, int reason) {
    }

    protected void initialize() {
    }

    protected void dispose() {
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }
}
