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
	}
}
