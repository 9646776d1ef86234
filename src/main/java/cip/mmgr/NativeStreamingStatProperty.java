/*
 * Builds a list of display strings for one media stream's statistics and writes them out as XML.
 * The constructors and each later update() call look up the stream's session in the session
 * provider and fetch its int statistics array. Each used slot is formatted as text and stored at
 * an index constant whose position matches the same entry in TAG_TABLE. updateLegacyStats fills
 * the second block of indices from the same array. toXml emits every stored value under its tag
 * name, and dumpInfo returns the same pairs as "tag : value" lines.
 */
package cip.mmgr;

import cip.io.FileWriter;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.props.StringListProperty;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sys.SystemManager;
import cip.util.TimeFormat;
import cip.xml.XmlFrameable;
import cip.xml.XmlFrameableListImpl;
import cip.xml.XmlVersionString;

import java.util.Vector;

/**
*   The <code>NativeStreamingStatProperty</code> class
*   extends <code>StringListProperty</code> to provide Xml output
*   of the streaming statistics.
*/
public class NativeStreamingStatProperty extends StringListProperty implements XmlFrameable
{
    /**
     * Tells update() how to read channel; it is TYPE_STREAM_INDEX unless the two-argument
     * constructor supplies another value.
     */
    private int type = 0;
    /**
     * Depending on type, this is either a position in the provider's RTP session array or a
     * session id used directly.
     */
    private int channel;
    /**
     * Set by each update() call, and returned by getChannelId; for both session-id types it is a
     * copy of channel.
     */
    private int sessionId;
    /**
     * Incremented once per updateLegacyStats call on this instance, so it counts refreshes of this
     * object.
     */
    private int reportCount = 0;

    // how the channel argument of the constructor is interpreted
    public static final int TYPE_STREAM_INDEX = 0;
    /**
     * TYPE_SESSION_ID checks the id against the session array, while TYPE_SESSION_ID_VALID skips
     * that check.
     */
    public static final int TYPE_SESSION_ID = 1;
    public static final int TYPE_SESSION_ID_VALID = 2;

    /**
     * 4096 is 2^12 and 65536 is 2^16; toFloatValue divides a fixed-point value by one of them to
     * split whole and fractional parts.
     */
    private static long Q12_FACTOR = 4096;
    private static long Q16_FACTOR = 65536;

    /**
     * Selectors for formatFloat: 0 picks the 2^12 scale and 1 picks the 2^16 scale.
     */
    public static final int VQ_TYPE_MOS_LQK                  = 0;
    public static final int VQ_TYPE_CONCEAL_RATIO            = 1;

    /**
     * With TYPE_SESSION_ID_VALID, a channel equal to -1 makes update() return without changing any
     * stored value.
     */
    public static final int DEFAULT_SESSION_ID         = -1;
    /**
     * Written whenever a time slot is 0, so a missing time is never formatted as a real clock
     * value.
     */
    private static final String ZERO_TIME_FORMAT = "00:00:00";

    private static XmlVersionString version = new XmlVersionString();

    //indices into the tag table
    public static int REMOTE_ADDR = 0;
    /**
     * Each index is the previous one plus one, so declaration order must match TAG_TABLE order:
     * REMOTE_ADDR 0 is "RemoteAddr" and RCVR_REPORT_TIME_RECEIVED 30 is "RcvrReportTimeReceived".
     */
    public static int LOCAL_ADDR = REMOTE_ADDR + 1;
    public static int START_TIME = LOCAL_ADDR + 1;
    public static int STREAM_STATUS = START_TIME + 1;
    public static int NAME = STREAM_STATUS + 1;
    public static int SENDER_PKTS = NAME + 1;
    public static int SENDER_OCTETS = SENDER_PKTS + 1;
    public static int SENDER_CODEC = SENDER_OCTETS + 1;
    public static int SENDER_REPORTS_SENT = SENDER_CODEC + 1;
    public static int SENDER_REPORT_TIME_SENT = SENDER_REPORTS_SENT + 1;
    public static int RCVR_LOST_PKTS = SENDER_REPORT_TIME_SENT + 1;
    public static int AVG_JITTER = RCVR_LOST_PKTS + 1;
    public static int RCVR_CODEC = AVG_JITTER + 1;
    public static int RCVR_REPORTS_SENT = RCVR_CODEC + 1;
    public static int RCVR_REPORT_TIME_SENT = RCVR_REPORTS_SENT + 1;
    public static int RCVR_PKTS = RCVR_REPORT_TIME_SENT + 1;
    public static int RCVR_OCTETS = RCVR_PKTS + 1;
    public static int CMLT_CONCEAL_RATIO = RCVR_OCTETS + 1;
    public static int INTR_CONCEAL_RATIO = CMLT_CONCEAL_RATIO + 1;
    public static int MAX_CONCEAL_RATIO = INTR_CONCEAL_RATIO + 1;
    public static int CONCEALED_SECONDS = MAX_CONCEAL_RATIO + 1;
    public static int SEV_CONCEALED_SECONDS = CONCEALED_SECONDS + 1;
    public static int LATENCY = SEV_CONCEALED_SECONDS + 1;
    public static int MAX_JITTER = LATENCY + 1;
    public static int SENDER_SIZE = MAX_JITTER + 1;
    public static int SENDER_REPORTS_RECEIVED = SENDER_SIZE + 1;
    public static int SENDER_REPORT_TIME_RECEIVED = SENDER_REPORTS_RECEIVED + 1;
    public static int RCVR_SIZE = SENDER_REPORT_TIME_RECEIVED + 1;
    public static int RCVR_DISCARDED = RCVR_SIZE + 1;
    public static int RCVR_REPORTS_RECEIVED = RCVR_DISCARDED + 1;
    public static int RCVR_REPORT_TIME_RECEIVED = RCVR_REPORTS_RECEIVED + 1;
    
    /**
     * This is the last normal index (30), not a count, so the legacy block starts at 31.
     */
    private static int MAX_NORMAL_STATS = RCVR_REPORT_TIME_RECEIVED;

    /* legacy items, filled in by updateLegacyStats */
    private static int DOMAIN = MAX_NORMAL_STATS + 1;
    /**
     * These run from 31 ("Domain") to 44 ("RcvrStartTime"), matching the TAG_TABLE order.
     */
    private static int SENDER_JOINS = MAX_NORMAL_STATS + 2;
    private static int RCVR_JOINS = MAX_NORMAL_STATS + 3;
    private static int BYES = MAX_NORMAL_STATS + 4;
    private static int ROW_STATUS = MAX_NORMAL_STATS + 5;
    private static int SENDER_TOOL = MAX_NORMAL_STATS + 6;
    private static int SENDER_REPORTS = MAX_NORMAL_STATS + 7;
    private static int SENDER_REPORT_TIME = MAX_NORMAL_STATS + 8;
    private static int SENDER_START_TIME = MAX_NORMAL_STATS + 9;
    private static int RCVR_JITTER = MAX_NORMAL_STATS + 10;
    private static int RCVR_TOOLS = MAX_NORMAL_STATS + 11;
    private static int RCVR_REPORTS = MAX_NORMAL_STATS + 12;
    private static int RCVR_REPORT_TIME = MAX_NORMAL_STATS + 13;
    private static int RCVR_START_TIME = MAX_NORMAL_STATS + 14;

    /**
     * IS_VIDEO through REF occupy indices 45 to 48 and are set at the end of update(), not by
     * setDefaultValue.
     */
    public static int    IS_VIDEO = MAX_NORMAL_STATS + 15;
    public static int    CALL_ID = MAX_NORMAL_STATS + 16;
    public static int    GROUP_ID = MAX_NORMAL_STATS + 17;
    public static int    REF = MAX_NORMAL_STATS + 18;

    /**
     * 49, equal to TAG_TABLE.length.
     */
    private static int MAX_STATISTIC = REF + 1;

    /**
     * Entry i is the XML element name and the dumpInfo label for stored value i, so adding a
     * statistic needs both a new entry here and a matching index constant.
     */
    private static final String[] TAG_TABLE =
    {
          "RemoteAddr",
          "LocalAddr",
          "StartTime",
          "StreamStatus",
          "Name",
          "SenderPackets",
          "SenderOctets",
          "SenderCodec",
          "SenderReportsSent",
          "SenderReportTimeSent",
          "RcvrLostPackets",
          "AvgJitter",
          "RcvrCodec",
          "RcvrReportsSent",
          "RcvrReportTimeSent",
          "RcvrPackets",
          "RcvrOctets",
          "CmltveConcealRatio",
          "IntervalConcealRatio",
          "MaxConcealRatio",
          "ConcealSecs",
          "SeverelyConcealSecs",
          "Latency",
          "MaxJitter",
          "SenderSize",
          "SenderReportsReceived",
          "SenderReportTimeReceived",
          "RcvrSize",
          "RcvrDiscarded",
          "RcvrReportsReceived",
          "RcvrReportTimeReceived",
          "Domain",
          "SenderJoins",
          "ReceiverJoins",
          "Byes",
          "RowStatus",
          "SenderTool",
          "SenderReports",
          "SenderReportTime",
          "SenderStartTime",
          "RcvrJitter",
          "ReceiverTool",
          "RcvrReports",
          "RcvrReportTime",
          "RcvrStartTime",
          "IsVideo",
          "CallId",
          "GroupId",
          "Ref"
    };

    /**
     * Filled on first use by getMediaManager and reused afterwards.
     */
    private IMediaManager mediaManager;

    // number of digits after the decimal point in formatted floats
    static final int FRACTION_LENGTH = 4;

    public NativeStreamingStatProperty(int channel)
    {
        // The value array has one slot per tag (49), so every index constant above fits.
        super(  new String[TAG_TABLE.length]);

        this.channel = channel;
        type = TYPE_STREAM_INDEX;

        //set up our string list (ie the tag table)
        update();
    }

    /**
     * update() runs at once here, so the session provider must already be available when this
     * object is built.
     */
    public NativeStreamingStatProperty(int channel, int type)
    {
        super(  new String[TAG_TABLE.length]);

        this.channel = channel;
        this.type = type;

        //set up our string list (ie the tag table)
        update();
    }

    private IMediaManager getMediaManager()
    {
	// The service lookup happens only on the first call; later calls return the cached interface.
	if (this.mediaManager == null)
	{
            this.mediaManager = (IMediaManager)
                SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
        }

	return this.mediaManager;
    }

    public int getChannelId()
    {
        // Returns the session id resolved by the most recent update(), not the raw channel
        // argument.
        return sessionId;
    }

    public void update()
    {
        int[] stats = null;
        // The provider is looked up by name on every call.
        MsProvider sessMgr = (MsProvider)SessionManagerImpl.getInstance().getProvider("MSPROVIDER");

        if (this.type == TYPE_STREAM_INDEX)
        {
            // channel indexes the session array; an id below zero marks an empty slot, and every
            // field then gets a zero default.
            this.sessionId = sessMgr.getRTPSessions()[channel];
            if (sessionId < 0)
            {
                setDefaultValue();
                return;
            }

            stats = sessMgr.getMediaStatistics(this.sessionId);
        }
        else if (this.type == TYPE_SESSION_ID)
        {
            // Here channel is taken as a session id, and statistics are fetched only if it appears
            // among the first six entries of the session array.
            this.sessionId = channel;
            boolean isValid = false;

            int[] session = sessMgr.getRTPSessions();
            // Only indices 0 through 5 are compared.
            for (int i=0; i < 6; i++)
            {
                if (this.sessionId == session[i])
                {
                   isValid = true;
                   stats = sessMgr.getMediaStatistics(this.sessionId);
                   break;
                }
            }

            // An id that is not found leaves every previously stored value in place.
            if (!isValid)
                return;
        }
        else if (this.type == TYPE_SESSION_ID_VALID)
        {
            this.sessionId = channel;
            if (this.sessionId == DEFAULT_SESSION_ID)
                return;

            // No membership check is made here; the provider receives the id as given.
            stats = sessMgr.getMediaStatistics(this.sessionId);
        }

        // Streaming status
        int[] statArray = new int[4];
        // Slot 27 above 1 selects phrase 415; otherwise phrase 258 is used, the same phrase
        // setDefaultValue uses.
        if (stats[ 27 ] > 1)
        {
            setValue(STREAM_STATUS, PhraseTags.getPhraseText(415));
        }
        else
        {
            setValue(STREAM_STATUS, PhraseTags.getPhraseText(258));
        }

        // Remote Address: compile an IP address
        statArray[0] = stats[ 13 ];
        // Slots 13 to 16 are the four 32-bit words of the remote address, and slot 17 is its port.
        statArray[1] = stats[ 14 ];
        statArray[2] = stats[ 15 ];
        statArray[3] = stats[ 16 ];

        // the port is stored in the same array, just after the address
        setValue(REMOTE_ADDR, convertAndFormatAddressAndPort(
                statArray, stats[ 17 ]));

        // Local Address: compile an IP address
        statArray[0] = stats[ 18 ];
        // Slots 18 to 21 are the local address words, and slot 22 is its port.
        statArray[1] = stats[ 19 ];
        statArray[2] = stats[ 20 ];
        statArray[3] = stats[ 21 ];

        // the port is stored in the same array, just after the address
        setValue(LOCAL_ADDR, convertAndFormatAddressAndPort(
                statArray, stats[ 22 ]));

        // Start time
        if (stats[ 28 ] == 0) {
            // Time slots hold seconds and are multiplied by 1000 after widening to long; for
            // example, 90 becomes 90000 ms, and a large value such as 3,000,000 does not overflow
            // int arithmetic.
            setValue(START_TIME, ZERO_TIME_FORMAT );
        } else {
            setValue(START_TIME, TimeFormat.formatTimeString(
                     new Integer(stats[ 28 ]).longValue() * 1000L));
        }

        // The host name is read from the property manager, so every stream reports the same name.
        setValue(NAME,
            SystemManager.getPropertyManager().getProperty(
                        "device.settings.network.hostname").toString());

        // Sender packets
        setValue(SENDER_PKTS, toUnsigned32BitIntValue(
            stats[2]));

        // Sender octets
        setValue(SENDER_OCTETS, toUnsigned32BitIntValue(
            stats[ 7 ]));

        // Sender codec
        if (stats[ 11 ] == 0)
        {
            // Codec id 0 shows phrase 862; any other id is turned into a name by
            // CallStats.getCodec.
            setValue(SENDER_CODEC,
                PhraseTags.getPhraseText(862));
        }
        else
        {
            setValue(SENDER_CODEC,
                CallStats.getCodec(stats[ 11 ]));
        }

        // Sender Reports Sent
        setValue(SENDER_REPORTS_SENT, toUnsigned32BitIntValue(
            stats[45]));

        // Slot 46 holds the time a sender report was sent, and 0 follows the same zero-time rule
        // as the start time.
        if (stats[ 46 ] == 0)
        {
            setValue(SENDER_REPORT_TIME_SENT, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(SENDER_REPORT_TIME_SENT,
                TimeFormat.formatTimeString(
                   new Integer(stats[ 46 ]).longValue() * 1000L));
        }

        // Lost packets
        setValue(RCVR_LOST_PKTS, toUnsigned32BitIntValue(
                   stats[ 6 ]));

        // Avg Jitter
        setValue(AVG_JITTER,
            String.valueOf(
               stats[ 3 ]));

        // Receiver Codec
        if (stats[ 12 ] == 0)
        {
            setValue(RCVR_CODEC,
                PhraseTags.getPhraseText(862));
        }
        else
        {
            setValue(RCVR_CODEC,
                CallStats.getCodec(stats[ 12 ]));
        }

        // Receiver Reports Sent
        setValue(RCVR_REPORTS_SENT, toUnsigned32BitIntValue(
            stats[ 49 ]));

        // Slot 50 holds the receiver-report sent time.
        if (stats[ 50 ] == 0)
        {
            setValue(RCVR_REPORT_TIME_SENT, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(RCVR_REPORT_TIME_SENT,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 50 ]).longValue() * 1000L));
        }

        // Receiver Packets
        setValue(RCVR_PKTS, toUnsigned32BitIntValue(stats[ 1 ]));

        // Receiver Octets
        setValue(RCVR_OCTETS, toUnsigned32BitIntValue(stats[ 8 ]));

        // Cumulative Conceal Ratio
        setValue(CMLT_CONCEAL_RATIO, toFloatValue(
            stats[ 38 ], Q16_FACTOR));

        // Interval Conceal Ratio
        setValue(INTR_CONCEAL_RATIO, toFloatValue(
            stats[ 39 ],  Q16_FACTOR));

        // Maximum Conceal Ratio
        setValue(MAX_CONCEAL_RATIO, toFloatValue(
           stats[ 40 ],  Q16_FACTOR));

        // Concealed Seconds
        setValue(CONCEALED_SECONDS, toUnsigned32BitIntValue(
           stats[ 32 ]));

        // Severely Concealed Seconds
        setValue(SEV_CONCEALED_SECONDS, toUnsigned32BitIntValue(
           stats[ 33 ]));

        // Latency
        setValue(LATENCY,
           String.valueOf(stats[ 44 ]));

        // Max Jitter
        setValue(MAX_JITTER,
           String.valueOf(stats[ 4 ]));

        // Sender Size (in mseconds)
        setValue(SENDER_SIZE,
            PhraseTags.MILLISECONDS_ADDENDUM.toString(stats[ 9 ]));

        // Sender Reports Received
        setValue(SENDER_REPORTS_RECEIVED, toUnsigned32BitIntValue(
            stats[ 47 ]));

        // Slot 48 holds the sender-report received time.
        if (stats[ 48 ] == 0)
        {
            setValue(SENDER_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(SENDER_REPORT_TIME_RECEIVED,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 48 ]).longValue() * 1000L));
        }

        // Receiver Size (in mseconds)
        setValue(RCVR_SIZE,
            PhraseTags.MILLISECONDS_ADDENDUM.toString(stats[ 10 ]));

        // Discarded packets
        setValue(RCVR_DISCARDED, toUnsigned32BitIntValue(
            stats[ 5 ]));

        // Receiver Reports Received
        setValue(RCVR_REPORTS_RECEIVED, toUnsigned32BitIntValue(
            stats[ 51 ]));

        // Slot 52 holds the receiver-report received time.
        if (stats[ 52 ] == 0)
        {
            setValue(RCVR_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(RCVR_REPORT_TIME_RECEIVED,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 52 ]).longValue() * 1000L));
        }

        // Fill in the legacy statistics
        updateLegacyStats(stats);

        // Only a value of exactly 2 in slot 53 selects phrase 583; every other value selects 584.
        if (stats[ 53 ] ==  2)
        {
           setValue(IS_VIDEO, PhraseTags.getPhraseText(583));
        }
        else
        {
           setValue(IS_VIDEO, PhraseTags.getPhraseText(584));
        }

        // Slot 56 fills CALL_ID and slot 55 fills GROUP_ID; REF is derived from slot 56 as well.
        setValue(CALL_ID, String.valueOf(stats[ 56 ]));
        setValue(GROUP_ID, String.valueOf(stats[ 55 ]));
        setValue(REF, getCallRefByCallId(stats[ 56 ]));
    }

    /**
     * Returns the id in decimal, so REF always shows the same text as CALL_ID.
     */
    private String getCallRefByCallId(int id)
    {
        return String.valueOf(id);
    }

    /**
     * Fills only the normal indices 0 to 30; the legacy block and IS_VIDEO through REF keep their
     * earlier values, which are null on a new object and print as empty in toXml.
     */
    private void setDefaultValue()
    {
        // Counters get "0", codecs get CallStats.getCodec(0), and both addresses use the string
        // overload with an empty address, which gives "/0".
        String val = String.valueOf(0);

        // Streaming status
        setValue(STREAM_STATUS,
            PhraseTags.getPhraseText(258));

        // Remote Address: compile an IP address
        setValue(REMOTE_ADDR, convertAndFormatAddressAndPort("", 0));

        // Local Address: compile an IP address
        setValue(LOCAL_ADDR, convertAndFormatAddressAndPort("", 0));

        // The zero-time text is reused for every time field in the default set.
        setValue(START_TIME, ZERO_TIME_FORMAT );

        setValue(NAME,
            SystemManager.getPropertyManager().getProperty(
                        "device.settings.network.hostname").toString());

        // Sender packets
        setValue(SENDER_PKTS, val);

        // Sender octets
        setValue(SENDER_OCTETS, val );

        // Sender codec
        setValue(SENDER_CODEC,
            CallStats.getCodec(0));

        // Sender Reports Sent
        setValue(SENDER_REPORTS_SENT, val);

        setValue(SENDER_REPORT_TIME_SENT, ZERO_TIME_FORMAT );

        // Lost packets
        setValue(RCVR_LOST_PKTS, val);

        // Avg Jitter
        setValue(AVG_JITTER, val);

        // Receiver Codec
        setValue(RCVR_CODEC,
            CallStats.getCodec(0));

        // Receiver Reports Sent
        setValue(RCVR_REPORTS_SENT, val);

        setValue(RCVR_REPORT_TIME_SENT, ZERO_TIME_FORMAT );

        // Receiver Packets
        setValue(RCVR_PKTS, val);

        // Receiver Octets
        setValue(RCVR_OCTETS, val);

        // Cumulative Conceal Ratio
        setValue(CMLT_CONCEAL_RATIO,
            toFloatValue(0L, Q16_FACTOR));

        // Interval Conceal Ratio
        setValue(INTR_CONCEAL_RATIO,
            toFloatValue(0L, Q16_FACTOR));

        // Maximum Conceal Ratio
        setValue(MAX_CONCEAL_RATIO,
            toFloatValue(0L, Q16_FACTOR));

        // Concealed Seconds
        setValue(CONCEALED_SECONDS, val);

        // Severely Concealed Seconds
        setValue(SEV_CONCEALED_SECONDS, val);

        // Latency
        setValue(LATENCY, val);

        // Max Jitter
        setValue(MAX_JITTER, val);

        // Sender Size (in mseconds)
        setValue(SENDER_SIZE,
            PhraseTags.MILLISECONDS_ADDENDUM.toString(0));

        // Sender Reports Received
        setValue(SENDER_REPORTS_RECEIVED, val);

        setValue(SENDER_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT);

        // Receiver Size (in mseconds)
        setValue(RCVR_SIZE,
            PhraseTags.MILLISECONDS_ADDENDUM.toString(0));

        // Discarded packets
        setValue(RCVR_DISCARDED, val);

        // Receiver Reports Received
        setValue(RCVR_REPORTS_RECEIVED, val);

        setValue(RCVR_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT);
    }

    /**
     * Packs the four address words into 16 bytes, writing each word least significant byte first;
     * for example, word 0x04030201 becomes bytes 01 02 03 04.
     */
    private final String convertAndFormatAddressAndPort(int[] stats, int port)
    {
        final int VALUES_PER_UINT32 = 4;
        // 4 words of 4 bytes each give 16 bytes, the width of an IPv6 address.
        byte[] byteArray = new byte[VALUES_PER_UINT32 * VALUES_PER_UINT32];

        // process each integer uint32 in the stats array
        for (int i=0; i < VALUES_PER_UINT32; i++)
        {
            int value = stats[i];

            // fill in each byte, least significant first
            for (int j=0; j < VALUES_PER_UINT32; j++)
            {
                byteArray[j + VALUES_PER_UINT32 * i] = (byte)value;
                // Each shift moves the next byte into the low 8 bits, which the (byte) cast then
                // keeps.
                value >>>= 8;
            }
        }

        // First deal with mapped v6 addresses, which are shown as v4
        // (type 0: IPv4, type 1: IPv6)
        IpAddress address = null;
        String addrString = null;
        // Word 1 all ones (-1) and words 2 and 3 zero selects type 0, formatted as "addr/port";
        // every other pattern selects type 1, formatted as "[addr]:port".
        if ((stats[1] == -1) && (stats[2] == 0x0) && (stats[3] == 0x0))
        {
           address = new IpAddress(0, byteArray);
           // An any-local address produces an empty string, and the port is dropped too.
           if (address.isAnyLocalAddress())
           {
               addrString =  "";
           }
           else
           {
               addrString = address.toString() + "/" + String.valueOf(port);
           }
        }
        else
        {
           address = new IpAddress(1, byteArray);
           if (address.isAnyLocalAddress())
           {
               addrString =  "";
           }
           else
           {
               addrString = "[" + address.toString() + "]:" + String.valueOf(port);
           }
        }

        return addrString;
    }

    /**
     * Formats an address held as text: an empty address gives "/port", an IPv6 literal without
     * brackets is wrapped as "[addr]:port", and an address with both brackets gets ":port".
     */
    private final String convertAndFormatAddressAndPort(String address, int port)
    {
        // setDefaultValue is the only caller here and passes "" with port 0, which produces "/0".
        if(("").equals(address))
        {
	    return "/"+ (String.valueOf(port));
        }
        // Otherwise.. we are dealing with legit data. An address
        // and a port.
        // Check to see if this is a IPv6 address
        int addr6openBracket = address.indexOf("[");
        int addr6CloseBracket = address.indexOf("]");

        // No brackets around the address.
        if( (addr6openBracket == -1) && (addr6CloseBracket==-1))
        {
            // Check if this is an actual IPv6 address. If
            // yes, then we need to bracket the address.
            if(NetUtil.isIpv6Address(address))
            {
                return ""+ "[" + address + "]:" + String.valueOf(port);
            }
            else
            {
	        return "" + address + "" + "/" + (String.valueOf(port));
            }
        }
        // It is a bracketed v6 address.
        else if ( (addr6openBracket !=-1) &&(addr6CloseBracket !=-1))
        {
	    return ""+ address + "" + ":" + (String.valueOf(port));
        }
        else
        {
       	    // An address with only one bracket falls through to the slash form.
       	    return "" + address + "" + "/" + String.valueOf(port);
        }
    }

    /**
     * Fills the legacy indices 31 to 44 from the same array that update() used, and is called
     * after the normal fields are set.
     */
    private final void updateLegacyStats(int[] stats)
    {
        setValue(DOMAIN, "snmpUDPDomain");
	    setValue(SENDER_JOINS,
               toUnsigned32BitIntValue( stats[ 41 ]));
	    setValue(RCVR_JOINS,
               toUnsigned32BitIntValue( stats[ 42 ]));
	    setValue(BYES,
               toUnsigned32BitIntValue( stats[ 43 ]));

        // ROW_STATUS needs slot 27 above 1 and either slot 127 or slot 128 above 1, so the
        // statistics array must have at least 129 entries.
        if(stats[ 27 ] > 1 &&
            (stats[ 127 ] > 1 ||
              stats[ 128 ] > 1))
	{
            setValue(ROW_STATUS,
               PhraseTags.getPhraseText(415));
        }
        else
        {
            setValue(ROW_STATUS,
               PhraseTags.getPhraseText(258));
        }

        // Sender codec
        if ( stats[ 11 ] == 0)
        {
            setValue(SENDER_TOOL,
                PhraseTags.getPhraseText(862));
	    }
	    else
	    {
            setValue(SENDER_TOOL,
                CallStats.getCodec(stats[ 11 ]));
	    }

        // The pre-increment makes the first refresh show "1"; RCVR_REPORTS below reads the count
        // without incrementing it, so both show the same number.
        setValue(SENDER_REPORTS, String.valueOf(++reportCount));

        // SENDER_REPORT_TIME and RCVR_REPORT_TIME both read slot 30, so they always match.
        if (stats[ 30 ] == 0)
        {
            setValue(SENDER_REPORT_TIME, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(SENDER_REPORT_TIME,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 30 ]).longValue() * 1000L));
        }

        // Slot 23 feeds the sender start time and slot 25 the receiver start time.
        if (stats[ 23 ] == 0)
        {
            setValue(SENDER_START_TIME, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(SENDER_START_TIME,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 23 ]).longValue() * 1000L));
        }

        // Slot 4 also feeds MAX_JITTER, so these two values always agree.
        setValue(RCVR_JITTER,
            String.valueOf(
               stats[ 4 ]));

        // Receiver codec
        if ( stats[ 12 ] == 0)
        {
            setValue(RCVR_TOOLS,
                PhraseTags.getPhraseText(862));
	    }
	    else
	    {
            setValue(RCVR_TOOLS,
                CallStats.getCodec(stats[ 12 ]));
	    }

        setValue(RCVR_REPORTS,
            String.valueOf(reportCount));

        if (stats[ 30 ] == 0)
        {
            setValue(RCVR_REPORT_TIME, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(RCVR_REPORT_TIME,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 30 ]).longValue() * 1000L));
        }

        if (stats[ 25 ] == 0)
        {
            setValue(RCVR_START_TIME, ZERO_TIME_FORMAT );
        }
        else
        {
            setValue(RCVR_START_TIME,
                TimeFormat.formatTimeString(
                    new Integer(stats[ 25 ]).longValue() * 1000L));
        }
    }

    /**
    *   The <code>dispose</code> method has nothing to release.
    */
    public void dispose()
    {
    }

    /**
    *   The <code>toXml</code> method writes an xml document out
    *   to the writer
    *   @param   printWriter writer to write to
    */
    public void toXml(FileWriter printWriter)
    {
        // The anonymous frame supplies tag names from TAG_TABLE and reads each value from this
        // object by index.
        XmlFrameableListImpl frame = new XmlFrameableListImpl()
        {
            // Wraps all the tag elements in one StreamingStatistics element.
            private final static String MY_TAG = "StreamingStatistics";

            protected String[] getTagList()
            {
                return TAG_TABLE;
            }

            protected void printValue(FileWriter writer, int tag)
            {
                // tag is a position in TAG_TABLE, which equals the stored value index.
                String value = NativeStreamingStatProperty.this.getValue(tag);
                if (value == null)
                {
                    value = "";
                }

                writer.print(value);
            }

            protected void printTagName(FileWriter writer)
            {
                writer.print(MY_TAG);
            }
        };

        //print header
        printWriter.print(new XmlVersionString().xmlToString());

        // The version header must be printed before the frame so that it comes first in the
        // output.
        frame.toXml(printWriter);
    }

    // Static helper method to handle this float format
    public static String formatFloat(long val, int floatType)
    {
        // Converts a fixed-point value using the scale that floatType selects; an unknown type
        // returns the literal "0.0000" without reading val.
        switch (floatType)
        {
            case VQ_TYPE_MOS_LQK:
                return NativeStreamingStatProperty.toFloatValue(val, Q12_FACTOR);

            case VQ_TYPE_CONCEAL_RATIO:
                return NativeStreamingStatProperty.toFloatValue(val, Q16_FACTOR);

            default:
                return "0.0000";
        }
    }

    /**
     * For example, 98304 at the 2^16 scale gives whole part 1 and fraction (32768 * 10000) / 65536
     * = 5000, so the result is "1.5000"; at the 2^12 scale, 13312 gives "3.2500".
     */
    private static String toFloatValue(long value, long factor)
    {
       // Integer division gives the whole part; for a non-negative value the fraction is below
       // 10000, so its digits are cut off after four places.
       String val = Long.toString((value / factor));

       // fractional part, scaled to four digits
       String fpPart = Long.toString(((value % factor) * 10000L) / factor);

       // Round off any digit beyond the fraction length
       if (fpPart.length() > FRACTION_LENGTH)
       {
          // The fifth character of the fraction decides whether it is adjusted before being cut
          // back to four characters.
          Integer checkValue = new Integer(fpPart.substring(FRACTION_LENGTH, FRACTION_LENGTH+1));

          // Round up
          if (checkValue.intValue() > 4)
          {
              // get value using correct rounding logic...
              fpPart = Long.toString(((value % factor) * 10000L) / factor + (10 - checkValue.intValue()));
          }

              fpPart = fpPart.substring(0, FRACTION_LENGTH);
       }

       // Leading zeros keep the place value; for example, fraction 500 becomes "0500", giving
       // "0.0500".
       while(fpPart.length() < FRACTION_LENGTH)
       {
          fpPart = "0" + fpPart;
       }

       return (val + "." + fpPart);
    }

    // Formats the int as an unsigned 32 bit value.
    private String toUnsigned32BitIntValue(int value)
    {
        // If we hit the high bit then we have to switch this value
        long value1 = ((long)value) << 32;
        // Shifting left 32 bits and then unsigned right 32 bits zero-extends the int, so -1
        // becomes 4294967295.
        value1 = value1 >>> 32;
        long val = 0;

        // Now if it is greater than the high bit...
        val = value1 & 0xffffffff80000000L;
        // val holds bit 31 alone (2147483648), and the low 31 bits are added back, so -2147483648
        // prints "2147483648".
        if (val > 0L)
        {
           // Set the max bit
           val = 0x0000000080000000L;
        }

        // Now add back the value taken out
        val +=  (value1 & 0x000000007fffffffL);

        // Now convert this value to a string
        return Long.toString(val);
    }

    /**
     * Returns one "Tag : value" line for each of the 49 tags; a value that was never set prints as
     * "null" through string concatenation.
     */
    public String [] dumpInfo()
    {
        Vector info = new Vector();

        for (int i=0; i < TAG_TABLE.length; i++)
        {
            info.add(TAG_TABLE[i] + " : " + getValue(i));
        }

        String[] stats = new String[info.size()];
        info.toArray(stats);
        return stats;
    }
}
