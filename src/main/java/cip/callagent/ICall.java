package cip.callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * A call of the call agent: the screens send it commands and keys and subscribe for its events.
 */
public interface ICall extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7005.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7005;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * Runs a command on the call (a CallControlFeature or a soft key the call offered).
	 */
	public void featureInvoked(Feature feature, int reason);

	/**
	 * A keypad key went down while the call takes digits.
	 */
	public void keyPressed(KeypadKey key);

	/**
	 * A keypad key went up.
	 */
	public void keyReleased(KeypadKey key);

	/**
	 * Adds a character to the number being dialed.
	 */
	public void dialCharacter(char character);

	/**
	 * Adds a listener; it gets the call's state at once.
	 */
	public void subscribe(ICallListener.Proxy listener);

	/**
	 * Removes a listener.
	 */
	public void unsubscribe(ICallListener.Proxy listener);

	/**
	 * Answers an authorization request with its credentials.
	 */
	public void authorizationResponse(AuthorizationFeature authorization);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICall target;

		public Dispatcher(ICall target)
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
		public static void sinkMessage(ICall target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.featureInvoked((Feature) m.getParam(0), ((Integer) m.getParam(1)).intValue());
					break;
				case 2:
					target.keyPressed((KeypadKey) m.getParam(0));
					break;
				case 3:
					target.keyReleased((KeypadKey) m.getParam(0));
					break;
				case 4:
					target.dialCharacter(((Character) m.getParam(0)).charValue());
					break;
				case 5:
					target.subscribe((ICallListener.Proxy) m.getParam(0));
					break;
				case 6:
					target.unsubscribe((ICallListener.Proxy) m.getParam(0));
					break;
				case 7:
					target.authorizationResponse((AuthorizationFeature) m.getParam(0));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICall
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void featureInvoked(Feature feature, int reason)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) feature, Integer.valueOf(reason)));
		}

		public void keyPressed(KeypadKey key)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) key));
		}

		public void keyReleased(KeypadKey key)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) key));
		}

		public void dialCharacter(char character)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 4, Character.valueOf(character)));
		}

		public void subscribe(ICallListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 5, (Object) listener));
		}

		public void unsubscribe(ICallListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 6, (Object) listener));
		}

		public void authorizationResponse(AuthorizationFeature authorization)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 7, (Object) authorization));
		}
	}
}
