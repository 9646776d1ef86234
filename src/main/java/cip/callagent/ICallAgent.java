package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The call agent as a service: the screens subscribe for its events (lines, speed dials,
 * feature keys, idle soft keys, notifications) and send it phone-wide commands.
 */
public interface ICallAgent extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7001.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7001;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * Adds a listener; it is told available() and gets every line and key at once.
	 */
	public void subscribe(ICallAgentListener.Proxy listener);

	/**
	 * Removes a listener.
	 */
	public void unsubscribe(ICallAgentListener.Proxy listener);

	/**
	 * Runs a command on the phone: a CallControlFeature (on the line that fits), an AbbreviatedDialFeature, a soft key or a key feature.
	 */
	public void featureInvoked(Feature feature, int reason);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICallAgent target;

		public Dispatcher(ICallAgent target)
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
		public static void sinkMessage(ICallAgent target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.subscribe((ICallAgentListener.Proxy) m.getParam(0));
					break;
				case 2:
					target.unsubscribe((ICallAgentListener.Proxy) m.getParam(0));
					break;
				case 3:
					target.featureInvoked((Feature) m.getParam(0), ((Integer) m.getParam(1)).intValue());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICallAgent
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void subscribe(ICallAgentListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) listener));
		}

		public void unsubscribe(ICallAgentListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) listener));
		}

		public void featureInvoked(Feature feature, int reason)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) feature, Integer.valueOf(reason)));
		}
	}
}
