/*
 * Holds one call history row for the directory menus: line index, directory number, display text,
 * item number, whether to show a menu, subscription data and, optionally, call type, caller id and
 * timestamp. The shorter constructors set callType to 0 and callerId and timeStamp to empty
 * strings. The constructors without a menu flag pass false.
 */
package cip.dir;

import cip.snf.BLFSubscriptionData;

public class CallHistoryData {
    /**
     * lineIndex and itemNumber are the only non-final fields, so they can be changed after
     * construction; every other field is fixed.
     */
    public int lineIndex;
    public final String directoryNumber;
    public int itemNumber;
    public final String value;
    public final boolean displayMenu;
    public final BLFSubscriptionData subscriptionData;
    public final int callType;
    public final String callerId;
    public final String timeStamp;

    public CallHistoryData(final int lineIdx,
            final String dirNum, final String dsplNm, final int itemNum,
            boolean dsplMnu, BLFSubscriptionData subData) {
        lineIndex = lineIdx;
        directoryNumber = dirNum;
        itemNumber = itemNum;
        // The display name is stored in value.
        value = dsplNm;
        displayMenu = dsplMnu;
        subscriptionData = subData;
        // Rows built without call details get type 0 and empty caller id and timestamp strings
        // rather than null.
        callType = 0;
        callerId = "";
        timeStamp = "";
    }
    
    public CallHistoryData(final int lineIdx, final int type, final String callerId, final String timeStamp,
            final String dirNum, final String dsplNm, final int itemNum,
            boolean dsplMnu, BLFSubscriptionData subData) {
        lineIndex = lineIdx;
        directoryNumber = dirNum;
        itemNumber = itemNum;
        value = dsplNm;
        displayMenu = dsplMnu;
        subscriptionData = subData;
        this.callType = type;
        this.callerId = callerId;
        this.timeStamp = timeStamp;
    }

    public CallHistoryData(final int lineIdx,
            final String dirNum, final String dsplNm, final int itemNum,
            BLFSubscriptionData subData) {
        // Chains to the full constructor with displayMenu set to false.
        this(lineIdx, dirNum, dsplNm, itemNum, false, subData);
    }

    public CallHistoryData(final int lineIdx, final int type, final String callerId, final String timeStamp,
            final String dirNum, final String dsplNm, final int itemNum,
            BLFSubscriptionData subData) {
        // Same as the previous constructor, but keeps the call details and sets displayMenu to
        // false.
        this(lineIdx, type, callerId, timeStamp, dirNum, dsplNm, itemNum, false, subData);
    }
}
