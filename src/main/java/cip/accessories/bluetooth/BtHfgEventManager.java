/*
 * Bridges the call agent and a Bluetooth hands-free headset: call-state changes go out to the
 * headset through jniNativeBt calls, and headset requests such as answer, hang up, dial, DTMF and
 * hold-and-accept come back in as call features. Property, key and call-state listeners registered
 * in onLoad feed propertyChanged, processInput and callState. callState and processBtHfgEvent
 * dispatch through btHfgAudioGateway, a queue-manager proxy onto this same object. Each call's
 * headset index is stored as call user data under a BtHfgSessionUserDataKey, and static volatile
 * flags carry shared state, including one-shot ignore flags that make a handler skip one call
 * event.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.bluetooth.BtEventInfo.Type;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.AuthorizationFeature;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ICti;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineInfoIF;
import cip.callagent.SpeedDialProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.MethodCanceledException;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The module both provides the IBtHfgAudioGtwy service and implements it, so outbound headset
 * notifications (notify*, send*) and inbound headset requests (do*) share the static flags below
 * with the listener callbacks.
 */
public class BtHfgEventManager extends Module implements IPropertyListener, IBtHfgAudioGtwy, IInputListener
{

	/** Short class name used by the tracing system */
	private static final String shortClassName = "BtHfgEventManager";

	/**
	 * Set in onLoad and cleared in onUnload; setHeadsetAsDefaultAudioPath relies on it, so that
	 * method is usable only between those two calls.
	 */
	private static IMediaManager mm = null;

	public BtHfgEventManager()
	{
		super();
		// Publishes the newest constructed instance for getInstance; if the class is constructed
		// more than once, the last one wins.
		instance = this;
	}

	/**
	 * Returns null until the constructor has run.
	 */
	public static BtHfgEventManager getInstance()
	{
		return instance;
	}

	/**
	 * Returns the gateway proxy only when Bluetooth is supported and the requested class is
	 * IBtHfgAudioGtwy; any other class, or a request before onLoad has created the proxy, yields
	 * null.
	 */
	public Interface getInterface(Class interfaceClass)
	{
		Interface result = null;

		if (isBluetoothSupported())
		{
			// The class object is loaded once through loadClass and cached in the static field;
			// later requests reuse it.
			if (interfaceClass.equals(btHfgAudioGtwyClass == null ? (btHfgAudioGtwyClass = loadClass("cip.accessories.bluetooth.IBtHfgAudioGtwy")) : btHfgAudioGtwyClass))
			{
				result = (Interface) btHfgAudioGateway;
			}
		}

		return result;
	}

	/**
	 * Registers this module as the IBtHfgAudioGtwy service during preload, before onLoad creates
	 * the proxy that getInterface hands out, and only when the base preload succeeded and the
	 * device supports Bluetooth.
	 */
	public boolean onPreload()
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(shortClassName, "onPreLoad", "BT HFG: " + "onPreLoad" );
		}

		if (!super.onPreload())
		{
			return false;
		}

		if (BtHfgEventManager.isBluetoothSupported())
		{
			SystemManager.registerService(btHfgAudioGtwyClass == null ? (btHfgAudioGtwyClass = loadClass("cip.accessories.bluetooth.IBtHfgAudioGtwy")) : btHfgAudioGtwyClass, this);
		}

		return true;
	}

	/**
	 * Called when the module is loaded.
	 *
	 * @return true if the module was loaded successfully
	 */
	public boolean onLoad()
	{
		// A failed base load stops here, so no listener below is registered; when Bluetooth is
		// unsupported onLoad still reports true but leaves every listener and proxy field null.
		if (!super.onLoad())
		{
			return false;
		}

		if (BtHfgEventManager.isBluetoothSupported())
		{
			// Add a property listener to the required properties
			propertyListener = (IPropertyListener.Proxy) getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
			// Each registration takes the queue-manager proxy rather than this object, so property
			// callbacks reach propertyChanged, propertyAdded and propertyRemoved through that
			// proxy; the wildcard name brings every speed-dial property to propertyAdded and
			// propertyRemoved.
			SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.mediamanager.currentdefaultheadset");
			SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.isheadsetdefaultaudio");
			SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.fullyregistered");
			SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.accessories.bluetooth");
			SystemManager.getPropertyManager().addListener(propertyListener, "device.callagent.speeddials.*");

			// Calls made through this proxy, such as btHfgAudioGateway.processCallConnected from
			// callState, are dispatched back onto this same object through the queue manager.
			btHfgAudioGateway = (IBtHfgAudioGtwy.Proxy) getQueueManager().createProxy(new IBtHfgAudioGtwy.Dispatcher(this), IBtHfgAudioGtwy.FAMILY);

			// input manager: for assert of the key groups used (and corresponding
			// keynums)
			InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
			// Key events arrive through a proxy as well; group 15 given to addListener is the same
			// group processInput tests.
			inputListener = (IInputListener) getQueueManager().createProxy(new IInputListener.Dispatcher(this), IInputListener.FAMILY);
			inputManager.addListener(inputListener, 15);

			mm = (IMediaManager) (SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass)).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);

			// The call agent's call states: each line tells of its new calls, each call of its
			// state, and callState gets every change.
			CallStateListener callStates = new CallStateListener();
			// One CallStateListener serves both proxies: line events tell it of new calls, which
			// it subscribes with callListener, and call events carry the state changes it forwards
			// to callState.
			lineListener = (ILineListener.Proxy) getQueueManager().createProxy(new ILineListener.Dispatcher(callStates), ILineListener.FAMILY);
			callListener = (ICallListener.Proxy) getQueueManager().createProxy(new ICallListener.Dispatcher(callStates), ICallListener.FAMILY);
			// Only lines that implement ILine are subscribed; other LineInfoIF entries get no
			// listener, so their calls never reach callState.
			LineInfoIF[] lines = CallAgent.getInstance().getAllLines();
			for (int i = 0; i < lines.length; i++)
			{
				if (lines[i] instanceof ILine)
				{
					((ILine) lines[i]).subscribe(lineListener);
				}
			}

			// Seeds defaultAudioPathBT from the current property value so isDefaultAudioPathBT
			// holds a real value before any change event; defaultHeadsetBT, fullyRegistered and
			// btEnabled get no such seeding and stay false until a change or add event for their
			// property arrives.
			defaultAudioPathBT = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.isheadsetdefaultaudio")).getValue();


			// No listener is registered for this property; processBtHfgEvent reads its current
			// value at each event.
			headsetEnabled = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.headsetenable");
		}

		return true;
	}

	/**
	 * Undoes onLoad: property listeners, the group 15 key listener, line subscriptions, the
	 * queue-manager proxies and the service registration, then the base unload; nothing but the
	 * base unload runs when Bluetooth is unsupported.
	 */
	public void onUnload()
	{
		if (BtHfgEventManager.isBluetoothSupported())
		{
			// Remove the property listener from the listed property names
			try
			{
				// Only these removals, the input manager lookup and the clearing of mm sit inside
				// the try; a PropertyException is traced at debug level and the remaining teardown
				// below still runs.
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.mediamanager.currentdefaultheadset");
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.isheadsetdefaultaudio");
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.fullyregistered");
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.accessories.bluetooth");
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.callagent.speeddials.*");


				InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
				mm = null;
			}
			catch (PropertyException e)
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(shortClassName, "onUnload", e.toString());
				}
			}
			getQueueManager().removeProxy(propertyListener);
			// Remove input listener for call keys
			((InputManager) SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass)).removeListener(inputListener, 15);
			getQueueManager().removeProxy((InterfaceProxy) inputListener);
			// Lines are unsubscribed with the same lineListener proxy that onLoad subscribed, and
			// only those implementing ILine, matching the loop in onLoad.
			LineInfoIF[] lines = CallAgent.getInstance().getAllLines();
			for (int i = 0; i < lines.length; i++)
			{
				if (lines[i] instanceof ILine)
				{
					((ILine) lines[i]).unsubscribe(lineListener);
				}
			}
			getQueueManager().removeProxy(lineListener);
			getQueueManager().removeProxy(callListener);
			SystemManager.unregisterService(btHfgAudioGtwyClass == null ? (btHfgAudioGtwyClass = loadClass("cip.accessories.bluetooth.IBtHfgAudioGtwy")) : btHfgAudioGtwyClass);
			getQueueManager().removeProxy(btHfgAudioGateway);
		}
		super.onUnload();
	}

	/**
	 * Gets called if any of the properties we listen for get changed.
	 *
	 * @param property
	 */
	public void propertyChanged(Property property)
	{
		// Property names are compared exactly, so speed-dial properties match none of these
		// branches; they are handled only in propertyAdded and propertyRemoved.
		if (property.getName().equals("device.settings.mediamanager.currentdefaultheadset"))
		{
			// Example: a value of 3 equals HEADSET_BT and sets the flag true; 0, 1 or 2 set it
			// false.
			defaultHeadsetBT = ((IntegerProperty)property).getValue() == HEADSET_BT;

			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "propertyChanged", "BT HFG: " + "Default headset BT - " + defaultHeadsetBT);
			}
			// When the default headset is no longer Bluetooth, initCallInfo clears every call
			// through jniNativeBt; a pending hold-key press is also dropped so it cannot affect a
			// later hold event.
			initCallInfo();
			clearCCKeyEvents();
		}
		else if (property.getName().equals("device.settings.isheadsetdefaultaudio"))
		{
			defaultAudioPathBT = ((BooleanProperty) property).getValue();
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "propertyChanged", "BT HFG: " + "Default Audio Path BT - " + defaultAudioPathBT );
			}
		}
		else if (property.getName().equals("device.settings.fullyregistered"))
		{
			// Stored before initIndicators runs below, because the service indicator it sends is
			// taken from this flag.
			fullyRegistered = ((BooleanProperty) property).getValue();
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "propertyChanged", "BT HFG: " + "Fully Registered - " + fullyRegistered + ", Device supports BT - " + isBluetoothSupported() + ", Bluetooth enabled - " + isBluetoothEnabled());
			}
			// On registration the call state is reset and indicators are sent; on loss of
			// registration only the speed-dial cache is emptied, so memory dialing fails until
			// propertyAdded refills it.
			if (fullyRegistered)
			{

				try
				{
					// Any exception from this lookup, from resetAllCalls or from initIndicators
					// lands in the outer catch, which only traces at debug level, so the
					// indicators may then not be sent.
					IMediaManager mediaManager = (IMediaManager) (SystemManager.getService(mediaControlUIClass == null ? (mediaControlUIClass = loadClass("cip.msui.MediaControlUI")) : mediaControlUIClass)).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);
					try
					{
						String macAddr = mediaManager.getCurrentHeadset();
						if (TraceDefaults.checkLevel(Level.INFO))
						{
							TraceDefaults.traceInterface.info(shortClassName, "propertyChanged", "BT HFG: " + "Fully Registered - current headset mac addr = ");
						}
						// A current-headset string with a colon after its first character forces
						// defaultHeadsetBT to true; a string with no colon, or one starting with a
						// colon, leaves the flag as the headset property set it. A null string
						// throws and is caught just below.
						if ((macAddr.indexOf(":") > 0) && !defaultHeadsetBT)
						{
							defaultHeadsetBT = true;
						}
					}
					catch (Exception e)
					{
						TraceDefaults.traceInterface.printStackTrace(e);
					}
					// Reset/Initialize hf frame information
					btHfgAudioGateway.resetAllCalls();
					// resetAllCalls goes through the gateway proxy, while initIndicators is called
					// directly on this object.
					initIndicators();
				}
				catch (Exception ex)
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
					{
						TraceDefaults.traceInterface.debug(shortClassName, "propertyChanged", "BT HFG: " + "Fully Registered - " + "Thread already started" );
					}
				}

			}
			else
			{
				// Clear speed-dial cache if unregistering
				speedDialInstances.clear();
			}
		}
		else if (property.getName().equals("device.settings.accessories.bluetooth"))
		{
			// Read through the BluetoothEnabledProperty getter rather than as a BooleanProperty;
			// isBluetoothEnabled reports this value.
			btEnabled = ((BluetoothEnabledProperty) property).getEnabled();
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "propertyChanged", "BT HFG: " + "Bluetooth enabled - " + btEnabled);
			}
		}

	} // propertyChanged()

    /**
     * Runs the change handling first, so an added property with one of the exact names in
     * propertyChanged updates its flag as a change would; speed-dial properties are then cached by
     * their index.
     */
    public void propertyAdded(Property property)
	{
		propertyChanged(property);
		if (property.getName().startsWith("device.callagent.speeddials"))
		{
			int speedIndx = ((SpeedDialProperty)property).getSpeedDialFeature().getSpeedIndx();
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "featureKeyAdded", "BT HFG: " + "speedDial added to cache, speedIndx = " + speedIndx );
			}
			// A second property with the same speed index replaces the earlier one in the cache;
			// doOutgoing looks entries up by the memory number the headset sends.
			speedDialInstances.put(new Integer(speedIndx), property);
		}
	} //propertyAdded()


     /**
      * Removes by speed index, so whichever property is cached under that index is dropped, even
      * one that had replaced the removed property.
      */
     public void propertyRemoved(Property property)
	{
		if (property.getName().startsWith("device.callagent.speeddials"))
		{
			int speedIndx = ((SpeedDialProperty)property).getSpeedDialFeature().getSpeedIndx();
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "featureKeyRemoved", "BT HFG: " + "speedDial remove from cache, speedIndx = " + speedIndx );
			}
			speedDialInstances.remove(new Integer(speedIndx));
		}
	} //propertyRemoved()

	/**
	 * Called when a call changes its state.
	 *
	 * @param previousState
	 *            The previous call state
	 * @param newState
	 *            The new call state
	 * @param ch
	 *            The handle of the call
	 */
	public void callState(CallControlState previousState, CallControlState newState, CallHandle ch)
	{
		// Maps one call-agent state change onto the matching gateway handler; only CONNECTED,
		// RINGIN, RINGOUT, LOCALHOLD and INACTIVE reach a handler, and any other new state, such
		// as HOLDREVERTED, is dropped after the lookup.
		Call call = null;

		TraceDefaults.traceInterface.error(getClass().getName(), "callState", "The CallControlState is " + newState.toString() + " and the CallHandle is " + ch);

		if (ch == null)
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "callState", "BT HFG: " + "Null Call Handle" );
			}
			return;
		}

		// A call not found among active calls is retried among idle calls only when the new state
		// is INACTIVE; for any other state the event is dropped.
		call = CallAgent.getInstance().getCallByCallHandle(ch);
		if (null == call)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.info(shortClassName, "callState", "BT HFG: " + "Null Call for the CallHandle" );
			}
			// An ended call is looked up among the idle calls
			if (newState.equals(CallControlState.INACTIVE))
			{
				call = (Call) CallAgent.getInstance().getCallByCallHandleInIdle(ch);
			}
			if (null == call)
			{
				return;
			}
		}

		/* Based on the session state invoke the corresponding bt hfg process session */

		if (newState.equals(CallControlState.CONNECTED))
		{

			// Each handler is invoked through the gateway proxy and not directly on this object.
			btHfgAudioGateway.processCallConnected(call);
		}
		else if (newState.equals(CallControlState.RINGIN))
		{
			btHfgAudioGateway.processCallRingin(call);
		}
		else if (newState.equals(CallControlState.RINGOUT))
		{
			btHfgAudioGateway.processCallRingout(call);
		}
		else if (newState.equals(CallControlState.LOCALHOLD))
		{
			btHfgAudioGateway.processCallHold(call);
		}
		else if (newState.equals(CallControlState.INACTIVE))
		{
			btHfgAudioGateway.processCallOnhook(call);
		}
	}

	/**
	 * Process input events, we get here for any keys the use of which is asserted in onLoad()
	 *
	 * @param group
	 *            Generally the format of the data asserted by this class (group of keys)
	 * @param key
	 *            Actual key value
	 * @param action
	 *            UP, DOWN or REPEAT
	 */

	public void processInput(int group, int key, KeyAction action)
	{

		// Only group 15 is handled, matching the group registered in onLoad: key 1 goes to
		// processHoldKey, key 3 to processXferKey and key 4 to processConfKey; any other key is
		// ignored.
		if ((group == 15) && (key == 1))
		{
			processHoldKey( action );
		}

		if ((group == 15) && (key == 3))
		{
			processXferKey( action );
		}

		if ((group == 15) && (key == 4))
		{
			processConfKey( action );
		}
	} // processInput()

	/** Handle Hold key presses; remember that the hold key was pressed for the following hold event */
	public void processHoldKey(KeyAction action)
	{
		// Only DOWN sets the flag, so UP and REPEAT for the same press change nothing; the flag
		// stays set until processCallHold consumes it or the default headset changes.
		if (action.equals(KeyAction.DOWN))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "processHoldKey", "BT HFG: " + "PROCESS HOLD KEY" );
			}
			holdKeyPressed = true;
		}
	}

	/** Handle Cnf key presses */
	public void processConfKey(KeyAction action)
	{
		// Only traces a DOWN action; no call state or flag changes.
		if (action.equals(KeyAction.DOWN))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "processConfKey", "BT HFG: " + "PROCESS CON KEY" );
			}
		}
	}

	/** Handle Xfer key presses */
	public void processXferKey(KeyAction action)
	{
		// Like processConfKey, only a DOWN action is traced and nothing else changes.
		if (action.equals(KeyAction.DOWN))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "processXferKey", "BT HFG: " + "PROCESS XFER KEY" );
			}
		}
	}


	/**
	 * Trace only; reads both party numbers, so it needs a call whose call feature is present.
	 */
	private void logCallInfo(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "logCallInfo", "BT HFG: " + "Calling Party:" + call.getCallFeature().getCallingParty().partyNumber + " " + "Called Party:" + call.getCallFeature().getCalledParty().partyNumber );
		}
	}

	/**
	 * Shared by every jniNativeBt call in this class: zero is traced at debug level as success,
	 * any other value is traced at error level with a text chosen below.
	 */
	public static void logBtApiStatus(String apiName, int status)
	{
		if (status == 0)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "logBtApiStatus", "BT HFG: " + "API:" + apiName + ", STATUS:SUCCESS" );
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.error(shortClassName, "logBtApiStatus", "BT HFG: " + "STATUS:" + status );
				// The mask tests the sign bit: non-negative statuses are looked up in the table
				// below, negative ones get the internal-error text. Example: 16 gives ", Device or
				// resource busy", 35 keeps the default text, and -5 gives the protocol-stack
				// message.
				if ((status & 0x80000000) == 0)
				{
					// Default text for any positive value the switch does not list.
					String stringError = "error defined in <errno.h>";
					switch (status)
					{
						case 1:
							stringError = ", Operation not permitted";
							break;
						case 2:
							stringError = ", No such file or directory";
							break;
						case 3:
							stringError = ", No such process";
							break;
						case 4:
							stringError = ", Interrupted system call";
							break;
						case 5:
							stringError = ", I/O error";
							break;
						case 6:
							stringError = ", No such device or address";
							break;
						case 7:
							stringError = ", Argument list too long";
							break;
						case 8:
							stringError = ", Exec format error";
							break;
						case 9:
							stringError = ", Bad file number";
							break;
						case 10:
							stringError = ", No child processes";
							break;
						case 11:
							stringError = ", Try again";
							break;
						case 12:
							stringError = ", Out of memory";
							break;
						case 13:
							stringError = ", Permission denied";
							break;
						case 14:
							stringError = ", Bad address";
							break;
						case 15:
							stringError = ", Block device required";
							break;
						case 16:
							stringError = ", Device or resource busy";
							break;
						case 17:
							stringError = ", File exists";
							break;
						case 18:
							stringError = ", Cross-device link";
							break;
						case 19:
							stringError = ", No such device";
							break;
						case 20:
							stringError = ", Not a directory";
							break;
						case 21:
							stringError = ", Is a directory";
							break;
						case 22:
							stringError = ", Invalid argument";
							break;
						case 23:
							stringError = ", File table overflow";
							break;
						case 24:
							stringError = ", Too many open files";
							break;
						case 25:
							stringError = ", Not a typewriter";
							break;
						case 26:
							stringError = ", Text file busy";
							break;
						case 27:
							stringError = ", File too large";
							break;
						case 28:
							stringError = ", No space left on device";
							break;
						case 29:
							stringError = ", Illegal seek";
							break;
						case 30:
							stringError = ", Read-only file system";
							break;
						case 31:
							stringError = ", Too many links";
							break;
						case 32:
							stringError = ", Broken pipe";
							break;
						case 33:
							stringError = ", Math argument out of domain of func";
							break;
						case 34:
							stringError = ", Math result not representable";
							break;
					}
					TraceDefaults.traceInterface.error(shortClassName, "logBtApiStatus", "BT HFG: " + "API:" + apiName + stringError );
				}
				else
				{
					TraceDefaults.traceInterface.error(shortClassName, "logBtApiStatus", "BT HFG: " + "API:" + apiName + ", protocol stack internal error" );
				}
			}
		}
	}

	/**
	 * Pushes the indicator set to the headset: service follows fullyRegistered, roaming is always
	 * reported off, and battery and signal are always reported as 5; the final getInfo only traces
	 * the returned state.
	 */
	private void initIndicators()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "onConnectToHeadset", "BT HFG: " + "Initialize indicators: service, roam, battery, signal" );
		}
		if (fullyRegistered)
		{

			btHfgAudioGateway.notifyService(new Boolean(true));
		}
		else
		{
			btHfgAudioGateway.notifyService(new Boolean(false));
		}
		btHfgAudioGateway.notifyRoam(new Boolean(false));
		btHfgAudioGateway.notifyBattery(new Integer(5));
		btHfgAudioGateway.notifySignal(new Integer(5));
		BtHfgInfo info = new BtHfgInfo();
		btHfgAudioGateway.getInfo(info);
	}

	/**
	 * Clears every call through jniNativeBt only when the default headset is not Bluetooth; while
	 * Bluetooth is the default, existing call indexes are kept.
	 */
	private void initCallInfo()
	{
		if (!isDefaultHeadsetBT())
		{
			btHfgAudioGateway.resetAllCalls();
		}
	}

	/**
	 * Forgets a pending hold-key press so the next hold event is not treated as key-driven.
	 */
	private void clearCCKeyEvents()
	{
		holdKeyPressed = false;
	}

	/**
	 * Method to check if device supports Bluetooth
	 **/
	public static boolean isBluetoothSupported()
	{
		// Read on every call; the result is not cached here.
		return DeviceOtherCapabilities.supportsBt();
	}

	/**
	 * Method to check if Bluetooth is enabled on user side
	 **/
	public static boolean isBluetoothEnabled()
	{
		// Reflects only the latest Bluetooth property event seen; false until one arrives.
		return btEnabled;
	}

	/**
	 * Method to check if Bluetooth headset is default
	 **/
	public static boolean isDefaultHeadsetBT()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isDefaultHeadsetBT", "BT HFG: " + "Default headset BT - " + defaultHeadsetBT );
		}

		return defaultHeadsetBT;
	}

	/**
	 * Method to check if Bluetooth headset audio is default
	 **/

	public static boolean isDefaultAudioPathBT()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isDefaultAudioPathBT", "BT HFG: " + "Default Audio Path BT - " + defaultAudioPathBT );
		}

		return defaultAudioPathBT;
	}

    /**
     * Asks the media manager to make the headset the default audio path only while
     * defaultAudioPathBT is false; that flag changes only when the property change comes back, so
     * repeated calls before then each invoke the media manager again.
     */
    public void setHeadsetAsDefaultAudioPath()
    {
		if(!isDefaultAudioPathBT()){
			try
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(shortClassName, "setHeadsetAsDefaultAudioPath", "BT HFG: " + "Invoking MediaManager setHeadsetAsDefaultAudioPath API" );
				}
				// Requires onLoad to have set mm; media manager failures are printed and not
				// passed to the caller.
				mm.setHeadsetAsDefaultAudioPath();
			}
			catch (MediaManagerException e)
			{
				e.printStackTrace();
			}
			catch (MethodCanceledException e)
			{
				e.printStackTrace();
			}
		}

    }
	/**
	 * Method to check if Bluetooth headset audio connected
	 **/
	public static boolean isHfgAudioConnected()
	{
		// Updated by the AUDIO_CONNECTED and AUDIO_DISCONNECTED branches of processBtHfgEvent; the
		// field is public, so other code can also change it.
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgAudioConnected", "BT HFG: " + "HFG Audio connected - " + hfgAudioConnected );
		}

		return hfgAudioConnected;
    }


    /**
     * Queries jniNativeBt on each call; the initial true is always overwritten by the value in the
     * returned info.
     */
    public boolean isInBandRingToneEnabled()
    {
        boolean value = true;
        BtHfgInfo info = new BtHfgInfo();
        getInfo(info);
        value = info.getInbandRingTone();
        return value;
    }

	/**
	 * Method to check if the event is handled as an HFG event
	 **/
	public static boolean isSupportedEvent(BtEventInfo btEvent)
	{
		// Accepts exactly four event types: the HFG event itself, the service-link connect
		// indication, and audio connected and disconnected.
		Type type = BtEventInfo.Type.get(btEvent.eventType);
		if ((Type.BT_EVENT_HFG == type) || (Type.BT_EVENT_SVC_LINK_CONNECT_IND == type) || (Type.BT_EVENT_AUDIO_CONNECTED == type) || (Type.BT_EVENT_AUDIO_DISCONNECTED == type))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method to process HFG events
	 **/
	public void processBtHfgEvent(BtEventInfo btEvent)
	{
		// Dispatches a Bluetooth event by type; types outside the four branches fall through and
		// are ignored.
		Type type = BtEventInfo.Type.get(btEvent.eventType);
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processBtHfgEvent", "BT HFG: " + "EventType - " + type );
		}
		if (Type.BT_EVENT_HFG == type)
		{
			// Assumes every BT_EVENT_HFG event is a BtHfgEventInfo; the cast throws otherwise.
			BtHfgEventInfo info = (BtHfgEventInfo)btEvent;
			int status = info.status;
			BtHfgEventInfo.Type subType = info.getType();
            // With the headset disabled, call control requests from the headset are rejected

            if( headsetEnabled.getValue() )
            {
                // While the headset is enabled, every HFG request first asks the media manager for
                // the headset audio path, a step skipped when it is already the default.
                setHeadsetAsDefaultAudioPath();
            }
            else if( (BtHfgEventInfo.Type.BT_HFG_EVENT_OUTGOING == subType)
                || (BtHfgEventInfo.Type.BT_HFG_EVENT_HOLD_AND_ACCEPT == subType)
                || (BtHfgEventInfo.Type.BT_HFG_EVENT_ANSWER == subType)
                || (BtHfgEventInfo.Type.BT_HFG_EVENT_RELEASE_AND_ACCEPT == subType)
                || (BtHfgEventInfo.Type.BT_HFG_EVENT_HANGUP == subType) )
            {
                // Only these five request types are rejected; DTMF, join, subscriber-number and
                // unknown requests fall through to the dispatch below even while the headset is
                // disabled.
                sendError(  BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED );
                return;
            }


			// Each request goes through the gateway proxy to its do* handler; the handlers send
			// their own sendOk or sendError replies.
			if (BtHfgEventInfo.Type.BT_HFG_EVENT_OUTGOING == subType)
			{
				btHfgAudioGateway.doOutgoing(info);
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_DTMF == subType)
			{
				btHfgAudioGateway.doDtmf(info);
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_HANGUP == subType)
			{
				btHfgAudioGateway.doHangUp();
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_HOLD_AND_ACCEPT == subType)
			{
				btHfgAudioGateway.doHoldAndAccept();
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_JOIN == subType)
			{
				btHfgAudioGateway.doJoin();
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_ANSWER == subType)
			{
				btHfgAudioGateway.doAnswer();
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ == subType)
			{
				btHfgAudioGateway.doSubscriberNumberReq();
			}
			else if (BtHfgEventInfo.Type.BT_HFG_EVENT_RELEASE_AND_ACCEPT == subType)
			{
				btHfgAudioGateway.doReleaseAndAccept();
			}
			else
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "processBtHfgEvent", "Unsupported HFG event" );
				}
			}
		}
		else if (Type.BT_EVENT_SVC_LINK_CONNECT_IND == type)
		{
			// Indicators are sent only for a zero status; any other status is traced and ignored.
			if (0 == btEvent.status)
			{
                initIndicators();
			}
			else
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "processBtHfgEvent", "BT HFG: " + "Ignoring SVC_LINK_CONNECTED_IND, event status not zero" );
				}
			}
		}
		else if (Type.BT_EVENT_AUDIO_CONNECTED == type)
		{

            // If the headset is not enabled in the vendor config, reject the audio
            if( headsetEnabled.getValue() == false )
            {
                sendError(  BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED );
                return;
            }

            // Set only after the vendor-config check, so a rejected audio connection leaves
            // hfgAudioConnected as it was.
            hfgAudioConnected = true;

            // Allow default Headset Audio
            if(headsetEnabled.getValue())
            {
                setHeadsetAsDefaultAudioPath();
            }

			// Process ringin queue
			Call[] ringinCalls = CallAgent.getInstance().getCallsByState(CallControlState.RINGIN);
			// notifyIncoming withholds caller ID while audio is down and in-band ringing is on, so
			// each ringing call that already has a headset index gets its caller ID now.
			if (ringinCalls.length > 0)
			{
				for (int i = 0; i < ringinCalls.length; i++)
				{
					Call call = ringinCalls[i];
					// A fresh key is built from the call reference; the lookup finds the stored
					// index because BtHfgSessionUserDataKey compares by that reference.
					BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
					// Both null and the NULL_CALLINDEX sentinel, compared by reference, mean no
					// headset index; such calls are skipped.
					if ((null != callIndex) && (BtHfgCallIndex.NULL_CALLINDEX != callIndex))
					{
						BtHfgNumber number = new BtHfgNumber(129, call.getCallFeature().getCallInfo().callingParty.partyNumber);
						btHfgAudioGateway.sendCallerId(callIndex, number);
					}
				}
			}

			// Process ringout queue
			Call[] ringoutCalls = CallAgent.getInstance().getCallsByState(CallControlState.RINGOUT);
			// Same replay for outgoing calls: notifyDialing withholds alerting under the same
			// condition, so each ringing-out call with an index is now reported as alerting.
			if (ringoutCalls.length > 0)
			{
				for (int i = 0; i < ringoutCalls.length; i++)
				{
					Call call = ringoutCalls[i];
					BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
					if ((null != callIndex) && (BtHfgCallIndex.NULL_CALLINDEX != callIndex))
					{
						BtHfgNumber number = new BtHfgNumber(129, call.getCallFeature().getCallInfo().calledParty.partyNumber);
						btHfgAudioGateway.notifyAlerting(call, callIndex);
					}
				}
			}
		}
		else if (Type.BT_EVENT_AUDIO_DISCONNECTED == type)
		{
			// Only the flag changes; no call state is touched when audio goes away.
			hfgAudioConnected = false;
		}
	}

	/**
	 * Signal incoming call
	 **/
	public void notifyIncoming(Call call, BtHfgNumber number, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyIncoming", "BT HFG: " + number + ", " + callIndex );
		}

		// Only a zero status stores the index on the call; on failure the call keeps no index, and
		// a later processCallRingin for it tries again.
		int status = jniNativeBt.btHfgNotifyIncoming(number, callIndex);
		logBtApiStatus("btHfgNotifyIncoming", status);

		if (status == 0)
		{
			call.setUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()), callIndex);
			// Caller ID is sent at once unless audio is down and in-band ringing is on, in which
			// case the AUDIO_CONNECTED branch sends it later; isInBandRingToneEnabled queries
			// jniNativeBt only when audio is down. Example: audio down with in-band off sends now,
			// audio down with in-band on defers.
			if (isHfgAudioConnected() || !isInBandRingToneEnabled())
            {
                sendCallerId(callIndex, number);
            }
		}
	}

	/**
	 * Signal dialing call
	 **/
	public void notifyDialing(Call call, BtHfgNumber number, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyDialing", "BT HFG: " + number + ", " + callIndex );
		}
		int status = jniNativeBt.btHfgNotifyDialing(number, callIndex);
		logBtApiStatus("btHfgNotifyDialing", status);

		if (status == 0)
		{
			call.setUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()), callIndex);
			// Same rule as notifyIncoming: alerting follows dialing at once unless audio is down
			// and in-band ringing is on, in which case the AUDIO_CONNECTED replay sends it.
			if (isHfgAudioConnected() || !isInBandRingToneEnabled())
			{
                notifyAlerting(call, callIndex);
			}
		}
	}

	/**
	 * Signal remote party alerting (ringing)
	 **/
	public void notifyAlerting(Call call, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyAlerting", "BT HFG: " + callIndex );
		}
		// Unlike the other notify methods, a null index here is dropped without an INVALID_INDEX
		// reply.
		if (null != callIndex)
		{
			logBtApiStatus("btHfgNotifyAlerting", jniNativeBt.btHfgNotifyAlerting(callIndex.get()));
		}
	}

	/**
	 * Signal call is active
	 **/
	public void notifyActive(Call call, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyActive", "BT HFG: " + callIndex );
		}
		// A null index is answered with INVALID_INDEX to the headset instead of a notification;
		// notifyHangup, notifyHold and notifyJoin follow the same rule.
		if (null != callIndex)
		{
			logBtApiStatus("btHfgNotifyActive", (jniNativeBt.btHfgNotifyActive(callIndex.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Signal hang-up incoming call
	 **/
	public void notifyHangup(Call call, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyHangup", "BT HFG: " + callIndex );
		}
		if (null != callIndex)
		{
			logBtApiStatus("btHfgNotifyHangup", (jniNativeBt.btHfgNotifyHangup(callIndex.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Signal call held
	 **/
	public void notifyHold(Call call, BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyHold", "BT HFG: " + callIndex );
		}
		if (null != callIndex)
		{
			logBtApiStatus("btHfgNotifyHold", (jniNativeBt.btHfgNotifyHold(callIndex.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Signal hangup call0 and accept call1 (call1 can be holded or waiting)
	 **/
	public void notifyReleaseAndAccept(BtHfgCallIndex callIndex0, BtHfgCallIndex callIndex1)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyReleaseAndAccept", "BT HFG: " + "release-" + callIndex0 + ", " + "accept-" + callIndex1 );
		}
		// Both indexes are required; if either is null the headset gets INVALID_INDEX and no
		// jniNativeBt call is made. callIndex0 names the released call, callIndex1 the accepted
		// one.
		if ((null != callIndex0) && (null != callIndex1))
		{
			logBtApiStatus("notifyReleaseAndAccept", (jniNativeBt.btHfgNotifyReleaseAndAccept(callIndex0.get(), callIndex1.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Signal toggle call0 (hold) and accept call1 (call1 can be holded or waiting)
	 **/
	public void notifyHoldAndAccept(BtHfgCallIndex callIndex0, BtHfgCallIndex callIndex1)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyHoldAndAccept", "BT HFG: " + "hold-" + callIndex0 + ", " + "accept-" + callIndex1 );
		}
		// Same rule for hold-and-accept: index0 is the call put on hold, index1 the one accepted;
		// processCallConnected can pass a null held index here, which ends in INVALID_INDEX.
		if ((null != callIndex0) && (null != callIndex1))
		{
			logBtApiStatus("notifyHoldAndAccept", (jniNativeBt.btHfgNotifyHoldAndAccept(callIndex0.get(), callIndex1.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Signal join two or more calls
	 **/
	public void notifyJoin(BtHfgCallIndex callIndex)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyJoin", "BT HFG: " + "join-" + callIndex );
		}
		if (null != callIndex)
		{
			logBtApiStatus("btHfgNotifyJoin", (jniNativeBt.btHfgNotifyJoin(callIndex.get())));
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Send caller id to head set
	 **/
	public void sendCallerId(BtHfgCallIndex callIndex, BtHfgNumber number)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "sendCallerId", "BT HFG: " + callIndex + ", " + number );
		}
		// A null index or number draws INVALID_INDEX; with both present, caller ID is sent only
		// while the call agent reports no streaming call, and otherwise nothing is sent and no
		// error returned.
		if ((null != callIndex) && (null != number))
		{
			if (null == CallAgent.getInstance().getStreamingCall())
			{
				logBtApiStatus("sendCallerId", (jniNativeBt.btHfgSendCallerId(callIndex.get(), number)));
			}
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_INVALID_INDEX);
		}
	}

	/**
	 * Send subscriber number to headset
	 **/
	public void sendSubscriberNumber(BtHfgSubscriberNumber number)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "sendSubscriberNumber", "BT HFG: " + number );
		}
		// A null number is ignored without any reply.
		if (null != number)
		{
			logBtApiStatus("sendSubscriberNumber", (jniNativeBt.btHfgSendSubscriberNumber(number)));
		}
	}

	/**
	 * Send ok as reply to previous command
	 **/
	public void sendOk()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "sendOk", "BT HFG: " + "send ok" );
		}
		// Sent unconditionally; several do* handlers call it before finding a call, so the headset
		// can receive OK followed by an error.
		logBtApiStatus("btHfgSendOk", (jniNativeBt.btHfgSendOk()));
	}

	/**
	 * Send error as reply to previous command
	 **/
	public void sendError(BtHfgCmeError cme)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "sendError", "BT HFG: " + "BtHfgCmeError-" + cme );
		}
		// A null error code sends nothing.
		if (null != cme)
		{
			logBtApiStatus("btHfgSendError", (jniNativeBt.btHfgSendError(cme.getValue())));
		}
	}

	/**
	 * Notify service availability
	 **/
	public void notifyService(Boolean present)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyService", "BT HFG: " + "Boolean-" + present );
		}
		// A null value sends nothing; notifyRoam, notifySignal and notifyBattery treat null the
		// same way.
		if (null != present)
		{
			logBtApiStatus("btHfgNotifyService", (jniNativeBt.btHfgNotifyService(present)));
		}
	}

	/**
	 * Notify roaming status
	 **/
	public void notifyRoam(Boolean active)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyRoam", "BT HFG: " + "active(" + active + ")" );
		}
		if (null != active)
		{
			logBtApiStatus("btHfgNotifyRoam", (jniNativeBt.btHfgNotifyRoam(active)));
		}
	}

	/**
	 * Notify signal strength
	 **/
	public void notifySignal(Integer level)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifySignal", "BT HFG: " + "level(" + level + ")" );
		}
		if (null != level)
		{
			logBtApiStatus("btHfgNotifySignal", (jniNativeBt.btHfgNotifySignal(level)));
		}
	}

	/**
	 * Notify battery strength
	 **/
	public void notifyBattery(Integer level)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "notifyBattery", "BT HFG: " + "level(" + level + ")" );
		}
		if (null != level)
		{
			logBtApiStatus("btHfgNotifyBattery", (jniNativeBt.btHfgNotifyBattery(level)));
		}
	}

	/**
	 * Get call information
	 **/
	public void getCallInfo(BtHfgCallIndex callIndex, BtHfgCallInfo info)
	{
		// Fills info through jniNativeBt; with either argument null nothing happens and info is
		// left unchanged.
		if ((null != callIndex) && (null != info))
		{
			logBtApiStatus("getCallInfo", (jniNativeBt.btHfgGetCallInfo(callIndex.get(), info)));
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "getInfo", "BT HFG: " + info );
			}
		}

	}

	/**
	 * Get platform information
	 **/
	public void getInfo(BtHfgInfo info)
	{
		// The BtHfgInfo is filled in place; callers create a fresh one and read values such as
		// getCall and getCallSetup afterwards.
		if (null != info)
		{
			logBtApiStatus("btHfgGetInfo", (jniNativeBt.btHfgGetInfo(info)));
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "getInfo", "BT HFG: " + info );
			}
		}
	}

	/**
	 * reset all calls
	 **/
	public void resetAllCalls()
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(shortClassName, "resetAllCalls", "BT HFG: " + "#### RESET ALL BT HFG CALLS ####" );
		}
		// Only calls jniNativeBt; the indexes stored as call user data are not touched here.
		logBtApiStatus("btHfgResetAllCalls", (jniNativeBt.btHfgResetAllCalls()));
	}

	/* HFG Events */

	public void doHangUp()
	{

		// Picks a target in order: selected call, connected call, then ringing call. A ringing
		// call is diverted when it offers a divert feature and ended otherwise; a call in any
		// other listed state gets nothing; states outside the list are ended.
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doHangUp", "BT HFG: " + "DO_HANGUP" );
		}
		// OK goes out before a call is found, so a failed search sends OP_NOT_ALLOWED after that
		// OK.
		sendOk();
		// getSelectedCall returns null, so the search starts in effect at the connected call.
		Call call = getSelectedCall();
		if (null == call)
		{
			call = CallAgent.getInstance().getConnectedCall();
			if (null == call)
			{

				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "doHangUp", "BT HFG: " + "Could not find an active call" );
				}
				call = getRinginCall();
				if (null == call)
				{
					sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
					return;
				}
			}
		}
		boolean hasDivert = false;
		//If ringin, check if can divert first
		CallControlState state = call.getCallState();
		// Example: a LOCALHOLD or REMOTEHOLD call enters this branch and, not being RINGIN, is
		// left untouched; a CONNECTED call skips it and is ended in the else branch.
		if((state == CallControlState.INACTIVE) || (state == CallControlState.LOCALHOLD) || (state == CallControlState.RINGIN) ||
		   (state == CallControlState.HOLDREVERTED) || (state == CallControlState.REMOTEINUSE) || (state == CallControlState.REMOTEHOLD))
		{

			if (state == CallControlState.RINGIN)
			{
				Feature divertFeature = null;
				ApplicationFeature []features = (ApplicationFeature [])call.getCurrentFeatures();
				for(int i = 0; i < features.length; i++)
				{
					// Each feature's data is cast to Integer and the value 31 marks divert; if no
					// feature matches, divertFeature ends as the last element but hasDivert stays
					// false, so it is not invoked.
					divertFeature = features[i];

					if(divertFeature != null)
					{
						// Divert feature
						if (((Integer)divertFeature.getData()).intValue() == 31)
						{
							hasDivert = true;
							break;
						}
					}
				}

				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(shortClassName, "doHangUp", "BT HFG: " + "Can divert... " + hasDivert);
				}
				if(hasDivert)
				{
					//Divert call
					call.featureInvoked(divertFeature, 0);
					return;
				}
				call.featureInvoked(CallControlFeature.END, 0);
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "doHandUp", "BT HFG: " + "Found a session... invoking endCall" );
			}
			call.featureInvoked(CallControlFeature.END, 0);
		}
	}

	/**
	 * Answers the selected call or, since none is ever selected, the first ringing call; with no
	 * ringing call the headset receives OK followed by OP_NOT_ALLOWED.
	 */
	public void doAnswer()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doAnswer", "BT HFG: " + "DO_ANSWER" );
		}
		sendOk();
		Call call = getSelectedCall();
		if (null == call)
		{
			call = getRinginCall();
			if (null == call)
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "doAnswer", "BT HFG: " + "Could not find a ringin session" );
				}
				sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
				return;
			}
		}
		call.featureInvoked( CallControlFeature.ANSWER, 0 );
	}

	public void doDtmf(BtHfgEventInfo info)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doDtmf", "BT HFG: " + "DO_DTMF" );
		}
		// Assumes DTMF events carry DTMF parameters; missing parameters leave tone at -1, which is
		// rejected below.
		BtHfgEventInfo.BtHfgEventParamDTMF dtmf = (BtHfgEventInfo.BtHfgEventParamDTMF) info.getParams();
		int tone = -1;
		if (null != dtmf)
		{
			tone = dtmf.getTone();
		}
		Call call = CallAgent.getInstance().getStreamingCall();
		if ((null != call) && (-1 != tone))
		{
			// The tone is narrowed to a char and dialed on the streaming call; OK is sent only
			// after dialing, so a DTMF with no streaming call gets only an error.
			call.dialCharacter((char) tone);
			sendOk();
		}
		else
		{
			sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
		}


	}

	/**
	 * Replies with one subscriber number per line whose line type is not 2 and whose DN is
	 * non-empty, then a single OK; with no qualifying line the headset receives only the OK.
	 */
	public void doSubscriberNumberReq()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doSubscriberNumberReq", "BT HFG: " + "DO_SUBSCRIBER_NUMBER_REQ" );
		}

		LineInfoIF [] lines = CallAgent.getInstance().getAllLines();
		for(int i=0; i < lines.length; i++)
		{
			if ( lines[i].getLineFeature().getLineType()!=2 )
			{
				String lineDN = lines[i].getLineFeature().getDn();
				if ((lineDN != null ) && (lineDN.length() > 0))
				{
					// The DN is copied into a char array because BtHfgSubscriberNumber takes
					// characters, not a String.
					char lineDNChar [] = new char[lineDN.length()];
					lineDN.getChars(0, lineDN.length(), lineDNChar, 0);
					sendSubscriberNumber(new BtHfgSubscriberNumber(0, lineDNChar, BtHfgSubscriberNumber.Service.VOICE));
				}
			}

		}
		sendOk();
	}

	/**
	 * Before any dial action a streaming call is put on hold and the caller blocks until a held
	 * call appears or the wait limit passes; the request is then handled as redial, memory dial or
	 * number dial.
	 */
	public void doOutgoing(BtHfgEventInfo info)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(shortClassName, "doOutgoing", "BT HFG: " + "DO_OUTGOING" );
        }
        Call call = CallAgent.getInstance().getStreamingCall();
        if (null != call)
        {
        	if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(shortClassName, "doOutgoing", "BT HFG: " + "Hold Active Call " );
            }
        	call.featureInvoked( CallControlFeature.HOLD, 0 );

        	//Wait for the call to get moved to held, checking up to four times every 100 ms

        	Object obj = new Object();
        	// obj is local, so nothing can notify it: each wait ends by its timeout and
        	// interruptions are swallowed. Example: if no held call ever appears, checks run at
        	// count 0 to 3, adding about 400 ms before dialing goes ahead anyway.
        	synchronized(obj)
        	{
        		int count = 0;
                while( getHeldCall() == null && (count <= 3) )
                {
                    TraceDefaults.traceInterface.debug(shortClassName, "doOutgoing", "Going to sleep " );
                    try {
						obj.wait(100);
					}
					catch (InterruptedException e) {}
                    count++;
                    TraceDefaults.traceInterface.debug(shortClassName, "doOutgoing", "Out of sleep " );
                }
        	}
        }
        // Assumes outgoing events carry outgoing parameters; null parameters throw at getAction.
        BtHfgEventInfo.BtHfgEventParamOutgoing outgoing = (BtHfgEventInfo.BtHfgEventParamOutgoing) info.getParams();
        BtHfgEventInfo.BtHfgEventParamOutgoing.Action action = outgoing.getAction();
        if (BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_REDIAL == action)
        {
            CallAgent.getInstance().featureInvoked( CallControlFeature.REDIAL, 0 );

            // Success is judged right after invoking redial: OK if a connected call or any WHISPER
            // call exists, otherwise OP_NOT_ALLOWED; a null or empty WHISPER list counts as none.
            if ((CallAgent.getInstance().getConnectedCall() == null) &&
            		(((CallAgent.getInstance().getCallsByState(CallControlState.WHISPER)) == null )||
            				(CallAgent.getInstance().getCallsByState(CallControlState.WHISPER).length == 0)))
            {
                sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
            }
            else
            {
                sendOk();
            }
        }
        else if (BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_MEMORY_DIAL == action)
        {

        	// Memory numbers are looked up in the speed-dial cache filled by propertyAdded; an
        	// unknown number, or an empty cache after loss of registration, yields OP_NOT_ALLOWED.
        	SpeedDialProperty speedDialProperty = (SpeedDialProperty)speedDialInstances.get(new Integer(outgoing.getMemory()));
        	if(speedDialProperty != null)
        	{
        		// OK goes out before the speed dial is invoked; an exception from invoke is only
        		// printed, so the headset has already been told it succeeded.
        		sendOk();
	    		try
	    		{
					speedDialProperty.getSpeedDialFeature().invoke();
				}
	    		catch(Exception exp)
	    		{
					exp.printStackTrace();
				}
        	}
        	else
        	{
        		 sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
        		 return;
             }
        }
        else if (BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_DIAL_NUMBER == action)
        {

            sendOk();
            // The dial characters become a String and are dialed with CALL_DISPATCH_HOLD; OK was
            // already sent, and this branch sends no error reply.
            CallAgent.getInstance().call(new String(outgoing.getDialNumber()), ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);

        }
        else
        {
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(shortClassName, "doOutgoing", "BT HFG: " + "Unknown HFG OUTGOING event" );
            }
        }
    }

	public void doJoin()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doJoin", "BT HFG: " + "DO_JOIN" );
		}
		// Join is not carried out: the headset gets OK and then OP_NOT_SUPPORTED.
		sendOk();
		sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_SUPPORTED);
	}

	/**
	 * Finds the active call (streaming, else held) and the waiting call (ringing, else held),
	 * answers the waiting call, and tells the headset to hold the first index and accept the
	 * second.
	 */
	public void doHoldAndAccept()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doHoldAndAccept", "BT HFG: " + "DO_HOLD_AND_ACCEPT" );
		}
		sendOk();

		Call ringinCall;
		Call call = CallAgent.getInstance().getStreamingCall();
		if (null == call)
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(shortClassName, "doHoldAndAccept", "BT HFG: " + "Could not find active call... looking for held session" );
			}
			call = getHeldCall();
		}
		if (null != call)
		{
			// Without a valid index on the active call nothing is answered and the headset gets
			// OP_NOT_ALLOWED after the earlier OK.
			BtHfgCallIndex activeCallIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
			if ((null != activeCallIndex) && (BtHfgCallIndex.NULL_CALLINDEX != activeCallIndex))
			{
				ringinCall = getRinginCall();
				if (null == ringinCall)
				{
					if (TraceDefaults.checkLevel(Level.WARN))
					{
						TraceDefaults.traceInterface.warn(shortClassName, "doHoldAndAccept", "BT HFG: " + "Could not find ringin call... looking for held session" );
					}
					// Example: with no streaming and no ringing call but one held call, both
					// lookups return that same call, so the indexes match, the ignore flags are
					// reset below, ANSWER is invoked on the held call and no error is sent.
					ringinCall = getHeldCall();
				}
				if (null != ringinCall)
				{
					BtHfgCallIndex waitingCallIndex = (BtHfgCallIndex) ringinCall.getUserData(new BtHfgSessionUserDataKey(ringinCall.getCallHandle().getCallReference()));
					/* Answering raises hold and connected events; flag them to be ignored */
					ignoreProcessSessionHold = true;
					ignoreProcessSessionConnected = true;
					ringinCall.featureInvoked(CallControlFeature.ANSWER, 0);
					// Indexes are BtHfgCallIndex objects compared by reference; a distinct valid
					// waiting index leaves both ignore flags set, so the next hold and next
					// connected events are each skipped once.
					if ((null != waitingCallIndex) && (BtHfgCallIndex.NULL_CALLINDEX != waitingCallIndex) && (activeCallIndex != waitingCallIndex))
					{
						notifyHoldAndAccept(activeCallIndex, waitingCallIndex);
					}
					else
					{
						/* No hold-and-accept is notified, so the events are processed normally */
						ignoreProcessSessionHold = false;
						ignoreProcessSessionConnected = false;
						// Equal indexes send no error; a missing or NULL_CALLINDEX waiting index
						// sends OP_NOT_ALLOWED.
						if (activeCallIndex != waitingCallIndex)
						{
							sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
						}
					}
					return;
				}
				else
				{
					if (TraceDefaults.checkLevel(Level.WARN))
					{
						TraceDefaults.traceInterface.warn(shortClassName, "doHoldAndAccept", "BT HFG: " + "Could not find ringin or held session" );
					}
				}
			}
			else
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "doHoldAndAccept", "BT HFG: " + "Could not find active session" );
				}
			}
		}
		sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
	}

	/**
	 * Ends the streaming call and answers the ringing call, or a held one, then tells the headset
	 * which index was released and which accepted; without a streaming call that has an index it
	 * replies OP_NOT_ALLOWED after the OK.
	 */
	public void doReleaseAndAccept()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "doReleaseAndAccept", "BT HFG: " + "DO_RELEASE_AND_ACCEPT" );
		}
		sendOk();
		Call ringinCall;
		Call call = CallAgent.getInstance().getStreamingCall();
		if (null != call)
		{
			BtHfgCallIndex activeCallIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
			if ((null != activeCallIndex) && (BtHfgCallIndex.NULL_CALLINDEX != activeCallIndex))
			{
				ringinCall = getRinginCall();
				if (null == ringinCall)
				{
					if (TraceDefaults.checkLevel(Level.WARN))
					{
						TraceDefaults.traceInterface.warn(shortClassName, "doReleaseAndAccept", "BT HFG: " + "Could not find ringin call... looking for held call" );
					}
					ringinCall = getHeldCall();
				}
				if (null != ringinCall)
				{
					BtHfgCallIndex waitingCallIndex = (BtHfgCallIndex) ringinCall.getUserData(new BtHfgSessionUserDataKey(ringinCall.getCallHandle().getCallReference()));
					// Each flag is set just before its action: processCallOnhook then skips the
					// next onhook event and processCallConnected the next connected event,
					// whatever call they belong to.
					ignoreProcessSessionOnhook = true;
					call.featureInvoked(CallControlFeature.END, 0);
					ignoreProcessSessionConnected = true;
					ringinCall.featureInvoked(CallControlFeature.ANSWER, 0);
					// With a missing, NULL_CALLINDEX or identical waiting index an error is sent,
					// although END and ANSWER were already invoked.
					if ((null != waitingCallIndex) && (BtHfgCallIndex.NULL_CALLINDEX != waitingCallIndex) && (activeCallIndex != waitingCallIndex))
					{
						notifyReleaseAndAccept(activeCallIndex, waitingCallIndex);
					}
					else
					{
						sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
					}
					return;
				}
				else
				{
					if (TraceDefaults.checkLevel(Level.WARN))
					{
						TraceDefaults.traceInterface.warn(shortClassName, "doReleaseAndAccept", "BT HFG: " + "Could not find ringin or held call" );
					}
				}
			}
			else
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(shortClassName, "doReleaseAndAccept", "BT HFG: " + "Could not find active call" );
				}
			}
		}
		sendError(BtHfgCmeError.BT_HFG_CME_OP_NOT_ALLOWED);
	}

	/* Process call connected/active state - Incoming/Outgoing call/Held call/Conferenced call */
	public void processCallConnected(Call call)
	{
		// Normally reports the call as active; when a held call exists and the returned info shows
		// a call in setup alongside an active one, it reports hold-and-accept with the held call's
		// index instead.
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processCallConnected", "BT HFG: " + "PROCESS SESSION CONNECTED - ignore = " + ignoreProcessSessionConnected );
		}
		// Skips exactly one connected event, whichever call it belongs to, and clears the flag.
		if (ignoreProcessSessionConnected)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processSessionConnected", "BT HFG: " + "IGNORING PROCESS SESSION CONNECTED as HoldAndAccept or ReleaseAndAccept invoked" );
			}
			ignoreProcessSessionConnected = false;
			return;
		}
		boolean holdAndAccept = false;
		Call heldCall = getHeldCall();
		if (null != heldCall)
		{
			// Queried only when a held call exists; both values are also printed to standard
			// output. Example: callSetup 1 with call 1 selects hold-and-accept, while callSetup 0
			// or call 0 keeps notifyActive.
			BtHfgInfo info = new BtHfgInfo();
			getInfo(info);
			System.out.println("CALL SETUP = "+info.getCallSetup());
			System.out.println("CALL  = "+info.getCall());
			/* Call setup 1 with an active call on the HFG: the connected call is a second call */
			if (((info.getCallSetup() == 1) && (info.getCall() > 0)))
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(shortClassName, "processCallConnected", "BT HFG: " + "Found held call, will invoke notifyHoldAndAccept api" );
				}
				holdAndAccept = true;
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processCallConnected", "BT HFG: " + "No held call found, will invoke notifyActive api" );
			}
		}

		BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
		if ((null == callIndex) || (BtHfgCallIndex.NULL_CALLINDEX == callIndex))
		{
			// A call that reached CONNECTED without an index gets one by replaying its ringin or
			// ringout handling; if that fails the index stays null and nothing is sent on the
			// active path.
			callIndex = getMissingBtHfgCallIndex(call);
		}
		if (!holdAndAccept)
		{
			if (null != callIndex)
			{
				notifyActive(call, callIndex);
			}
		}
		else
		{
			// Recover the held call's index if it is missing
			BtHfgCallIndex heldCallIndex = (BtHfgCallIndex) heldCall.getUserData(new BtHfgSessionUserDataKey(heldCall.getCallHandle().getCallReference()));
			// A held call without an index is first given one and announced as active then held,
			// so the headset knows it before hold-and-accept names it; if recovery yields null,
			// notifyHoldAndAccept answers INVALID_INDEX.
			if ((null == heldCallIndex) || (BtHfgCallIndex.NULL_CALLINDEX == heldCallIndex))
			{
				heldCallIndex = getMissingBtHfgCallIndex(heldCall);
				if (null != heldCallIndex)
				{
					notifyActive(heldCall, heldCallIndex);
					notifyHold(heldCall, heldCallIndex);
				}
			}
			// With a null callIndex nothing is sent on this path.
			if (null != callIndex)
			{
				notifyHoldAndAccept(heldCallIndex, callIndex);
			}
			else
			{
				if (null != callIndex)
				{
					notifyActive(call, callIndex);
				}
			}
		}
	}

	/* Process Incoming call; Create callIndex and send incoming event to HFG */
	public void processCallRingin(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processCallRingin", "BT HFG: " + "PROCESS CALL RINGIN" );
		}
		logCallInfo(call);
		// Only a call with no stored index at all gets a new one; a call holding NULL_CALLINDEX
		// counts as already indexed and is skipped.
		BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
		if (null == callIndex)
		{
			// A fresh BtHfgCallIndex is passed, and notifyIncoming stores it on the call only when
			// jniNativeBt returns zero.
			notifyIncoming(call, new BtHfgNumber(129, call.getCallFeature().getCallingParty().partyNumber), new BtHfgCallIndex());
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processCallRingin", "BT HFG: " + "The callIndex is already generated" );
			}
		}
	}

	/* Process Outgoing call; Create callIndex, send dialing and alerting event to HFG */
	public void processCallRingout(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processCallRingout", "BT HFG: " + "PROCESS CALL RINGOUT" );
		}
		logCallInfo(call);
		BtHfgNumber number = new BtHfgNumber(129, call.getCallFeature().getCalledParty().partyNumber);
		// The early return needs three things: a non-null index, one that is not NULL_CALLINDEX,
		// and the ignoreProcessSessionRingout flag; otherwise notifyDialing stores a new index in
		// place of any earlier one.
		BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
		// A resumed parked call already has a callIndex; otherwise create a new index
		if ((null != callIndex) && (BtHfgCallIndex.NULL_CALLINDEX != callIndex) && ignoreProcessSessionRingout)
		{
			ignoreProcessSessionRingout = false;
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processSessionRingout", "BT HFG: " + "PROCESS SESSION RINGOUT - " + "Not processed as parked call just resumed." );
			}
			return;
		}
		notifyDialing(call, number, new BtHfgCallIndex());
	}

	/* Process call on hold state - Held call */
	public void processCallHold(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processSessionHold", "BT HFG: " + "PROCESS SESSION HOLD - ignore = " + ignoreProcessSessionHold + " keypressed = " + holdKeyPressed );
		}


		// Three cases: with no key press and the ignore flag set, this event is skipped once; a
		// key press is consumed and the hold is reported, leaving the ignore flag as it is; with
		// neither, the hold is skipped when getCallSetup returns 1.
		if ((!holdKeyPressed) && ignoreProcessSessionHold)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processSessionHold", "BT HFG: " + "IGNORING PROCESS SESSION HOLD as HoldAndAccept invoked" );
			}
			ignoreProcessSessionHold = false;
			return;
		}
		else if(holdKeyPressed)
		{
			holdKeyPressed = false;
		}
		else
		{


			BtHfgInfo info = new BtHfgInfo();
			getInfo(info);
			if (( info.getCallSetup() == 1))
			{
				return;
			}
		}
		// A held call without an index gets one recovered, is reported active by calling
		// processCallConnected directly rather than through the proxy, and then held; if recovery
		// fails nothing is sent.
		BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
		if ((null == callIndex) || (BtHfgCallIndex.NULL_CALLINDEX == callIndex))
		{
			callIndex = getMissingBtHfgCallIndex(call);
			if (null != callIndex)
			{
				// Raise Active event for associating hold call with callIndex
				processCallConnected(call);
				notifyHold(call, callIndex);
			}
		}
		else
		{
			notifyHold(call, callIndex);
		}
	}

	/* Process call inactivity state; Raise Hangup event for the corresponding call */
	public void processCallOnhook(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processSessionOnhook", "BT HFG: " + "PROCESS SESSION ONHOOK - ignore = " + ignoreProcessSessionOnhook );
		}
		// Skips one onhook event, whichever call it belongs to, and clears the flag.
		if (ignoreProcessSessionOnhook)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(shortClassName, "processSessionOnhook", "BT HFG: " + "IGNORING PROCESS SESSION ONHOOK as ReleaseAndAccept invoked" );
			}
			ignoreProcessSessionOnhook = false;
			return;
		}
		// Only calls with a valid index produce a hangup to the headset.
		BtHfgCallIndex callIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));
		if ((null != callIndex) && (BtHfgCallIndex.NULL_CALLINDEX != callIndex))
		{
			notifyHangup(call, callIndex);
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(shortClassName, "processSessionOnhook", "BT HFG: " + "No HFG call index associated with session... unable to notify headset of end call" );
			}
		}
	}

	/**
	 * Only traces; no headset notification is sent.
	 */
	public void processCallConference(Call call)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "processCallConference", "BT HFG: " + "PROCESS SESSION CONFERENCE" );
		}
	}

	/* Check if the hfg is in idle state. No calls */
	private boolean isHfgStateIdle(BtHfgInfo info)
	{
		boolean isIdle = false;
		// Idle means all three values are zero: call 0, held 0, setup 0.
		if ((info.getCall() == 0) && (info.getCallHeld() == 0) && (info.getCallSetup() == 0))
		{
			isIdle = true;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgStateIdle", "BT HFG: " + "STATE IDLE " + isIdle );
		}
		return isIdle;
	}

	/* Check if the hfg is in incoming state. Number incoming or waiting */
	private boolean isHfgStateIncoming(BtHfgInfo info)
	{
		boolean isIncoming = false;
		// Example: call 0, held 1, setup 1 counts as incoming; any non-zero call value does not.
		if ((info.getCall() == 0) && (info.getCallHeld() >= 0) && (info.getCallSetup() == 1))
		{
			isIncoming = true;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgStateIncoming", "BT HFG: " + "STATE INCOMING " + isIncoming );
		}
		return isIncoming;
	}

	/* Check if the hfg is in outgoing state. Setup or Alerting */
	private boolean isHfgStateOutgoing(BtHfgInfo info)
	{
		boolean isOutgoing = false;
		// Requires no active call and a setup value of 2 or 3; the held count may be any
		// non-negative value.
		if ((info.getCall() == 0) && (info.getCallHeld() >= 0) && ((info.getCallSetup() == 2) || (info.getCallSetup() == 3)))
		{
			isOutgoing = true;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgStateOutgoing", "BT HFG: " + "STATE OUTGOING " + isOutgoing );
		}
		return isOutgoing;
	}

	/* Check if the hfg is in held state state. No Active but one call held */
	private boolean isHfgStateHeld(BtHfgInfo info)
	{
		boolean isHeld = false;
		// Requires a positive held count with no active call and setup 0; call 0, held 1, setup 1
		// is incoming instead.
		if ((info.getCall() == 0) && (info.getCallHeld() > 0) && (info.getCallSetup() == 0))
		{
			isHeld = true;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgStateHeld", "BT HFG: " + "STATE HELD " + isHeld );
		}
		return isHeld;
	}

	/* Check if the hfg is in active state state. An active call with or without held or waiting(alerting/incoming) */
	private boolean isHfgStateActive(BtHfgInfo info)
	{
		boolean isActive = false;
		// Covers any positive call value with setup 0 or 1, so call 1, held 0, setup 1 counts as
		// active, not incoming.
		if ((info.getCall() > 0) && (info.getCallHeld() >= 0) && ((info.getCallSetup() == 0) || (info.getCallSetup() == 1)))
		{
			isActive = true;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "isHfgStateActive", "BT HFG: " + "STATE ACTIVE " + isActive );
		}
		return isActive;
	}

	/* No call is ever selected */
	private Call getSelectedCall()
	{
		Call retSession = null;

		return retSession;
	}

	/* Search for first held session; if it is not there, return the hold-reverted session */
	private Call getHeldCall()
	{
		//Pick the held session first if not present, Pick hold-reverted.
		Call heldCall = null;
		heldCall = pickCall(CallControlState.LOCALHOLD);
		if (null == heldCall)
		{
			heldCall = pickCall(CallControlState.HOLDREVERTED);
		}
		return heldCall;
	}

	/* Return ringin session or null */
	private Call getRinginCall()
	{
		return pickCall(CallControlState.RINGIN);
	}

	/* Return ringout session or null */
	private Call getRingoutCall()
	{
		return pickCall(CallControlState.RINGOUT);
	}

	/* Return a call in the specified state or null */
	private Call pickCall(CallControlState state)
	{
		// With several matches the selected call is preferred if it is in that state;
		// getSelectedCall returns null, so the first listed call is returned, and null when the
		// list is empty.
		Call retSession = null;
			Call [] callList = CallAgent.getInstance().getCallsByState(state);
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(shortClassName, "pickCallSession", "BT HFG: " + "Found " + callList.length + " sessions in state " + state );
		}
		if (callList.length != 0)
		{
			if (callList.length > 1)
			{
				Call tempCall = getSelectedCall();
				if ((null != tempCall) && tempCall.getCallState().equals(state))
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
					{
						TraceDefaults.traceInterface.debug(shortClassName, "pickCallSession", "BT HFG: " + "Found a selected call in state:  " + state );
					}
					retSession = tempCall;
				}
			}
			if (null == retSession)
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(shortClassName, "pickCallSession", "BT HFG: " + "Picking the first call in state " + state );
				}
				retSession = callList[0];
			}
		}
		return retSession;
	}

	/**
	 * Recovers an index by replaying the handler for the call's direction: inbound or forwarded
	 * calls go through processCallRingin, outbound through processCallRingout, so the headset also
	 * gets an incoming or dialing notification. Example: an outbound call gets its index from
	 * notifyDialing on status 0; a non-zero status leaves none.
	 */
	private BtHfgCallIndex getMissingBtHfgCallIndex(Call call)
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(shortClassName, "getMissingBtHfgCallIndex", "BT HFG: " + "#### GET MISSING HFG CALL INDEX ####" );
		}
		BtHfgCallIndex retCallIndex = null;
		/* Based on the Incoming or Outgoing invoke the corresponding bt hfg process session */
		CallType callType = call.getCallFeature().getCallType();
		if((CallType.INBOUND == callType) || (CallType.FORWARD == callType))
		{
			processCallRingin(call);
		}
		else if (CallType.OUTBOUND == callType)
		{
			processCallRingout(call);
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(shortClassName, "processSessionConnected", "BT HFG: " + "No HFG call index associated with session... unknown call type" );
			}
		}

		retCallIndex = (BtHfgCallIndex) call.getUserData(new BtHfgSessionUserDataKey(call.getCallHandle().getCallReference()));

		if ((null == retCallIndex) || (BtHfgCallIndex.NULL_CALLINDEX == retCallIndex))
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(shortClassName, "getMissingBtHfgCallIndex", "BT HFG: " + "Unable to recover missing bt hfg call index" );
			}
		}
		return retCallIndex;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError carrying the ClassNotFoundException as
	 * cause; callers cache the result in the static Class fields.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	//****************************************************************************
	// Class BtHfgSessionUserDataKey
	//****************************************************************************
	private final class BtHfgSessionUserDataKey
	{
		/**
		 * The call reference this key wraps; equality and hashing rest on it alone.
		 */
		Integer sessionId;

		public BtHfgSessionUserDataKey(Integer sessionId)
		{
			this.sessionId = sessionId;
		}

		/**
		 * Two keys are equal only when both hold non-null, equal references; a key with a null
		 * reference matches nothing, not even itself.
		 */
		public boolean equals(Object object)
		{
			if (getClass() != object.getClass())
			{
				return false;
			}
			else if (!(object instanceof BtHfgSessionUserDataKey))
			{
				return false;
			}
			BtHfgSessionUserDataKey key = (BtHfgSessionUserDataKey) object;
			if ((null != sessionId) && (null != key.sessionId))
			{
				return sessionId.equals(key.sessionId);
			}
			return false;
		}

		/**
		 * Hashes by the wrapped reference, consistent with equals; a null reference throws here.
		 */
		public int hashCode()
		{
			return sessionId.hashCode();
		}
	}

	// Constant and data member of HFG device type
	private static final int HEADSET_NONE = 0;
	private static final int HEADSET_WIRED_ANALOG = 1;
	private static final int HEADSET_USB = 2;
	/**
	 * Compared with the default-headset property value in propertyChanged.
	 */
	private static final int HEADSET_BT = 3;

	// IBtHfgAudioGtwy interface
	private static IBtHfgAudioGtwy.Proxy btHfgAudioGateway;

	// Property listener
	private IPropertyListener.Proxy propertyListener;

	// Listeners of the call agent's lines and calls
	private ILineListener.Proxy lineListener;
	/**
	 * Subscribed to each new call by CallStateListener.callCreated and released in onUnload.
	 */
	private ICallListener.Proxy callListener;

	/**
	 * Hears the calls of the lines and the state of each call, and hands each change of state to
	 * callState.
	 */
	private final class CallStateListener implements ILineListener, ICallListener
	{
		/**
		 * Last known state per call handle; an entry appears on the first CallFeature change and
		 * is removed when the call is disposed.
		 */
		private final Map states = new HashMap();

		/**
		 * Every call created on a subscribed line is subscribed with the shared callListener
		 * proxy, so its feature changes reach featureChanged below.
		 */
		public void callCreated(CallNumberHandle handle, ICall call)
		{
			call.subscribe(callListener);
		}

		public void featureChanged(CallNumberHandle handle, Feature feature)
		{
			if (feature instanceof CallFeature)
			{
				// Only CallFeature changes carry call state; other features are ignored.
				CallControlState state = CallControlState.getState(feature.getState());
				CallControlState previous = (CallControlState) states.put(handle, state);
				// A repeated state is not forwarded, and the first report for a handle counts as a
				// change from INACTIVE. Example: RINGIN, RINGIN, CONNECTED yields
				// callState(INACTIVE, RINGIN) then callState(RINGIN, CONNECTED).
				if (previous != state)
				{
					callState(previous == null ? CallControlState.INACTIVE : previous, state, handle);
				}
			}
		}

		/**
		 * Dropping the entry means a handle seen again starts from INACTIVE.
		 */
		public void callDisposed(CallNumberHandle handle)
		{
			states.remove(handle);
		}

		/**
		 * The remaining callbacks are required by the two listener interfaces and do nothing.
		 */
		public void featureChanged(Feature feature) {}
		public void callBegin(CallNumberHandle handle) {}
		public void callEnd(CallNumberHandle handle, int cause, boolean otherCallsRemain) {}
		public void callOrder(CallOrderArray callOrderArray, boolean changed) {}
		public void activate(boolean active, int callCount, long weight) {}
		public void deactivate() {}
		public void alternate(int index, long weight) {}
		public void setLineWeight(int weightClass, long weight) {}
		public void crossLineFeature(boolean active, int reason) {}
		public void notifyInFocusAppName(String appName) {}
		public void activate(CallNumberHandle handle, boolean active) {}
		public void callStatus(CallNumberHandle handle, String status) {}
		public void callStatus(CallNumberHandle handle, String status, int priority) {}
		public void selectFeatureSet(CallNumberHandle handle, Feature[] featureSet) {}
		public void selectFeatureList(CallNumberHandle handle, CallControlFeatureList featureList) {}
		public void presentAuthorizationRequest(CallNumberHandle handle, AuthorizationFeature authorization) {}
		public void startDigitIntercept(CallNumberHandle handle) {}
		public void stopDigitIntercept(CallNumberHandle handle) {}
		public void addDialCharacter(CallNumberHandle handle, char character) {}
		public void addDialString(CallNumberHandle handle, String digits) {}
		public void removeDialCharacter(CallNumberHandle handle) {}
	}

	/**
	 * Set from the default-headset property and forced true on registration when the current
	 * headset string has a colon; read by initCallInfo.
	 */
	private static volatile boolean defaultHeadsetBT = false;

	/**
	 * Seeded in onLoad and updated by property changes; setHeadsetAsDefaultAudioPath tests it.
	 */
	private static volatile boolean defaultAudioPathBT = false;

	// Is HFG audio connected?
	public static volatile boolean hfgAudioConnected = false;

	/**
	 * Drives the service indicator in initIndicators.
	 */
	private static volatile boolean fullyRegistered = false;

	private static volatile boolean btEnabled = false;

	/**
	 * Speed-dial properties keyed by Integer speed index; Collections.synchronizedMap makes each
	 * single get, put, remove and clear synchronized.
	 */
	private Map speedDialInstances = Collections.synchronizedMap(new HashMap());

	/**
	 * Set by doHoldAndAccept, consumed once by processCallHold.
	 */
	private static volatile boolean ignoreProcessSessionHold = false;

	/**
	 * Set by doHoldAndAccept and doReleaseAndAccept, consumed once by processCallConnected.
	 */
	private static volatile boolean ignoreProcessSessionConnected = false;

	/**
	 * Read and cleared by processCallRingout.
	 */
	private static volatile boolean ignoreProcessSessionRingout = false;

	/**
	 * Set by doReleaseAndAccept just before END, consumed once by processCallOnhook.
	 */
	private static volatile boolean ignoreProcessSessionOnhook = false;

	/**
	 * Set by a hold-key DOWN, cleared by processCallHold or a default-headset change.
	 */
	private static volatile boolean holdKeyPressed = false;

	private static BtHfgEventManager instance = null;

	private static BtUiEventManager btevent = null;

//	stores the value of the Vendor property for headset either enabled
    //or disabled
    private BooleanProperty headsetEnabled;

	// input listener
    private IInputListener inputListener;

    /**
     * Each Class object stays null until its first use, when loadClass fills it.
     */
    static Class btHfgAudioGtwyClass;
    static Class inputManagerClass;
    static Class mediaManagerClass;
    static Class mediaControlUIClass;
}
