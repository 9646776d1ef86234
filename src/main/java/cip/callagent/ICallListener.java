package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Events of a call for the screens.
 */
public interface ICallListener extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7006.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7006;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * The call wants the focus.
	 */
	public void activate(CallNumberHandle handle, boolean active);

	/**
	 * The call changed; the feature is its new CallFeature.
	 */
	public void featureChanged(CallNumberHandle handle, Feature feature);

	/**
	 * A status text for the call.
	 */
	public void callStatus(CallNumberHandle handle, String status);

	/**
	 * A status text for the call, with a priority.
	 */
	public void callStatus(CallNumberHandle handle, String status, int priority);

	/**
	 * The soft keys of the call.
	 */
	public void selectFeatureSet(CallNumberHandle handle, Feature[] featureSet);

	/**
	 * A list of features to choose from.
	 */
	public void selectFeatureList(CallNumberHandle handle, CallControlFeatureList featureList);

	/**
	 * Credentials are asked.
	 */
	public void presentAuthorizationRequest(CallNumberHandle handle, AuthorizationFeature authorization);

	/**
	 * The call takes the keypad for digits.
	 */
	public void startDigitIntercept(CallNumberHandle handle);

	/**
	 * The call gives the keypad back.
	 */
	public void stopDigitIntercept(CallNumberHandle handle);

	/**
	 * A character was added to the number dialed.
	 */
	public void addDialCharacter(CallNumberHandle handle, char character);

	/**
	 * Characters were added to the number dialed.
	 */
	public void addDialString(CallNumberHandle handle, String digits);

	/**
	 * The last character of the number dialed was removed.
	 */
	public void removeDialCharacter(CallNumberHandle handle);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ICallListener target;

		public Dispatcher(ICallListener target)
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
		public static void sinkMessage(ICallListener target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.activate((CallNumberHandle) m.getParam(0), ((Boolean) m.getParam(1)).booleanValue());
					break;
				case 2:
					target.featureChanged((CallNumberHandle) m.getParam(0), (Feature) m.getParam(1));
					break;
				case 3:
					target.callStatus((CallNumberHandle) m.getParam(0), (String) m.getParam(1));
					break;
				case 4:
					target.callStatus((CallNumberHandle) m.getParam(0), (String) m.getParam(1), ((Integer) m.getParam(2)).intValue());
					break;
				case 5:
					target.selectFeatureSet((CallNumberHandle) m.getParam(0), (Feature[]) m.getParam(1));
					break;
				case 6:
					target.selectFeatureList((CallNumberHandle) m.getParam(0), (CallControlFeatureList) m.getParam(1));
					break;
				case 7:
					target.presentAuthorizationRequest((CallNumberHandle) m.getParam(0), (AuthorizationFeature) m.getParam(1));
					break;
				case 8:
					target.startDigitIntercept((CallNumberHandle) m.getParam(0));
					break;
				case 9:
					target.stopDigitIntercept((CallNumberHandle) m.getParam(0));
					break;
				case 10:
					target.addDialCharacter((CallNumberHandle) m.getParam(0), ((Character) m.getParam(1)).charValue());
					break;
				case 11:
					target.addDialString((CallNumberHandle) m.getParam(0), (String) m.getParam(1));
					break;
				case 12:
					target.removeDialCharacter((CallNumberHandle) m.getParam(0));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICallListener
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void activate(CallNumberHandle handle, boolean active)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) handle, Boolean.valueOf(active)));
		}

		public void featureChanged(CallNumberHandle handle, Feature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) handle, (Object) feature));
		}

		public void callStatus(CallNumberHandle handle, String status)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) handle, (Object) status));
		}

		public void callStatus(CallNumberHandle handle, String status, int priority)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 4, (Object) handle, (Object) status, Integer.valueOf(priority)));
		}

		public void selectFeatureSet(CallNumberHandle handle, Feature[] featureSet)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 5, (Object) handle, (Object) featureSet));
		}

		public void selectFeatureList(CallNumberHandle handle, CallControlFeatureList featureList)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 6, (Object) handle, (Object) featureList));
		}

		public void presentAuthorizationRequest(CallNumberHandle handle, AuthorizationFeature authorization)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 7, (Object) handle, (Object) authorization));
		}

		public void startDigitIntercept(CallNumberHandle handle)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 8, (Object) handle));
		}

		public void stopDigitIntercept(CallNumberHandle handle)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 9, (Object) handle));
		}

		public void addDialCharacter(CallNumberHandle handle, char character)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 10, (Object) handle, Character.valueOf(character)));
		}

		public void addDialString(CallNumberHandle handle, String digits)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 11, (Object) handle, (Object) digits));
		}

		public void removeDialCharacter(CallNumberHandle handle)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 12, (Object) handle));
		}
	}
}
