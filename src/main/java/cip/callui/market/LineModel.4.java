package cip.callui.market;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallType;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.TraceDefaults;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.BooleanValue;
import cip.util.DoublyLinkedList;
import cip.util.List;
import java.util.Hashtable;

public class LineModel
	extends ComponentModel
	implements FocusCallInfoIF, LineModelAreaIF
{
	protected Hashtable myCalls;
	protected Hashtable myFeatureSets;
	protected List myCallOrder;
	protected String lastFocusCallName = "";
	protected Integer[] newCallOrder;
	protected final ILine lineCommandSink;
	protected InterfaceProxy lineEventProxy;
	protected ITimerListener.Proxy timerProxy;
	protected int lineInstance;
	protected int weight = -1;
	protected long weightInitTime = -1L;
	protected InputModeProperty inputModeProperty;
	protected IPropertyListener thePropertyListener;
	protected MultiCallProperty mcp;
	protected VolumebarProperty volumebar = null;
	protected List myCandidateCalls;
	protected boolean isMyCallOrderChecked = false;
	protected boolean isMyCallOrderValid = false;
	protected int lineKeyBargeProp;
	protected BooleanValue call_preservation_changed = new BooleanValue();
	protected LineModelTool lineModelTool = null;

	public final void childUpdate(int nodeId, Object component, Object arg)
	{
	}

	/**
	 * Acts only on the timer held in theTimer, so events from any other timer are ignored.
	 * theTimer is cleared after it fires or is canceled.
	 */
	protected final class MyTimerListener
		implements ITimerListener
	{
		public final void timerFired(Timer timer)
		{
			if (timer.equals(theTimer))
			{
				WiDebug.log(this, " ");
				updateCallListAndSetFocus(autoCallSelect);
				theTimer = null;
			}
		}

		public final void timerCanceled(Timer timer)
		{
			if (timer.equals(theTimer))
			{
				WiDebug.log(this, " ");
				theTimer = null;
			}
		}

	}

	/**
	 * Rebuilds the displayed call order from newCallOrder and refreshes the candidate calls list;
	 * when newCallOrder is null, nothing changes.
	 */
	protected void updateCallList()
	{
		List list = new DoublyLinkedList();
		// Validity starts true and is cleared by any call whose info is null or whose shown party
		// name trims to empty. Candidate lists below are only rebuilt while it stays true.
		isMyCallOrderValid = true;
		if (newCallOrder != null)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "go thru newCallOrder - begin");
			for (int i = 0; i < newCallOrder.length; i++)
			{
				// Precondition: every handle in newCallOrder has an item in myCalls, because the
				// result is cast and dereferenced on the next lines.
				Object callItem = myCalls.get(getCallName(newCallOrder[i].intValue()));
				WiDebug.log(this, (new StringBuffer()).append("CallName= ").append(getCallName(newCallOrder[i].intValue())).toString());
				CallComponentFeature callComponentFeature = (CallComponentFeature)((CallItemDisplay)callItem).getFeature();
				CallFeature callInfo = (CallFeature)callComponentFeature.getData();
				if (callInfo != null)
				{
					// An empty party name falls back to the number. Calls that are neither inbound
					// nor outbound keep "" and so mark the order invalid.
					String partyName = "";
					if (callInfo.getCallType() == CallType.INBOUND)
						partyName = callInfo.getCallingParty().partyName.equals("") ? callInfo.getCallingParty().partyNumber : callInfo.getCallingParty().partyName;
					else
					if (callInfo.getCallType() == CallType.OUTBOUND)
						partyName = callInfo.getCalledParty().partyName.equals("") ? callInfo.getCalledParty().partyNumber : callInfo.getCalledParty().partyName;
					if (TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", (new StringBuffer()).append("newCallOrder[").append(i).append("] :: name = ").append(partyName).toString());
					if (partyName.trim().equals(""))
						isMyCallOrderValid = false;
				} else
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", (new StringBuffer()).append("newCallOrder[").append(i).append("] :: callinfo is null!").toString());
					isMyCallOrderValid = false;
				}
				// Items are added even when their info is incomplete, so the new list always
				// matches newCallOrder in length and order.
				list.add(callItem);
			}

			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "go thru newCallOrder - end");
			// myCallOrder is replaced before the candidate lists are built because lineModelTool
			// reads it.
			myCallOrder = list;
			isMyCallOrderChecked = true;
			if (isShowingCandidateCallsList())
				if (OverviewModel.getTypeOfCandidateCallsList() == 7 || OverviewModel.getTypeOfCandidateCallsList() == 6)
				{
					if (isMyCallOrderValid)
					{
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for remote calls");
						updateCandidateCallsList(lineModelTool.getRemoteCallerList(myCallOrder));
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 4)
				{
					if (isMyCallOrderValid)
					{
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for remote calls");
						// With lineKeyBargeProp 1, only remote-hold calls are candidates; if there
						// are none, the candidate list is removed instead of being updated.
						if (lineKeyBargeProp == 1)
						{
							List remoteHoldCallers = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
							if (remoteHoldCallers != null)
								updateCandidateCallsList(remoteHoldCallers);
							else
								removeCandidateCallsList(true);
						} else
						{
							updateCandidateCallsList(lineModelTool.getRemoteCallerList(myCallOrder));
						}
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 3)
				{
					// A null result from getCallerListByState is treated as no ringing call, which
					// leaves the candidates unchanged.
					if (isMyCallOrderValid && lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null)
					{
						List localPickupCallers = lineModelTool.getCallerListForLocalPickup(myCallOrder);
						// The list is rebuilt only when the pickup list has grown; an equal or
						// smaller count keeps the current candidates.
						if (localPickupCallers.size() > myCandidateCalls.size())
						{
							if (TraceDefaults.checkLevel(Level.DEBUG))
								TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "re-createCandidateCallsList [RESUME -> PICKUP]");
							updateCandidateCallsList(localPickupCallers);
						}
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 5)
				{
					if (isMyCallOrderValid && lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null)
					{
						List localPickupCallers = lineModelTool.getCallerListForLocalPickup(myCallOrder);
						// Same growth rule as type 3: the candidates are rebuilt only when more
						// pickup callers exist than are shown.
						if (localPickupCallers.size() > myCandidateCalls.size())
						{
							if (TraceDefaults.checkLevel(Level.DEBUG))
								TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for local pickup!");
							updateCandidateCallsList(localPickupCallers);
						}
					}
				} else
				{
					// Any other candidate list type leaves the displayed call list untouched
					if (OverviewModel.getTypeOfCandidateCallsList() != 128)
						return;
					if (isMyCallOrderValid)
					{
						List pickupCallers = getCallerListByListType(128);
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for calls pickup!");
						updateCandidateCallsList(pickupCallers);
					}
				}
			// The list is set without a full reset first. A full reset with setList(list) follows
			// only when the change check fires and fewer than two calls remain.
			setList(list, false);
			if (lineModelTool.isCallListChanged(getList().look(), list))
			{
				if (TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.error("", "", "### call list changed, reset the whole list");
				if (list.size() < 2)
					setList(list);
				if (TraceDefaults.checkLevel(Level.INFO))
				{
					String message = (new StringBuffer()).append("<== Line Model: ").append(getName()).append(" Call List Changed").toString();
					if (TraceDefaults.decide(message))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", message);
				}
			}
			// The extra feature set is applied only on the 7811 skin with exactly two calls, a
			// connected focus call and the model opened, and only when exactly one of the calls is
			// remote in use.
			if (myCallOrder != null && myCallOrder.size() == 2 && getFocusCallState() == CallControlState.CONNECTED && opened && Skin.IS_7811_MODEL)
			{
				List remoteInUseCallers = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEINUSE);
				if (remoteInUseCallers != null && remoteInUseCallers.size() == 1)
				{
					CallComponentFeature highlitedFeature = getCallFeature(highlitedName);
					if (highlitedFeature != null && isDynamicFeaturesMatchCallState(highlitedFeature))
						setDynamicFeatures(addExtraFeatureSetByState(highlitedFeature.getDynamicFeatures(), getFocusCallState(), highlitedFeature.getCallHandle()));
				}
			}
		}
	}

	protected void initialize()
	{
		// The listener proxies must exist before lineCommandSink.subscribe, which takes the line
		// event proxy.
		timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(new MyTimerListener()));
		lineEventProxy = getApplicationProxy().subscribe(ILineListener.FAMILY, new ILineListener.Dispatcher(getLineListener()));
		lineCommandSink.subscribe((ILineListener.Proxy)lineEventProxy);
		thePropertyListener = getPropertyLinstener();
		try
		{
			Property lineProperty = SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
			lineProperty.addListener(thePropertyListener);
			// Calling propertyChanged right after adding the listener applies the current value at
			// once instead of waiting for the first change.
			thePropertyListener.propertyChanged(lineProperty);
		}
		catch (PropertyException e)
		{
			// If the line property is missing, the error is only traced and the model runs without
			// that listener.
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
		try
		{
			Property autoCallSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");
			autoCallSelectProperty.addListener(thePropertyListener);
			thePropertyListener.propertyChanged(autoCallSelectProperty);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			mcp = (MultiCallProperty)SystemManager.getPropertyManager().getProperty("device.settings.multicall");
		}
		catch (PropertyException e)
		{
			WiDebug.log(this, (new StringBuffer()).append("### Failed to get MultiLineProperty excep: ").append(e.getMessage()).toString());
		}
		try
		{
			volumebar = (VolumebarProperty)SystemManager.getPropertyManager().getProperty("device.settings.volumebar");
		}
		catch (PropertyException e)
		{
			WiDebug.log(this, (new StringBuffer()).append("### Failed to get VolumebarProperty excep: ").append(e.getMessage()).toString());
		}
		try
		{
			Property callPreservationProperty = SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive");
			callPreservationProperty.addListener(thePropertyListener);
			// Call preservation is seeded directly into call_preservation_changed rather than
			// through propertyChanged.
			call_preservation_changed.set(((BooleanProperty)callPreservationProperty).getValue());
			call_preservation_changed.get();
		}
		catch (PropertyException e) { }
		try
		{
			Property joinTransferProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.joinanddirecttransfer");
			joinTransferProperty.addListener(thePropertyListener);
			thePropertyListener.propertyChanged(joinTransferProperty);
		}
		catch (PropertyException e) { }
		try
		{
			((CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).addListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
	}

	protected MyPropertyListener getPropertyLinstener()
	{
		return new MyPropertyListener();
	}

	protected MyLineListener getLineListener()
	{
		return new MyLineListener();
	}

	/**
	 * Disposes the calls before clearing the maps, then drops subscriptions and property
	 * listeners. Each removal failure is traced and does not stop the rest.
	 */
	protected void dispose()
	{
		// The value -1 for weight and weightInitTime matches their initial unset state.
		weight = -1;
		weightInitTime = -1L;
		disposeAllCalls();
		myCalls.clear();
		myCallOrder.clear();
		myFeatureSets.clear();
		lastFocusCallName = "";
		getApplicationProxy().unsubscribe(timerProxy);
		getApplicationProxy().unsubscribe(lineEventProxy);
		lineCommandSink.unsubscribe((ILineListener.Proxy)lineEventProxy);
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, LineProperty.createPropertyName(lineInstance));
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.config.vendorconfig.autocallselect");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.multicall");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.callpreservationisactive");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.callfeaturesenabled");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
	}
}
