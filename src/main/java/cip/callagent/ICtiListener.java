package cip.callagent;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The result of a CTI request.
 */
public interface ICtiListener extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7008.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7008;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * The result of a CTI request.
	 */
	public static final class CtiResultCodes
	{
		public static final CtiResultCodes OK = new CtiResultCodes(0, "OK");
		public static final CtiResultCodes BUSY = new CtiResultCodes(1, "BUSY");
		public static final CtiResultCodes ERROR = new CtiResultCodes(2, "ERROR");
		public static final CtiResultCodes ERROR_WHISPER = new CtiResultCodes(3, "ERROR_WHISPER");

		private final int id;
		private final String name;

		private CtiResultCodes(int id, String name)
		{
			this.id = id;
			this.name = name;
		}

		/** Returns the numeric id. */
		public int getId()
		{
			return id;
		}

		public String toString()
		{
			return name;
		}
	}

	/**
	 * The result of a request: OK, BUSY (with the state of the call in the way), ERROR or ERROR_WHISPER; userInfo is the one the request carried.
	 */
	public void callStatus(CtiResultCodes result, CallInfo callInfo, CallControlState state, String userInfo);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICtiListener target;

		public Dispatcher(ICtiListener target)
		{
			this.target = target;
		}

		public void sinkMessage(Message msg)
		{
			sinkMessage(target, msg);
		}

		/**
		 * Calls the method of the target that the message names; messages of other families are ignored.
		 */
		public static void sinkMessage(ICtiListener target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.callStatus((CtiResultCodes) m.getParam(0), (CallInfo) m.getParam(1), (CallControlState) m.getParam(2), (String) m.getParam(3));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICtiListener
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void callStatus(CtiResultCodes result, CallInfo callInfo, CallControlState state, String userInfo)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) result, (Object) callInfo, (Object) state, (Object) userInfo));
		}
	}
}
