/*
 * Defines the application-manager service and carries it over the message system in message family
 * 2004. Proxy turns each interface call into a ParamMessage with a short id per method and hands
 * it to its sink; Dispatcher, on the receiving side, switches on that id and calls the real
 * service with the unpacked parameters. Methods that return a value travel as a Call, whose result
 * the dispatcher fills and the proxy waits on. Methods without a result travel as plain messages
 * that nobody waits for. Proxy and Dispatcher share the same id constants, so both sides always
 * agree on what an id means.
 */
package cip.app;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

import java.util.List;

/**
 * The application-manager service: listeners of the applications and of what the screen shows,
 * the soft key features shown, the prompt, and the dynamic applications. Carried over the message
 * system as IVpn shows; a call that returns a value waits for the reply.
 */
public interface IApplication extends Interface {

	/**
	 * The id 2004 is compared in Dispatcher.sinkMessage to accept only this family's messages;
	 * createProxy lets the message system build a Proxy around any sink.
	 */
	final public static MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 2004;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};

	public void subscribe(IApplicationListener listener);

	public void unsubscribe(IApplicationListener listener);

	public void subscribeGuiListener(IApplicationGuiListener listener);

	public void unsubscribeGuiListener(IApplicationGuiListener listener);

	/** @return every soft key feature of the application in focus */
	public Feature[] getAllFeatureSet();

	/** @return the soft key features shown */
	public Feature[] getVisibileFeatureSet();

	/** @return the soft key features shown, an empty slot as Feature.NULL_FEATURE */
	public Feature[] getDisplayedVisibleFeatureSet();

	public Interface[] getAppGuiLstnrs();

	public String getPrompt();

	public String getHeader();

	public void addListener(IDynamicModuleListener listener);

	public void removeListener(IDynamicModuleListener listener);

	public List getRunningAppsDataList();

	public List getRunningApplicationsList();

	public void unloadDynamicApp(ApplicationDataIF application);

	public void appLaunchRequest(ApplicationDataIF application, int flags);

	/**
	 * A call that carries its reply.
	 */
	static final class Call extends ParamMessage {
		/**
		 * Filled by the dispatcher with setResult after it calls the service; the sending proxy
		 * blocks on it in getReply.
		 */
		public final InterfaceMethodResult result = new InterfaceMethodResult();

		public Call(Object sender, short id, Object... params) {
			super(FAMILY, sender, id, params);
		}

		/** @return the reply, or null when none came */
		public Object getReply() {
			try {
				// A wait that ends without completion, like a cancellation, yields null, so
				// callers of the value-returning methods must accept null instead of an array,
				// list or string.
				return result.waitComplete() ? result.getResult() : null;
			} catch (MethodCanceledException e) {
				return null;
			}
		}
	}

	/**
	 * Turns each message of this family back into a call of the service.
	 */
	final static class Dispatcher implements MessageSink {
		private final IApplication target;

		public Dispatcher(IApplication target) {
			this.target = target;
		}

		public void sinkMessage(Message msg) {
			Dispatcher.sinkMessage(target, msg);
		}

		public static void sinkMessage(IApplication target, Message msg) {
			// Messages of any other family return at once, so a Call from elsewhere is never
			// completed here.
			if (msg.getFamily().getID() != FAMILY.getID())
				return;
			// The cast holds because Proxy sends only ParamMessage or its subclass Call for this
			// family.
			ParamMessage m = (ParamMessage)msg;
			Object reply = null;
			switch (m.getID()) {
			case Proxy.ID_SUBSCRIBE:
				target.subscribe((IApplicationListener)m.getParam1());
				break;
			case Proxy.ID_UNSUBSCRIBE:
				target.unsubscribe((IApplicationListener)m.getParam1());
				break;
			case Proxy.ID_SUBSCRIBE_GUI:
				target.subscribeGuiListener((IApplicationGuiListener)m.getParam1());
				break;
			case Proxy.ID_UNSUBSCRIBE_GUI:
				target.unsubscribeGuiListener((IApplicationGuiListener)m.getParam1());
				break;
			case Proxy.ID_ALL_FEATURES:
				reply = target.getAllFeatureSet();
				break;
			case Proxy.ID_VISIBLE_FEATURES:
				reply = target.getVisibileFeatureSet();
				break;
			case Proxy.ID_DISPLAYED_FEATURES:
				reply = target.getDisplayedVisibleFeatureSet();
				break;
			case Proxy.ID_GUI_LISTENERS:
				reply = target.getAppGuiLstnrs();
				break;
			case Proxy.ID_PROMPT:
				reply = target.getPrompt();
				break;
			case Proxy.ID_HEADER:
				reply = target.getHeader();
				break;
			case Proxy.ID_ADD_LISTENER:
				target.addListener((IDynamicModuleListener)m.getParam1());
				break;
			case Proxy.ID_REMOVE_LISTENER:
				target.removeListener((IDynamicModuleListener)m.getParam1());
				break;
			case Proxy.ID_RUNNING_DATA:
				reply = target.getRunningAppsDataList();
				break;
			case Proxy.ID_RUNNING:
				reply = target.getRunningApplicationsList();
				break;
			case Proxy.ID_UNLOAD:
				target.unloadDynamicApp((ApplicationDataIF)m.getParam1());
				break;
			case Proxy.ID_LAUNCH:
				// The flags come as a boxed Integer, matching the Integer.valueOf in
				// Proxy.appLaunchRequest, and are unboxed before the call.
				target.appLaunchRequest((ApplicationDataIF)m.getParam1(), ((Integer)m.getParam2()).intValue());
				break;
			default:
				// An unknown id returns before the reply step, leaving a Call's result unset.
				return;
			}
			// Only a Call carries a result; for a void method the reply stays null, while a plain
			// ParamMessage needs nothing set.
			if (m instanceof Call)
				((Call)m).result.setResult(reply);
		}
	}

	/**
	 * Turns each call into a message for the sink; calls that return a value wait for the reply.
	 */
	final static class Proxy extends InterfaceProxy implements IApplication {
		/**
		 * Ids run 1 to 16, one per method, and are read by both send and the dispatcher's switch;
		 * a new method needs its own id in both places.
		 */
		private static final short ID_SUBSCRIBE = 1;
		private static final short ID_UNSUBSCRIBE = 2;
		private static final short ID_SUBSCRIBE_GUI = 3;
		private static final short ID_UNSUBSCRIBE_GUI = 4;
		private static final short ID_ALL_FEATURES = 5;
		private static final short ID_VISIBLE_FEATURES = 6;
		private static final short ID_DISPLAYED_FEATURES = 7;
		private static final short ID_GUI_LISTENERS = 8;
		private static final short ID_PROMPT = 9;
		private static final short ID_HEADER = 10;
		private static final short ID_ADD_LISTENER = 11;
		private static final short ID_REMOVE_LISTENER = 12;
		private static final short ID_RUNNING_DATA = 13;
		private static final short ID_RUNNING = 14;
		private static final short ID_UNLOAD = 15;
		private static final short ID_LAUNCH = 16;

		public Proxy(MessageSink sink) {
			super(sink);
		}

		/**
		 * Fire-and-forget: returns once the sink has taken the message, without waiting for the
		 * service to act.
		 */
		private void send(short id, Object... params) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, id, params));
		}

		/**
		 * Sends a Call with no parameters, which fits since every value-returning method takes
		 * none, then blocks in getReply. For example, getPrompt sends id 9, the dispatcher calls
		 * target.getPrompt(), stores the string, and the wait returns it.
		 */
		private Object ask(short id) {
			Call c = new Call(this, id);
			getSink().sinkMessage(c);
			return c.getReply();
		}

		public void subscribe(IApplicationListener listener) {
			send(ID_SUBSCRIBE, listener);
		}

		public void unsubscribe(IApplicationListener listener) {
			send(ID_UNSUBSCRIBE, listener);
		}

		public void subscribeGuiListener(IApplicationGuiListener listener) {
			send(ID_SUBSCRIBE_GUI, listener);
		}

		public void unsubscribeGuiListener(IApplicationGuiListener listener) {
			send(ID_UNSUBSCRIBE_GUI, listener);
		}

		public Feature[] getAllFeatureSet() {
			// A null reply casts to a null array without error.
			return (Feature[])ask(ID_ALL_FEATURES);
		}

		public Feature[] getVisibileFeatureSet() {
			return (Feature[])ask(ID_VISIBLE_FEATURES);
		}

		public Feature[] getDisplayedVisibleFeatureSet() {
			return (Feature[])ask(ID_DISPLAYED_FEATURES);
		}

		public Interface[] getAppGuiLstnrs() {
			return (Interface[])ask(ID_GUI_LISTENERS);
		}

		public String getPrompt() {
			return (String)ask(ID_PROMPT);
		}

		public String getHeader() {
			return (String)ask(ID_HEADER);
		}

		public void addListener(IDynamicModuleListener listener) {
			send(ID_ADD_LISTENER, listener);
		}

		public void removeListener(IDynamicModuleListener listener) {
			send(ID_REMOVE_LISTENER, listener);
		}

		public List getRunningAppsDataList() {
			return (List)ask(ID_RUNNING_DATA);
		}

		public List getRunningApplicationsList() {
			return (List)ask(ID_RUNNING);
		}

		public void unloadDynamicApp(ApplicationDataIF application) {
			send(ID_UNLOAD, application);
		}

		public void appLaunchRequest(ApplicationDataIF application, int flags) {
			send(ID_LAUNCH, application, Integer.valueOf(flags));
		}
	}
}
