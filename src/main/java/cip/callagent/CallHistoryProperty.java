package cip.callagent;

import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * A list of the phone's call history, kept across restarts: "device.calls.missed",
 * "device.calls.received", "device.calls.placed" and "device.calls.all" (every call of the three).
 * The call agent adds an entry to its list and to the all list for every call that ends; each
 * list keeps the newest MAX_NUMBER_CALLS, newest first.
 */
public final class CallHistoryProperty extends Property
{
	/** The most calls a list keeps. */
	public static final int MAX_NUMBER_CALLS = 100;

	/** Name of the list of all calls. */
	public static final String ALL = "device.calls.all";
	/** Name of the list of missed calls. */
	public static final String MISSED = "device.calls.missed";
	/** Name of the list of received calls. */
	public static final String RECEIVED = "device.calls.received";
	/** Name of the list of placed calls. */
	public static final String PLACED = "device.calls.placed";

	/** Disposition of a missed call. */
	public static final int DISPOSITION_MISSED = 0;
	/** Disposition of a received call. */
	public static final int DISPOSITION_RECEIVED = 1;
	/** Disposition of a placed call. */
	public static final int DISPOSITION_PLACED = 2;
	/** Disposition of a call received on a shared line elsewhere. */
	public static final int DISPOSITION_REMOTE_RECEIVED = 5;
	/** Disposition of a call placed on a shared line elsewhere. */
	public static final int DISPOSITION_REMOTE_PLACED = 6;

	private static final int VERSION = 1;

	/**
	 * The caller id of one leg of a call of the history.
	 */
	public static final class CallerId
	{
		public final String callingPartyName;
		public final String callingPartyNumber;
		public final String alternateCallingPartyNumber;
		public final String calledPartyName;
		public final String calledPartyNumber;

		public CallerId(String callingPartyName, String callingPartyNumber, String alternateCallingPartyNumber,
			String calledPartyName, String calledPartyNumber)
		{
			this.callingPartyName = callingPartyName == null ? "" : callingPartyName;
			this.callingPartyNumber = callingPartyNumber == null ? "" : callingPartyNumber;
			this.alternateCallingPartyNumber = alternateCallingPartyNumber == null ? "" : alternateCallingPartyNumber;
			this.calledPartyName = calledPartyName == null ? "" : calledPartyName;
			this.calledPartyNumber = calledPartyNumber == null ? "" : calledPartyNumber;
		}
	}

	/**
	 * One call of the history.
	 */
	public static final class CallHistoryItem
	{
		/** The caller ids of the legs of the call (one for a plain call). */
		public CallerId[] callerId;

		private String callHistoryName;
		private int disposition;
		private long timestamp;
		private long durationMs;
		private int lineIndex;
		private String dn;
		private String lineLabel;
		private String callingPartyName;
		private String callingPartyNumber;
		private String alternateCallingPartyNumber;
		private String calledPartyName;
		private String calledPartyNumber;
		private String huntPilotName;
		private String huntPilotNumber;
		private String displayText;

		/**
		 * @param callHistoryName the list the call belongs to (MISSED, RECEIVED or PLACED)
		 * @param disposition one of the DISPOSITION_* values
		 * @param timestamp when the call began, in ms
		 * @param durationMs how long it was connected, in ms
		 */
		public CallHistoryItem(String callHistoryName, int disposition, long timestamp, long durationMs,
			int lineIndex, String dn, String lineLabel, CallPartyId calling, CallPartyId called,
			CallPartyId huntPilot, String displayText)
		{
			this.callHistoryName = callHistoryName;
			this.disposition = disposition;
			this.timestamp = timestamp;
			this.durationMs = durationMs;
			this.lineIndex = lineIndex;
			this.dn = nn(dn);
			this.lineLabel = nn(lineLabel);
			this.callingPartyName = calling == null ? "" : calling.partyName;
			this.callingPartyNumber = calling == null ? "" : calling.partyNumber;
			this.alternateCallingPartyNumber = "";
			this.calledPartyName = called == null ? "" : called.partyName;
			this.calledPartyNumber = called == null ? "" : called.partyNumber;
			this.huntPilotName = huntPilot == null ? "" : huntPilot.partyName;
			this.huntPilotNumber = huntPilot == null ? "" : huntPilot.partyNumber;
			this.displayText = nn(displayText);
			this.callerId = new CallerId[] { new CallerId(callingPartyName, callingPartyNumber, alternateCallingPartyNumber,
				calledPartyName, calledPartyNumber) };
		}

		private CallHistoryItem()
		{
		}

		private static String nn(String s)
		{
			return s == null ? "" : s;
		}

		/** Returns the name of the list the call belongs to. */
		public String getCallHistoryName()
		{
			return callHistoryName;
		}

		/** Returns the disposition (DISPOSITION_*). */
		public int getCallDisposition()
		{
			return disposition;
		}

		/** Returns the kind of the call: "missed", "received" or "placed". */
		public String getCallType()
		{
			return disposition == DISPOSITION_MISSED ? "missed"
				: disposition == DISPOSITION_PLACED || disposition == DISPOSITION_REMOTE_PLACED ? "placed" : "received";
		}

		/** True for a call of a shared line taken or placed elsewhere. */
		public boolean isRemote()
		{
			return disposition == DISPOSITION_REMOTE_RECEIVED || disposition == DISPOSITION_REMOTE_PLACED;
		}

		/** Returns when the call began, in ms. */
		public long getTimestamp()
		{
			return timestamp;
		}

		/** Returns how long the call was connected, "HH:MM:SS" as the call details read it; "00:00:00" when never connected. */
		public String getCallDuration()
		{
			long s = durationMs <= 0 ? 0 : durationMs / 1000;
			return String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
		}

		/** Returns the instance of the line of the call. */
		public int getLineIndex()
		{
			return lineIndex;
		}

		/** Returns the directory number of the line of the call. */
		public String getDn()
		{
			return dn;
		}

		/** Returns the label of the line of the call. */
		public String getLineLabel()
		{
			return lineLabel;
		}

		/** Returns the number of caller ids (legs) the entry holds. */
		public int getCallerIdCount()
		{
			return callerId.length;
		}

		public String getCallingPartyName()
		{
			return callingPartyName;
		}

		/** Returns the calling name of one caller id of the entry. */
		public String getCallingPartyName(int index)
		{
			return index >= 0 && index < callerId.length ? callerId[index].callingPartyName : callingPartyName;
		}

		public String getCallingPartyNumber()
		{
			return callingPartyNumber;
		}

		/** Returns the calling number of one caller id of the entry. */
		public String getCallingPartyNumber(int index)
		{
			return index >= 0 && index < callerId.length ? callerId[index].callingPartyNumber : callingPartyNumber;
		}

		/** Returns the caller's alternate (dialable) number, "" if none. */
		public String getAlternateCallingPartyNumber()
		{
			return alternateCallingPartyNumber;
		}

		/** Returns the alternate number of one caller id of the entry. */
		public String getAlternateCallingPartyNumber(int index)
		{
			return index >= 0 && index < callerId.length ? callerId[index].alternateCallingPartyNumber : alternateCallingPartyNumber;
		}

		/** Returns the calling party as a SIP address. */
		public String getCallingPartyUri()
		{
			return callingPartyNumber;
		}

		public String getCalledPartyName()
		{
			return calledPartyName;
		}

		public String getCalledPartyNumber()
		{
			return calledPartyNumber;
		}

		/** Returns the called party as a SIP address. */
		public String getCalledPartyUri()
		{
			return calledPartyNumber;
		}

		public String getHuntPilotName()
		{
			return huntPilotName;
		}

		public String getHuntPilotNumber()
		{
			return huntPilotNumber;
		}

		/** Returns the label the call server gave the call. */
		public String getDisplayText()
		{
			return displayText;
		}

		void write(DataOutput out) throws IOException
		{
			out.writeUTF(callHistoryName);
			out.writeInt(disposition);
			out.writeLong(timestamp);
			out.writeLong(durationMs);
			out.writeInt(lineIndex);
			out.writeUTF(dn);
			out.writeUTF(lineLabel);
			out.writeUTF(callingPartyName);
			out.writeUTF(callingPartyNumber);
			out.writeUTF(alternateCallingPartyNumber);
			out.writeUTF(calledPartyName);
			out.writeUTF(calledPartyNumber);
			out.writeUTF(huntPilotName);
			out.writeUTF(huntPilotNumber);
			out.writeUTF(displayText);
		}

		static CallHistoryItem read(DataInput in) throws IOException
		{
			CallHistoryItem i = new CallHistoryItem();
			i.callHistoryName = in.readUTF();
			i.disposition = in.readInt();
			i.timestamp = in.readLong();
			i.durationMs = in.readLong();
			i.lineIndex = in.readInt();
			i.dn = in.readUTF();
			i.lineLabel = in.readUTF();
			i.callingPartyName = in.readUTF();
			i.callingPartyNumber = in.readUTF();
			i.alternateCallingPartyNumber = in.readUTF();
			i.calledPartyName = in.readUTF();
			i.calledPartyNumber = in.readUTF();
			i.huntPilotName = in.readUTF();
			i.huntPilotNumber = in.readUTF();
			i.displayText = in.readUTF();
			i.callerId = new CallerId[] { new CallerId(i.callingPartyName, i.callingPartyNumber, i.alternateCallingPartyNumber,
				i.calledPartyName, i.calledPartyNumber) };
			return i;
		}
	}

	private final Vector calls = new Vector();

	public CallHistoryProperty()
	{
	}

	/** Returns the calls of the list, newest first. */
	public synchronized CallHistoryItem[] getCalls()
	{
		CallHistoryItem[] a = new CallHistoryItem[calls.size()];
		calls.copyInto(a);
		return a;
	}

	/** Returns the number of calls of the list. */
	public synchronized int getNumberCalls()
	{
		return calls.size();
	}

	/** Returns the call at an index (0 the newest), null when out of range. */
	public synchronized CallHistoryItem getCall(int index)
	{
		return index >= 0 && index < calls.size() ? (CallHistoryItem) calls.elementAt(index) : null;
	}

	/** Returns the newest call, null when the list is empty. */
	public synchronized CallHistoryItem getLastCall()
	{
		return calls.isEmpty() ? null : (CallHistoryItem) calls.firstElement();
	}

	/** Returns the most calls the list keeps. */
	public int getMaxCalls()
	{
		return MAX_NUMBER_CALLS;
	}

	/**
	 * Adds a call as the newest, drops the oldest beyond MAX_NUMBER_CALLS, tells the listeners and
	 * keeps the list.
	 */
	public void addCall(CallHistoryItem item)
	{
		synchronized (this)
		{
			calls.insertElementAt(item, 0);
			while (calls.size() > MAX_NUMBER_CALLS)
			{
				calls.removeElementAt(MAX_NUMBER_CALLS);
			}
		}
		setPropertyChanged();
		commit();
	}

	/**
	 * Removes a call, tells the listeners and keeps the list.
	 */
	public void removeCall(CallHistoryItem item)
	{
		boolean removed;
		synchronized (this)
		{
			removed = calls.removeElement(item);
		}
		if (removed)
		{
			setPropertyChanged();
			commit();
		}
	}

	/**
	 * Empties the list. Emptying the list of all calls empties the missed, received and placed
	 * lists too, since it holds their calls.
	 */
	public void clear()
	{
		synchronized (this)
		{
			calls.removeAllElements();
		}
		setPropertyChanged();
		commit();
		if (ALL.equals(getName()))
		{
			String[] parts = { MISSED, RECEIVED, PLACED };
			for (int i = 0; i < parts.length; i++)
			{
				try
				{
					((CallHistoryProperty) SystemManager.getPropertyManager().getProperty(parts[i])).clear();
				}
				catch (PropertyException e)
				{
				}
			}
		}
	}

	public synchronized void readAttributes(DataInput in) throws IOException
	{
		calls.removeAllElements();
		int n = in.readInt();
		for (int i = 0; i < n; i++)
		{
			calls.insertElementAt(CallHistoryItem.read(in), 0);
		}
	}

	public synchronized void writeAttributes(DataOutput out) throws IOException
	{
		out.writeInt(calls.size());
		// The stored record lists the calls oldest first.
		for (int i = calls.size() - 1; i >= 0; i--)
		{
			((CallHistoryItem) calls.elementAt(i)).write(out);
		}
	}

	public int getClassVersion()
	{
		return VERSION;
	}

	public String toString()
	{
		return Integer.toString(getNumberCalls());
	}
}
