/*
 * Carries one Bluetooth event as a set of public fields, and defines a closed set of Type
 * constants that turn a raw event number into a named value. Each constructor with arguments
 * stores the event type and status and fills only the fields it takes. Every other field keeps its
 * default of 0 or null. When DEBUG tracing is on, those constructors log what they received. The
 * event type is stored as a plain int, so a reader turns it back into a constant with Type.get and
 * must handle a null result.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.logger.Level;

/**
 *
 * BtEventInfo -- This class is a place-holder for Bluetooth specific information.
 *
 */
public class BtEventInfo
{
	/**
	 * Set only by the six-argument constructor; every other constructor leaves it null.
	 */
	public String name;
	public int eventType =0;
	public int status = 0;
	public int devId = 0;
	public int cod = 0;
        public int svcClass = 0;
	/**
	 * The six-argument constructor stores the caller's array itself, not a copy, so later changes
	 * the caller makes to it show through here; otherwise null.
	 */
	public byte[] bdAddr;
        public int slId = 0;
	public int reason=0;
	/**
	 * Only the six-argument constructor sets this, to two spaces; every other constructor leaves
	 * it null.
	 */
	public String status_str;

	/**
	 * The constructor is private, so the constants below are the only instances and can be
	 * compared with ==.
	 */
	public static final class Type
	{
		private final int type;
		private final String desc;
		private Type(int type, String desc) { this.type = type; this.desc = desc; }

		public int getValue()
		{
		    return this.type;
		}

		/**
		 * Puts the description first and the number after it in parentheses, e.g.
		 * BT_EVENT_HFG(20).
		 */
		public String toString()
		{
		    StringBuffer b = new StringBuffer(desc);
		    b.append("(").append(type).append(")");
		    return b.toString();
		}

		public static final Type BT_EVENT_RESERVED = new Type(0, "BT_EVENT_RESERVED");
		public static final Type BT_EVENT_BT_START = new Type(1, "BT_EVENT_BT_START");
		public static final Type BT_EVENT_BT_STOP = new Type(2, "BT_EVENT_BT_STOP");
		public static final Type BT_EVENT_INQUIRY_RESULT = new Type(3, "BT_EVENT_INQUIRY_RESULT");
		public static final Type BT_EVENT_INQUIRY_COMPLETE = new Type(4, "BT_EVENT_INQUIRY_COMPLETE");
		public static final Type BT_EVENT_DEVICE_FOUND = new Type(5, "BT_EVENT_DEVICE_FOUND");
		public static final Type BT_EVENT_DEV_DISCOVERY_COMPLETE = new Type(6, "BT_EVENT_DEV_DISCOVERY_COMPLETE");
		public static final Type BT_EVENT_SVC_DISCOVERY_COMPLETE = new Type(7, "BT_EVENT_SVC_DISCOVERY_COMPLETE");
		public static final Type BT_EVENT_PIN_CODE_REQ = new Type(8, "BT_EVENT_PIN_CODE_REQ");
		public static final Type BT_EVENT_PAIR_IND = new Type(9, "BT_EVENT_PAIR_IND");
		public static final Type BT_EVENT_UNPAIR_IND = new Type(10, "BT_EVENT_UNPAIR_IND");
		public static final Type BT_EVENT_SVC_LINK_CONNECT_IND = new Type(11, "BT_EVENT_SVC_LINK_CONNECT_IND");
		public static final Type BT_EVENT_SVC_LINK_CONNECT_REQ = new Type(12, "BT_EVENT_SVC_LINK_CONNECT_REQ");
		public static final Type BT_EVENT_SVC_LINK_DISCONNECT_IND = new Type(13, "BT_EVENT_SVC_LINK_DISCONNECT_IND");
		public static final Type BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL = new Type(14, "BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL");
		public static final Type BT_EVENT_SPEAKER_VOLUME = new Type(15, "BT_EVENT_SPEAKER_VOLUME");
		public static final Type BT_EVENT_MIC_VOLUME = new Type(16, "BT_EVENT_MIC_VOLUME");
		public static final Type BT_EVENT_BUTTON_PRESS = new Type(17, "BT_EVENT_BUTTON_PRESS");
		public static final Type BT_EVENT_AUDIO_CONNECTED = new Type(18, "BT_EVENT_AUDIO_CONNECTED");
		public static final Type BT_EVENT_AUDIO_DISCONNECTED = new Type(19, "BT_EVENT_AUDIO_DISCONNECTED");
		public static final Type BT_EVENT_HFG = new Type(20, "BT_EVENT_HFG");
		/**
		 * BT_EVENT_MAX (21) follows the last ordinary event (20), and the communication error
		 * stands apart at 0xFF (255), so no constant exists for 22 to 254.
		 */
		public static final Type BT_EVENT_MAX = new Type(21, "BT_EVENT_MAX");
		public static final Type BT_EVENT_BTMAN_COMM_ERR = new Type(0xFF, "BT_EVENT_BTMAN_COMM_ERR");

		/**
		 * Returns the shared constant for a raw number; any value without a case, such as 22, 254
		 * or a negative number, gives null, so callers must check the result before using it.
		 */
		public static Type get(int type)
		{
		    switch(type)
		    {
			    case 0:
				    return BT_EVENT_RESERVED;
			    case 1:
				    return BT_EVENT_BT_START;
			    case 2:
				    return BT_EVENT_BT_STOP;
			    case 3:
				    return BT_EVENT_INQUIRY_RESULT;
			    case 4:
				    return BT_EVENT_INQUIRY_COMPLETE;
			    case 5:
				    return BT_EVENT_DEVICE_FOUND;
			    case 6:
				    return BT_EVENT_DEV_DISCOVERY_COMPLETE;
			    case 7:
				    return BT_EVENT_SVC_DISCOVERY_COMPLETE;
			    case 8:
				    return BT_EVENT_PIN_CODE_REQ;
			    case 9:
				    return BT_EVENT_PAIR_IND;
			    case 10:
				    return BT_EVENT_UNPAIR_IND;
			    case 11:
				    return BT_EVENT_SVC_LINK_CONNECT_IND;
			    case 12:
				    return BT_EVENT_SVC_LINK_CONNECT_REQ;
			    case 13:
				    return BT_EVENT_SVC_LINK_DISCONNECT_IND;
			    case 14:
				    return BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL;
			    case 15:
				    return BT_EVENT_SPEAKER_VOLUME;
			    case 16:
				    return BT_EVENT_MIC_VOLUME;
			    case 17:
				    return BT_EVENT_BUTTON_PRESS;
			    case 18:
				    return BT_EVENT_AUDIO_CONNECTED;
			    case 19:
				    return BT_EVENT_AUDIO_DISCONNECTED;
			    case 20:
				    return BT_EVENT_HFG;
			    case 21:
				    return BT_EVENT_MAX;
			    case 0xFF:
				    return BT_EVENT_BTMAN_COMM_ERR;
			    default:
				    return null;
		    }
		}
	}


	/**
	 * Leaves every int at 0 and the strings and address null; callers assign the public fields
	 * directly.
	 */
	public BtEventInfo()
	{
	}

	/**
	 * Status-only form; the trace strings are built only when DEBUG is enabled, and the fields are
	 * set either way.
	 */
	public BtEventInfo(int ev, int st)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the event type is "+ ev);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the status is "+ st);
		}
		eventType = ev;
		status = st;
	}

	/**
	 * Device form: it fills the most fields, including the class-of-device value and the raw
	 * address; the name is traced, but the address and class are not.
	 */
	public BtEventInfo(int ev, int st, int d, byte[] addr, String dname,int COD)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ ev);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the status is "+ st);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the devId is "+ d);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the Device Name is "+ dname);
		}
		eventType = ev;
		status = st;
		devId = d;
		cod=COD;
		bdAddr = addr;
		name = dname;
		status_str = "  ";
	}

	/**
	 * Adds the device id; cod is written as 0, which matches its default.
	 */
	public BtEventInfo(int ev, int st, int d)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the event type is "+ ev);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the status is "+ st);
		}
		eventType = ev;
		status = st;
		devId = d;
		cod=0;
	}

	/**
	 * Adds the service class and the slId index on top of the device id; the trace shows only
	 * event and status.
	 */
	public BtEventInfo(int ev, int st, int d, int cls, int idx)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the event type is "+ ev);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the status is "+ st);
		}

		eventType = ev;
		status = st;
		devId = d;
		cod=0;
		svcClass = cls;
		slId = idx;
	}

	/**
	 * Same as the five-argument form plus a reason code, which every other constructor leaves at
	 * 0.
	 */
	public BtEventInfo(int ev, int st, int d, int cls, int idx, int rsn)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the event type is "+ ev);
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","BT UI: the status is "+ st);
		}
		eventType = ev;
		status = st;
		devId = d;
		cod=0;
		svcClass = cls;
		slId = idx;
		reason = rsn;
	}
}
