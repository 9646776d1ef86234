package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Events of a line for the screens.
 */
public interface ILineListener extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7004.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 7004;
		}

		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * The order of a line's calls for display: the call numbers, top call first.
	 */
	public static final class CallOrderArray
	{
		/** The call numbers (CallNumberHandle.callNumber), top call first. */
		public final Integer[] callOrderArray;

		public CallOrderArray(Integer[] callOrderArray)
		{
			this.callOrderArray = callOrderArray == null ? new Integer[0] : callOrderArray;
		}

		/**
		 * True when the other order holds the same call numbers in the same order.
		 */
		public boolean compares(Integer[] other)
		{
			return java.util.Arrays.equals(callOrderArray, other);
		}
	}

	/**
	 * The line changed; the feature is its LineFeature.
	 */
	public void featureChanged(Feature feature);

	/**
	 * A call exists on the line; call is its command sink (an ICall.Proxy).
	 */
	public void callCreated(CallNumberHandle handle, ICall call);

	/**
	 * The call is to be shown.
	 */
	public void callBegin(CallNumberHandle handle);

	/**
	 * The call ended, for a cause.
	 */
	public void callEnd(CallNumberHandle handle, int cause, boolean otherCallsRemain);

	/**
	 * The call is gone.
	 */
	public void callDisposed(CallNumberHandle handle);

	/**
	 * The display order of the line's calls.
	 */
	public void callOrder(CallOrderArray callOrderArray, boolean changed);

	/**
	 * The line wants to be the active line.
	 */
	public void activate(boolean active, int callCount, long weight);

	/**
	 * The line need not be the active line any more.
	 */
	public void deactivate();

	public void alternate(int index, long weight);

	/**
	 * The priority of the line for the focus.
	 */
	public void setLineWeight(int weightClass, long weight);

	/**
	 * A transfer or conference across lines starts or ends.
	 */
	public void crossLineFeature(boolean active, int reason);

	public void notifyInFocusAppName(String appName);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ILineListener target;

		public Dispatcher(ILineListener target)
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
		public static void sinkMessage(ILineListener target, Message msg)
		{
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			switch (m.getID())
			{
				case 1:
					target.featureChanged((Feature) m.getParam(0));
					break;
				case 2:
					target.callCreated((CallNumberHandle) m.getParam(0), (ICall) m.getParam(1));
					break;
				case 3:
					target.callBegin((CallNumberHandle) m.getParam(0));
					break;
				case 4:
					target.callEnd((CallNumberHandle) m.getParam(0), ((Integer) m.getParam(1)).intValue(), ((Boolean) m.getParam(2)).booleanValue());
					break;
				case 5:
					target.callDisposed((CallNumberHandle) m.getParam(0));
					break;
				case 6:
					target.callOrder((CallOrderArray) m.getParam(0), ((Boolean) m.getParam(1)).booleanValue());
					break;
				case 7:
					target.activate(((Boolean) m.getParam(0)).booleanValue(), ((Integer) m.getParam(1)).intValue(), ((Long) m.getParam(2)).longValue());
					break;
				case 8:
					target.deactivate();
					break;
				case 9:
					target.alternate(((Integer) m.getParam(0)).intValue(), ((Long) m.getParam(1)).longValue());
					break;
				case 10:
					target.setLineWeight(((Integer) m.getParam(0)).intValue(), ((Long) m.getParam(1)).longValue());
					break;
				case 11:
					target.crossLineFeature(((Boolean) m.getParam(0)).booleanValue(), ((Integer) m.getParam(1)).intValue());
					break;
				case 12:
					target.notifyInFocusAppName((String) m.getParam(0));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ILineListener
	{
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		public void featureChanged(Feature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1, (Object) feature));
		}

		public void callCreated(CallNumberHandle handle, ICall call)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2, (Object) handle, (Object) call));
		}

		public void callBegin(CallNumberHandle handle)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, (Object) handle));
		}

		public void callEnd(CallNumberHandle handle, int cause, boolean otherCallsRemain)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 4, (Object) handle, Integer.valueOf(cause), Boolean.valueOf(otherCallsRemain)));
		}

		public void callDisposed(CallNumberHandle handle)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 5, (Object) handle));
		}

		public void callOrder(CallOrderArray callOrderArray, boolean changed)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 6, (Object) callOrderArray, Boolean.valueOf(changed)));
		}

		public void activate(boolean active, int callCount, long weight)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 7, Boolean.valueOf(active), Integer.valueOf(callCount), Long.valueOf(weight)));
		}

		public void deactivate()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 8));
		}

		public void alternate(int index, long weight)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 9, Integer.valueOf(index), Long.valueOf(weight)));
		}

		public void setLineWeight(int weightClass, long weight)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 10, Integer.valueOf(weightClass), Long.valueOf(weight)));
		}

		public void crossLineFeature(boolean active, int reason)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 11, Boolean.valueOf(active), Integer.valueOf(reason)));
		}

		public void notifyInFocusAppName(String appName)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 12, (Object) appName));
		}
	}
}
