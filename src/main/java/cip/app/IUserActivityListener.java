package cip.app;

import cip.sys.EventSource;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.userio.KeyAction;

/**
 * Told of each thing the user does: the kind of activity (ACTIVITY_TYPE_*), an index within that
 * kind (the key, line or soft key number) and whether the key went down or up. Carried over the
 * message system as IVpn shows; listeners subscribe at the Source that the IUserActivity service
 * hands out.
 */
public interface IUserActivityListener extends Interface {

	/** A dial pad key: the index is the KeypadKey DTMF index (0-9, 10 '*', 11 '#'). */
	public static final Integer ACTIVITY_TYPE_DTMF = Integer.valueOf(1);
	/** A line key: the index is the line number. */
	public static final Integer ACTIVITY_TYPE_LINE = Integer.valueOf(2);
	/** The hook switch: DOWN off hook, UP on hook. */
	public static final Integer ACTIVITY_TYPE_HOOK = Integer.valueOf(3);
	/** A fixed feature key (hold, transfer, conference, redial ...). */
	public static final Integer ACTIVITY_TYPE_FIXED_FEATURE = Integer.valueOf(4);
	/** A soft key: the index is its number, 1 to 4. */
	public static final Integer ACTIVITY_TYPE_SOFTKEY = Integer.valueOf(5);
	/** A navigation key. */
	public static final Integer ACTIVITY_TYPE_NAV = Integer.valueOf(6);
	/** An application key (settings, services, directories, messages ...). */
	public static final Integer ACTIVITY_TYPE_G04 = Integer.valueOf(7);
	/** An audio key (speaker, headset, mute, volume). */
	public static final Integer ACTIVITY_TYPE_MEDIA = Integer.valueOf(8);
	/** Something new shown on the display (a pushed page). */
	public static final Integer ACTIVITY_TYPE_DISPLAY = Integer.valueOf(10);

	final public static MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 2002;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};

	public void userActive(Integer type, Integer index, KeyAction action);

	/**
	 * Where listeners of user activity subscribe (listener type IUserActivityListener.class).
	 */
	public interface Source extends EventSource, Interface {
		/** Removes the listener, whatever type it was added as. */
		public void removeListener(Interface listener);
	}

	/**
	 * Turns each message of this family back into a call of the listener.
	 */
	final static class Dispatcher implements MessageSink {
		private final IUserActivityListener listener;

		public Dispatcher(IUserActivityListener listener) {
			this.listener = listener;
		}

		public void sinkMessage(Message msg) {
			Dispatcher.sinkMessage(listener, msg);
		}

		public static void sinkMessage(IUserActivityListener listener, Message msg) {
			if (msg.getFamily().getID() != FAMILY.getID())
				return;
			ParamMessage m = (ParamMessage)msg;
			if (m.getID() == Proxy.ID_USER_ACTIVE)
				listener.userActive((Integer)m.getParam1(), (Integer)m.getParam2(), (KeyAction)m.getParam3());
		}
	}

	/**
	 * Turns each call into a message for the sink.
	 */
	final static class Proxy extends InterfaceProxy implements IUserActivityListener {
		private static final short ID_USER_ACTIVE = 1;

		public Proxy(MessageSink sink) {
			super(sink);
		}

		public void userActive(Integer type, Integer index, KeyAction action) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_USER_ACTIVE, type, index, action));
		}
	}
}
