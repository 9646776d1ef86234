package cip.accessories.bluetooth;

/**
 * A hands-free gateway event (event type BT_EVENT_HFG): a command from the headset, with its kind
 * and, for DTMF and outgoing calls, its parameters.
 */
public class BtHfgEventInfo extends BtEventInfo
{
	/**
	 * The kinds of headset command, compared by identity.
	 */
	public static final class Type
	{
		private final int type;
		private final String desc;

		private Type( int type, String desc )
		{
			this.type = type;
			this.desc = desc;
		}

		public int getValue()
		{
			return type;
		}

		public String toString()
		{
			return desc + "(" + type + ")";
		}

		public static final Type BT_HFG_EVENT_ANSWER = new Type( 0, "BT_HFG_EVENT_ANSWER" );
		public static final Type BT_HFG_EVENT_HANGUP = new Type( 1, "BT_HFG_EVENT_HANGUP" );
		public static final Type BT_HFG_EVENT_OUTGOING = new Type( 2, "BT_HFG_EVENT_OUTGOING" );
		public static final Type BT_HFG_EVENT_DTMF = new Type( 3, "BT_HFG_EVENT_DTMF" );
		public static final Type BT_HFG_EVENT_HOLD_AND_ACCEPT = new Type( 4, "BT_HFG_EVENT_HOLD_AND_ACCEPT" );
		public static final Type BT_HFG_EVENT_RELEASE_AND_ACCEPT = new Type( 5, "BT_HFG_EVENT_RELEASE_AND_ACCEPT" );
		public static final Type BT_HFG_EVENT_JOIN = new Type( 6, "BT_HFG_EVENT_JOIN" );
		public static final Type BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ = new Type( 7, "BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ" );
	}

	/**
	 * The tone of a DTMF command.
	 */
	public static class BtHfgEventParamDTMF
	{
		private final int tone;

		public BtHfgEventParamDTMF( int tone )
		{
			this.tone = tone;
		}

		public int getTone()
		{
			return tone;
		}
	}

	/**
	 * An outgoing-call command: redial, dial a speed-dial memory, or dial a number.
	 */
	public static class BtHfgEventParamOutgoing
	{
		/**
		 * The kinds of outgoing-call command, compared by identity.
		 */
		public static final class Action
		{
			private final String desc;

			private Action( String desc )
			{
				this.desc = desc;
			}

			public String toString()
			{
				return desc;
			}

			public static final Action BT_HFG_EVENT_OUTGOING_REDIAL = new Action( "BT_HFG_EVENT_OUTGOING_REDIAL" );
			public static final Action BT_HFG_EVENT_OUTGOING_MEMORY_DIAL = new Action( "BT_HFG_EVENT_OUTGOING_MEMORY_DIAL" );
			public static final Action BT_HFG_EVENT_OUTGOING_DIAL_NUMBER = new Action( "BT_HFG_EVENT_OUTGOING_DIAL_NUMBER" );
		}

		private final Action action;
		private final int memory;
		private final char[] dialNumber;

		public BtHfgEventParamOutgoing( Action action, int memory, char[] dialNumber )
		{
			this.action = action;
			this.memory = memory;
			this.dialNumber = dialNumber;
		}

		public Action getAction()
		{
			return action;
		}

		public int getMemory()
		{
			return memory;
		}

		public char[] getDialNumber()
		{
			return dialNumber;
		}
	}

	private final Type type;
	private final Object params;

	public BtHfgEventInfo( int status, Type type, Object params )
	{
		super( BtEventInfo.Type.BT_EVENT_HFG.getValue(), status );
		this.type = type;
		this.params = params;
	}

	public Type getType()
	{
		return type;
	}

	public Object getParams()
	{
		return params;
	}
}
