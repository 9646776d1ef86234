package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * A line of the call agent: the screens subscribe for its events and send it commands
 * (a CallControlFeature such as NEW_CALL or OFFHOOK, or its LineFeature for its key).
 */
public interface ILine extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7003.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7003;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * Adds a listener; it gets the line's calls at once.
	 */
	public void subscribe(ILineListener.Proxy listener);

	/**
	 * Removes a listener.
	 */
	public void unsubscribe(ILineListener.Proxy listener);

	/**
	 * Runs a command on the line.
	 */
	public void featureInvoked(Feature feature, int reason);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ILine target;

		public Dispatcher(ILine target)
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
		public static void sinkMessage(ILine target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.subscribe((ILineListener.Proxy) m.getParam(0));
					break;
				case 2:
					target.unsubscribe((ILineListener.Proxy) m.getParam(0));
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
	public static class Proxy extends InterfaceProxy implements ILine
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void subscribe(ILineListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) listener));
		}

		public void unsubscribe(ILineListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) listener));
		}

		public void featureInvoked(Feature feature, int reason)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) feature, Integer.valueOf(reason)));
		}
	}
}
