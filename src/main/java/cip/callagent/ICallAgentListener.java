/*
 * Carries the call agent's events to a screen as messages. A caller holds a Proxy whose methods
 * each pack their arguments into a ParamMessage of family 7002, with a fixed short id from 1 to 24
 * and the arguments boxed in declaration order. On the receiving side, Dispatcher checks the
 * family, switches on that id, unboxes the parameters by position and calls the same method on its
 * target. Proxy and Dispatcher share no state but the numbering: a method's id and parameter order
 * must match in both, or the Dispatcher's casts fail or call the wrong method.
 */
package cip.callagent;

import cip.app.Feature;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Events of the call agent for the screens.
 */
public interface ICallAgentListener extends Interface
{
	/**
	 * The family of the messages that carry this interface; Dispatcher tells them apart by its ID, 7002.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		// Dispatcher compares a message's family to this one with FAMILY.equals, so this id
		// separates listener events from the other families shown here, 7001 for ICallAgent and
		// 7005 for ICall.
		public short getID()
		{
			return 7002;
		}

		// Lets code that knows only the family build a caller-side Proxy that writes into the
		// given sink.
		public InterfaceProxy createProxy(MessageSink sink)
		{
			return new Proxy(sink);
		}
	};

	/**
	 * The call agent is ready.
	 */
	public void available();

	/**
	 * The call agent is not ready.
	 */
	public void unavailable();

	/**
	 * A line exists at a key position (0-based), with its voicemail feature and its command sink.
	 */
	public void createLine(int position, LineFeature line, Feature messageFeature, ILine lineCommandSink);

	/**
	 * A line is gone.
	 */
	public void disposeLine(LineFeature line);

	/**
	 * A line changed.
	 */
	public void setLineFeature(LineFeature feature);

	/**
	 * A speed dial exists at a key position.
	 */
	public void createSpeed(int position, SpeedDialFeature feature);

	/**
	 * A speed dial is gone.
	 */
	public void disposeSpeed(SpeedDialFeature feature);

	/**
	 * A speed dial changed.
	 */
	public void setSpeedFeature(SpeedDialFeature feature);

	/**
	 * A feature key exists at a key position.
	 */
	public void createDynamicFeature(int position, Feature feature);

	/**
	 * A feature key is gone.
	 */
	public void disposeDynamicFeature(Feature feature);

	/**
	 * A feature key changed.
	 */
	public void setDynamicFeature(Feature feature);

	/**
	 * The soft keys of the idle phone.
	 */
	public void selectFeatureSet(Feature[] featureSet);

	/**
	 * A status text for the status line.
	 */
	public void statusDisplay(String status);

	/**
	 * A notification until cleared.
	 */
	public void notifyDisplay(String text, int priority);

	/**
	 * A notification for some seconds.
	 */
	public void notifyDisplay(String text, int timeoutSeconds, int priority);

	/**
	 * A notification of a type for some seconds.
	 */
	public void notifyDisplay(String text, int timeoutSeconds, int messageType, int priority);

	/**
	 * Clears a notification.
	 */
	public void notifyClear(int notificationId);

	/**
	 * Asks for the focus of the call screens.
	 */
	public void activate(boolean active);

	/**
	 * The mobile events go as ids 19 to 23; every argument is boxed as Integer except the boolean
	 * of mobileServiceStatus, which goes as Boolean.
	 */
	public void mobileServiceStatus(int newState, int mobilityState, boolean sideAttached);

	public void mobileSignalStatus(int newStatus, int signalStrength, int roamingStatus);

	public void mobileBatteryStatus(int status, int batteryLevel, int batteryStrength);

	public void mobileConnected(int status, int mobileID);

	public void mobileDisconnected(int status, int mobileID);

	/**
	 * The number of a line changed.
	 */
	public void updateLineDn(int line, int centrexServices, String dn, String dname, String prefix, int origStatus);

	/**
	 * Turns each message of the family back into a call of the implementation.
	 */
	public static final class Dispatcher implements MessageSink
	{
		/**
		 * The listener that gets every decoded event; it is set once and never replaced.
		 */
		private final ICallAgentListener target;

		public Dispatcher(ICallAgentListener target)
		{
			this.target = target;
		}

		/**
		 * Delegates to the static form, so the decoding can also run against any target without
		 * creating a Dispatcher.
		 */
		public void sinkMessage(Message msg)
		{
			sinkMessage(target, msg);
		}

		/**
		 * Calls the method of the target that the message names; messages of other families are ignored.
		 */
		public static void sinkMessage(ICallAgentListener target, Message msg)
		{
			// Testing the family as well as the class keeps a ParamMessage of another interface
			// from being misread; ICallAgent's id 3, for example, would otherwise reach createLine
			// and fail on the Integer cast of its Feature parameter.
			if (!(msg instanceof ParamMessage) || !FAMILY.equals(msg.getFamily()))
			{
				return;
			}
			ParamMessage m = (ParamMessage) msg;
			// The cases must use the ids Proxy assigns below, and each case reads its parameters
			// by the same indexes Proxy writes them at.
			switch (m.getID())
			{
				case 1:
					target.available();
					break;
				case 2:
					target.unavailable();
					break;
				// Index 0 is the boxed key position, then the line, its voicemail feature and its
				// command sink; any other order throws ClassCastException here.
				case 3:
					target.createLine(((Integer) m.getParam(0)).intValue(), (LineFeature) m.getParam(1), (Feature) m.getParam(2), (ILine) m.getParam(3));
					break;
				case 4:
					target.disposeLine((LineFeature) m.getParam(0));
					break;
				case 5:
					target.setLineFeature((LineFeature) m.getParam(0));
					break;
				// Speed dials and feature keys repeat the line pattern: create with a position at
				// index 0, then dispose and set with the feature alone.
				case 6:
					target.createSpeed(((Integer) m.getParam(0)).intValue(), (SpeedDialFeature) m.getParam(1));
					break;
				case 7:
					target.disposeSpeed((SpeedDialFeature) m.getParam(0));
					break;
				case 8:
					target.setSpeedFeature((SpeedDialFeature) m.getParam(0));
					break;
				case 9:
					target.createDynamicFeature(((Integer) m.getParam(0)).intValue(), (Feature) m.getParam(1));
					break;
				case 10:
					target.disposeDynamicFeature((Feature) m.getParam(0));
					break;
				case 11:
					target.setDynamicFeature((Feature) m.getParam(0));
					break;
				case 12:
					target.selectFeatureSet((Feature[]) m.getParam(0));
					break;
				case 13:
					target.statusDisplay((String) m.getParam(0));
					break;
				// The three notifyDisplay overloads can be told apart only by id, 14, 15 and 16,
				// which carry two, three and four parameters; the priority is always the last one.
				case 14:
					target.notifyDisplay((String) m.getParam(0), ((Integer) m.getParam(1)).intValue());
					break;
				case 15:
					target.notifyDisplay((String) m.getParam(0), ((Integer) m.getParam(1)).intValue(), ((Integer) m.getParam(2)).intValue());
					break;
				case 16:
					target.notifyDisplay((String) m.getParam(0), ((Integer) m.getParam(1)).intValue(), ((Integer) m.getParam(2)).intValue(), ((Integer) m.getParam(3)).intValue());
					break;
				case 17:
					target.notifyClear(((Integer) m.getParam(0)).intValue());
					break;
				// A Boolean that is absent or of another type fails here at the cast or at
				// unboxing, before activate is reached.
				case 18:
					target.activate(((Boolean) m.getParam(0)).booleanValue());
					break;
				case 19:
					target.mobileServiceStatus(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue(), ((Boolean) m.getParam(2)).booleanValue());
					break;
				case 20:
					target.mobileSignalStatus(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue(), ((Integer) m.getParam(2)).intValue());
					break;
				case 21:
					target.mobileBatteryStatus(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue(), ((Integer) m.getParam(2)).intValue());
					break;
				case 22:
					target.mobileConnected(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue());
					break;
				case 23:
					target.mobileDisconnected(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue());
					break;
				// The three strings are passed through as cast, so a null sent by the Proxy
				// reaches the target as null; only the int parameters must be present.
				case 24:
					target.updateLineDn(((Integer) m.getParam(0)).intValue(), ((Integer) m.getParam(1)).intValue(), (String) m.getParam(2), (String) m.getParam(3), (String) m.getParam(4), ((Integer) m.getParam(5)).intValue());
					break;
				// Ids outside 1 to 24 are dropped without error, so a message the Proxy never
				// produces has no effect.
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ICallAgentListener
	{
		/**
		 * The sink gets every message built below; where it sends them on is up to the sink.
		 */
		public Proxy(MessageSink sink)
		{
			super(sink);
		}

		/**
		 * Events without arguments carry only the family, the sender and the id.
		 */
		public void available()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 1));
		}

		public void unavailable()
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 2));
		}

		public void createLine(int position, LineFeature line, Feature messageFeature, ILine lineCommandSink)
		{
			// The order here, position, line, voicemail feature, command sink, is the order case 3
			// reads back.
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 3, Integer.valueOf(position), (Object) line, (Object) messageFeature, (Object) lineCommandSink));
		}

		public void disposeLine(LineFeature line)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 4, (Object) line));
		}

		public void setLineFeature(LineFeature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 5, (Object) feature));
		}

		public void createSpeed(int position, SpeedDialFeature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 6, Integer.valueOf(position), (Object) feature));
		}

		public void disposeSpeed(SpeedDialFeature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 7, (Object) feature));
		}

		public void setSpeedFeature(SpeedDialFeature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 8, (Object) feature));
		}

		public void createDynamicFeature(int position, Feature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 9, Integer.valueOf(position), (Object) feature));
		}

		public void disposeDynamicFeature(Feature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 10, (Object) feature));
		}

		public void setDynamicFeature(Feature feature)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 11, (Object) feature));
		}

		/**
		 * The whole array goes as parameter 0, which case 12 casts back to Feature[].
		 */
		public void selectFeatureSet(Feature[] featureSet)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 12, (Object) featureSet));
		}

		public void statusDisplay(String status)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 13, (Object) status));
		}

		/**
		 * Each overload has its own id so the receiver can rebuild the right call from the
		 * parameter count alone.
		 */
		public void notifyDisplay(String text, int priority)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 14, (Object) text, Integer.valueOf(priority)));
		}

		public void notifyDisplay(String text, int timeoutSeconds, int priority)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 15, (Object) text, Integer.valueOf(timeoutSeconds), Integer.valueOf(priority)));
		}

		public void notifyDisplay(String text, int timeoutSeconds, int messageType, int priority)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 16, (Object) text, Integer.valueOf(timeoutSeconds), Integer.valueOf(messageType), Integer.valueOf(priority)));
		}

		public void notifyClear(int notificationId)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 17, Integer.valueOf(notificationId)));
		}

		/**
		 * The flag is boxed as Boolean because case 18 unboxes it with booleanValue.
		 */
		public void activate(boolean active)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 18, Boolean.valueOf(active)));
		}

		/**
		 * The boolean goes last as a Boolean; case 19 reads the two Integers at indexes 0 and 1
		 * first.
		 */
		public void mobileServiceStatus(int newState, int mobilityState, boolean sideAttached)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 19, Integer.valueOf(newState), Integer.valueOf(mobilityState), Boolean.valueOf(sideAttached)));
		}

		public void mobileSignalStatus(int newStatus, int signalStrength, int roamingStatus)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 20, Integer.valueOf(newStatus), Integer.valueOf(signalStrength), Integer.valueOf(roamingStatus)));
		}

		public void mobileBatteryStatus(int status, int batteryLevel, int batteryStrength)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 21, Integer.valueOf(status), Integer.valueOf(batteryLevel), Integer.valueOf(batteryStrength)));
		}

		public void mobileConnected(int status, int mobileID)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 22, Integer.valueOf(status), Integer.valueOf(mobileID)));
		}

		public void mobileDisconnected(int status, int mobileID)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 23, Integer.valueOf(status), Integer.valueOf(mobileID)));
		}

		/**
		 * Six parameters: the line and services as Integer, three strings as they are, and the
		 * status as Integer, matching the casts of case 24.
		 */
		public void updateLineDn(int line, int centrexServices, String dn, String dname, String prefix, int origStatus)
		{
			getSink().sinkMessage(new ParamMessage(FAMILY, this, (short) 24, Integer.valueOf(line), Integer.valueOf(centrexServices), (Object) dn, (Object) dname, (Object) prefix, Integer.valueOf(origStatus)));
		}
	}
}
