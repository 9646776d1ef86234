package cip.g3.r2d;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Touch (selector) input of a widget: a press, its release, a move while pressed, and the loss
 * of the press when the pointer leaves the widget. Points are in the coordinates of the widget's
 * window. Carried over the message system as IVpn shows.
 */
public interface ISelectorListener extends Interface {

	final public static MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 2101;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};

	public void selectorDown(int selectorId, Point point);

	public void selectorUp(int selectorId, Point point);

	public void selectorMoved(Point point);

	public void selectorReleased();

	/**
	 * Turns each message of this family back into a call of the listener.
	 */
	final static class Dispatcher implements MessageSink {
		private final ISelectorListener listener;

		public Dispatcher(ISelectorListener listener) {
			this.listener = listener;
		}

		public void sinkMessage(Message msg) {
			Dispatcher.sinkMessage(listener, msg);
		}

		public static void sinkMessage(ISelectorListener listener, Message msg) {
			if (msg.getFamily().getID() != FAMILY.getID())
				return;
			ParamMessage m = (ParamMessage)msg;
			switch (m.getID()) {
			case Proxy.ID_DOWN:
				listener.selectorDown(((Integer)m.getParam1()).intValue(), (Point)m.getParam2());
				break;
			case Proxy.ID_UP:
				listener.selectorUp(((Integer)m.getParam1()).intValue(), (Point)m.getParam2());
				break;
			case Proxy.ID_MOVED:
				listener.selectorMoved((Point)m.getParam1());
				break;
			case Proxy.ID_RELEASED:
				listener.selectorReleased();
				break;
			}
		}
	}

	/**
	 * Turns each call into a message for the sink.
	 */
	final static class Proxy extends InterfaceProxy implements ISelectorListener {
		private static final short ID_DOWN = 1;
		private static final short ID_UP = 2;
		private static final short ID_MOVED = 3;
		private static final short ID_RELEASED = 4;

		public Proxy(MessageSink sink) {
			super(sink);
		}

		public void selectorDown(int selectorId, Point point) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DOWN, Integer.valueOf(selectorId), point));
		}

		public void selectorUp(int selectorId, Point point) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UP, Integer.valueOf(selectorId), point));
		}

		public void selectorMoved(Point point) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_MOVED, point));
		}

		public void selectorReleased() {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RELEASED));
		}
	}
}
