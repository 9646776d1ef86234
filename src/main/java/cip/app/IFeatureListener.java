package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told when a feature is invoked, with the reason (Feature.REASON_*, or 0 for a plain request).
 * Carried over the message system as IVpn shows.
 */
public interface IFeatureListener extends Interface {

	final public static MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 2001;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};

	public void featureInvoked(Feature feature, int reason);

	/**
	 * Turns each message of this family back into a call of the listener.
	 */
	final static class Dispatcher implements MessageSink {
		private final IFeatureListener listener;

		public Dispatcher(IFeatureListener listener) {
			this.listener = listener;
		}

		public void sinkMessage(Message msg) {
			Dispatcher.sinkMessage(listener, msg);
		}

		public static void sinkMessage(IFeatureListener listener, Message msg) {
			if (msg.getFamily().getID() != FAMILY.getID())
				return;
			ParamMessage m = (ParamMessage)msg;
			if (m.getID() == Proxy.ID_FEATURE_INVOKED)
				listener.featureInvoked((Feature)m.getParam1(), ((Integer)m.getParam2()).intValue());
		}
	}

	/**
	 * Turns each call into a message for the sink.
	 */
	final static class Proxy extends InterfaceProxy implements IFeatureListener {
		private static final short ID_FEATURE_INVOKED = 1;

		public Proxy(MessageSink sink) {
			super(sink);
		}

		public void featureInvoked(Feature feature, int reason) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_FEATURE_INVOKED, feature, Integer.valueOf(reason)));
		}
	}
}
