package cip.callagent;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * A bridge that carries call events of another call-control system into the call agent.
 */
public interface ICallControlBridge extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7009.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7009;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * A call of the other system changed state.
	 */
	public void callEvent(int state, int callReference, int id);

	/**
	 * A line of the other system registered (true) or lost its registration (false).
	 */
	public void lineRegistered(int line, boolean registered);

	/**
	 * The other system asks a call for input before it goes on: REQUEST_FAC, REQUEST_CMC,
	 * REQUEST_CREDENTIALS or REQUEST_PRECEDENCE.
	 */
	public void callRequest(int callReference, int request);

	/** Request of callRequest: a forced authorization code. */
	public static final int REQUEST_FAC = 1;
	/** Request of callRequest: a client matter code. */
	public static final int REQUEST_CMC = 2;
	/** Request of callRequest: a user and a password. */
	public static final int REQUEST_CREDENTIALS = 3;
	/** Request of callRequest: the precedence level of the call. */
	public static final int REQUEST_PRECEDENCE = 4;

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICallControlBridge target;

		public Dispatcher(ICallControlBridge target)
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
		public static void sinkMessage(ICallControlBridge target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.callEvent(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue(), ((Integer) m.getParam(2)).intValue());
					break;
				case 2:
					target.lineRegistered(((Integer) m.getParam(0)).intValue(), ((Boolean) m.getParam(1)).booleanValue());
					break;
				case 3:
					target.callRequest(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICallControlBridge
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void callEvent(int state, int callReference, int id)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, Integer.valueOf(state), Integer.valueOf(callReference), Integer.valueOf(id)));
		}

		public void lineRegistered(int line, boolean registered)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, Integer.valueOf(line), Boolean.valueOf(registered)));
		}

		public void callRequest(int callReference, int request)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, Integer.valueOf(callReference), Integer.valueOf(request)));
		}
	}
}
