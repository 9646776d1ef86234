package cip.callagent;

import cip.push.PendingElement;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Calls placed by programs rather than by keys (dial URIs, directories, services).
 * The result comes back through ICtiListener.callStatus.
 */
public interface ICti extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7007.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7007;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * What to do with the call in the way when a CTI call is placed while another call is active.
	 */
	public static final class CtiDispatchFeature
	{
		public static final CtiDispatchFeature CALL_DISPATCH_HOLD = new CtiDispatchFeature(1, "HOLD");
		public static final CtiDispatchFeature CALL_DISPATCH_END = new CtiDispatchFeature(2, "END");
		public static final CtiDispatchFeature CALL_DISPATCH_TRANSFER = new CtiDispatchFeature(3, "TRANSFER");
		public static final CtiDispatchFeature CALL_DISPATCH_CONFRENCE = new CtiDispatchFeature(4, "CONFERENCE");

		private final int id;
		private final String name;

		private CtiDispatchFeature(int id, String name)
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
	 * Adds a listener for the results.
	 */
	public void register(ICtiListener.Proxy listener);

	/**
	 * Removes a listener.
	 */
	public void unregister(ICtiListener.Proxy listener);

	/**
	 * Places a call to the whole number on the first free line; BUSY when a call is active.
	 */
	public void callEnbloc(String userInfo, String dialString);

	/**
	 * Places a call on a line; BUSY when a call is active.
	 */
	public void callEnbloc(int line, String dialString);

	/**
	 * Places a call after holding, ending, transferring to or conferencing the active call.
	 */
	public void callEnbloc(String userInfo, String dialString, CtiDispatchFeature dispatch);

	/**
	 * Places a call on a line (0 for any) even while another call is active: that call is held.
	 */
	public void callEnblocOnLine(int line, String dialString);

	/**
	 * Places a call for an external application.
	 */
	public void externalAppCall(String dialString, String externalAppId, int useExternalAppUI, int audibleFeedback);

	/**
	 * Sends digits on the connected call for an external application.
	 */
	public void externalAppSendDigits(String digits, String externalAppId, int audibleFeedback, String uri, PendingElement pendingElement);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICti target;

		public Dispatcher(ICti target)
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
		public static void sinkMessage(ICti target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.register((ICtiListener.Proxy) m.getParam(0));
					break;
				case 2:
					target.unregister((ICtiListener.Proxy) m.getParam(0));
					break;
				case 3:
					target.callEnbloc((String) m.getParam(0), (String) m.getParam(1));
					break;
				case 4:
					target.callEnbloc(((Integer) m.getParam(0)).intValue(), (String) m.getParam(1));
					break;
				case 5:
					target.callEnbloc((String) m.getParam(0), (String) m.getParam(1), (CtiDispatchFeature) m.getParam(2));
					break;
				case 6:
					target.callEnblocOnLine(((Integer) m.getParam(0)).intValue(), (String) m.getParam(1));
					break;
				case 7:
					target.externalAppCall((String) m.getParam(0), (String) m.getParam(1), ((Integer) m.getParam(2)).intValue(), ((Integer) m.getParam(3)).intValue());
					break;
				case 8:
					target.externalAppSendDigits((String) m.getParam(0), (String) m.getParam(1), ((Integer) m.getParam(2)).intValue(), (String) m.getParam(3), (PendingElement) m.getParam(4));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICti
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void register(ICtiListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) listener));
		}

		public void unregister(ICtiListener.Proxy listener)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) listener));
		}

		public void callEnbloc(String userInfo, String dialString)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) userInfo, (Object) dialString));
		}

		public void callEnbloc(int line, String dialString)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 4, Integer.valueOf(line), (Object) dialString));
		}

		public void callEnbloc(String userInfo, String dialString, CtiDispatchFeature dispatch)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 5, (Object) userInfo, (Object) dialString, (Object) dispatch));
		}

		public void callEnblocOnLine(int line, String dialString)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 6, Integer.valueOf(line), (Object) dialString));
		}

		public void externalAppCall(String dialString, String externalAppId, int useExternalAppUI, int audibleFeedback)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 7, (Object) dialString, (Object) externalAppId, Integer.valueOf(useExternalAppUI), Integer.valueOf(audibleFeedback)));
		}

		public void externalAppSendDigits(String digits, String externalAppId, int audibleFeedback, String uri, PendingElement pendingElement)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 8, (Object) digits, (Object) externalAppId, Integer.valueOf(audibleFeedback), (Object) uri, (Object) pendingElement));
		}
	}
}
