package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told when the user types a key pattern it registered at the pattern service (PatternIF).
 * Carried over the message system as IVpn shows.
 */
public interface IPatternListener extends Interface {

	final public static MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 2003;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};

	public void patternMatched(String pattern);

	/**
	 * Turns each message of this family back into a call of the listener.
	 */
	final static class Dispatcher implements MessageSink {
		private final IPatternListener listener;

		public Dispatcher(IPatternListener listener) {
			this.listener = listener;
		}

		public void sinkMessage(Message msg) {
			Dispatcher.sinkMessage(listener, msg);
		}

		public static void sinkMessage(IPatternListener listener, Message msg) {
			if (msg.getFamily().getID() != FAMILY.getID())
				return;
			ParamMessage m = (ParamMessage)msg;
			if (m.getID() == Proxy.ID_PATTERN_MATCHED)
				listener.patternMatched((String)m.getParam1());
		}
	}

	/**
	 * Turns each call into a message for the sink.
	 */
	final static class Proxy extends InterfaceProxy implements IPatternListener {
		private static final short ID_PATTERN_MATCHED = 1;

		public Proxy(MessageSink sink) {
			super(sink);
		}

		public void patternMatched(String pattern) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PATTERN_MATCHED, pattern));
		}
	}
}
