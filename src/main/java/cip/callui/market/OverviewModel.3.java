package cip.callui.market;
import cip.app.Application;
import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.ICallAgent;
import cip.callagent.ICallAgentListener;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callui.Dialer;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineComponentFeature;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToast;
import cip.callui.model.CallEnded;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.UnregStatus;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.TaskContainerModel;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;

import java.util.Enumeration;

public class OverviewModel extends TaskContainerModel implements ITimerListener, IResourceListener, IFeatureListener, IPropertyListener, FocusCallInfoIF, ToastAreaIF
{

	private InterfaceProxy callAgentEventProxy;//NOPMD
	protected final ICallAgent callAgentCmdSink;
	protected Timer theTimer = null;
	protected ITimerListener.Proxy timerProxy;
	private String topLine = "";
	private InterfaceProxy reservationEventProxy;
	private InterfaceProxy featureEventProxy;
	protected ResourceReservation lineReservation;
	protected ResourceReservation speedDialReservation;
	protected ResourceReservation dynamicFeatureReservation;
	protected String dialerName = "";
	protected boolean onhookDialAvailable = false;
	public static boolean isSRST = false;//NOPMD
	protected IPropertyListener.Proxy thePropertyListener;
	protected VolumebarProperty volumebar = null;
	private CallAgentListProperty callAgentListProperty = null;
	protected CallFeaturesProperty callFeaturesProp = null;
	protected StringProperty regPromptProperty = null;
	private StringProperty headSubPromptProp = null;
	private static boolean actionToastModel = false;
	private boolean activateFlag = false;
	private boolean backMainPage = false;

	// number shown in the task bar instead of the line's own DN, when not empty
	protected String changedND = "";
	protected ComponentFeature firstLineFeature = null;
	private ComponentFeature secondLineFeature = null;
	private ComponentFeature thirdLineFeature = null;
	private ComponentFeature fourthLineFeature = null;

	public static boolean FIPSOpenedOnce = false;
	private final Object UnregChildLookup = new Object();
	protected final Object callEndChildLookup = new Object();

	private ITimerListener.Proxy fipsTimerProxy;
	private Timer fipsTimer = Timer.NULL_TIMER;
	protected static int registerLock = 0;
	protected static int unRegisterLock = 0;
	public static BooleanValue registerState = new BooleanValue();

	/**
	 * Teardown runs in a fixed order: timers are stopped and the app is deactivated first, then
	 * reservations are released and every listener is removed, and onDispose runs last. A subclass
	 * therefore sees all shared state already released.
	 */
	protected final void dispose()
	{

		TraceDefaults.traceInterface.info(getClass().getName(), "?", "OverviewModel---------------------disposed");
		if (!fipsTimer.equals(Timer.NULL_TIMER))
		{
			if (fipsTimer.getIsRunning()) {
				fipsTimer.cancel();
			}
			fipsTimer = Timer.NULL_TIMER;
		}
		// These flags are static and shared by every instance, so they must be cleared here or the
		// next model starts with stale values.
		FIPSOpenedOnce = false;
		isSRST = false;

		setDynamicFeatures(new Feature[0]);
		getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		lineReservation.setRequested(false);
		speedDialReservation.setRequested(false);
		dynamicFeatureReservation.setRequested(false);
		if (theTimer != null)
		{
			theTimer.cancel();
			theTimer = null;
		}

		OverviewContainer.unregisterKeyPadListener(null);
		callAgentCmdSink.unsubscribe((ICallAgentListener.Proxy) callAgentEventProxy);
		getApplicationProxy().unsubscribe(callAgentEventProxy);
		getApplicationProxy().unsubscribe(reservationEventProxy);
		getApplicationProxy().unsubscribe(featureEventProxy);
		getApplicationProxy().unsubscribe(timerProxy);
		getApplicationProxy().unsubscribe(fipsTimerProxy);
		getApplicationProxy().unsubscribe(thePropertyListener);

		// reservations no longer needed
		lineReservation.dispose();
		speedDialReservation.dispose();
		dynamicFeatureReservation.dispose();

		// unhook from vendor config properties
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autoselectline").removeListener(this);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
		}

		try {
			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect").removeListener(this);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
		}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.swportstatus");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.dhcpaddressreleased");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.fullyregistered");
			// The static register counters and state are reset only when the listener removal
			// succeeds. If it throws, they keep their values for the next instance, because they
			// are class-wide.
			registerLock = 0;
			unRegisterLock = 0;
			registerState.set(false);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.ipv6dhcpaddressreleased");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.ipstacksstate");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.ipv4addrtimeoutreleased");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.network.ipv6addrtimeoutreleased");
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.ccmlist");
			// The cached list property is dropped only after its listener is gone; on failure the
			// reference stays.
			callAgentListProperty = null;
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.dynamicfeatures.*");
		} catch (PropertyException e) {}

		if (volumebar != null)
		{
			volumebar.removeListener(thePropertyListener);
			volumebar = null;
		}
		if (regPromptProperty != null)
		{
			regPromptProperty.removeListener(thePropertyListener);
			regPromptProperty = null;
		}
		if (headSubPromptProp != null)
		{
			headSubPromptProp.removeListener(thePropertyListener);
			headSubPromptProp = null;
		}
		callFeaturesProp.removeListener(thePropertyListener);
		callFeaturesProp = null;

		onDispose();

	}

	protected void onDispose()
	{}

	/**
	 * Highlighting is refused while a cross-line prompt or FIPS dialog is up. While still
	 * unregistered, it only reshows the unregistered window and returns without starting key
	 * events. Once registered, the status child is removed and normal highlighting continues.
	 */
	protected void highlite(String text)
	{
		if (isShowingCrossLinePrompts() || isShowingFIPSModel())
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "highlite","cannot override active dialog!");
			return;
		}
		UnregStatus uregChild = getUregChild();
		if (uregChild != null)
		{
			if (registerState.look())
			{
				Skin.WINDOW_UNREGI.hide();
				removeChild(uregChild.getName());
			}
			else
			{
				Skin.WINDOW_UNREGI.show();
				uregChild = null;
				return;
			}
		}
		uregChild = null;
		super.highlite(text);
		startKeyEvents();
	}

	/**
	 * Returns early when not highlited, so key events are never stopped twice.
	 */
	protected final void unhighlite(String text)
	{
		if (!highlited)
			return;
		super.unhighlite(text);
		stopKeyEvents();
	}

	// launch predialer with the number keyed in
	protected void predial(String dialString)
	{
		// Does nothing unless on-hook dialing is enabled. The first key typed becomes the Dialer's
		// initial digit string, and the dialer window is placed at the first line location.
		if (onhookDialAvailable) {
			taskBarDisplay("");
			Component newChild = new Dialer(getApplicationProxy(), dialString);
			dialerName = newChild.getName();
			Rect[] lineLocations = Skin.getLineLocations();
			Skin.WINDOW_LINE.setRect(lineLocations[0]);
			this.addChild(newChild);
			this.openChild(newChild.getName());
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

			getApplicationProxy().reserveIdleToken(true);
		}
	}

	// starts predialing on digit, star or pound keys unless the unregistered status is shown
	protected final void processKeyDownEvent(KeypadKey key)
	{
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "processKeyDownEvent","processKeyDownEvent");
		// Keys are ignored entirely while the unregistered status child exists.
		if (getUregChild() != null)
		{
			return;
		}
		if (isPredialKey(key))
			predial(key.toString());
	}

	protected boolean isPredialKey(KeypadKey key)
	{
		// A null key is never a predial key. Character.isDigit also accepts non-ASCII digit
		// characters.
		return (key != null && (Character.isDigit(key.value) || key.value == '*' || key.value == '#'));
	}

	public final void pauseMe()
	{
		if (onhookDialAvailable) {
			// pause the line displays when another application requests focus
			Application fgTopMostApp = SystemManager.getApplicationManager().getApplicationRequestingFocus();
			// Line displays are paused only when a different application asks for focus; a focus
			// request from this same app leaves them running.
			if (fgTopMostApp != null && fgTopMostApp.getAppId() != getApplicationProxy().getAppId()) {
				updateChildren(false);
			}
		}
		// NOTE : do not close any active lines
		if (getUregChild() != null)
		{
			Skin.WINDOW_UNREGI.hide();
		}
	}

	public final void resumeMe()
	{
		if (onhookDialAvailable) {
			updateChildren(true);
		}

		// The idle token is reserved on every resume, even when on-hook dialing is off.
		getApplicationProxy().reserveIdleToken(true);
	}


	protected void updateChildren(boolean resume)
	{
		Component child;
		Enumeration children = getChildren();
		LineItemDisplay itemDisplay = null;
		while(children.hasMoreElements() )
		{
			child = (Component)children.nextElement();
			// Only children whose view, control and item display all exist, and whose display is a
			// LineItemDisplay, are paused or resumed; all others are skipped.
			if (child != null && child.getView() != null && child.getView().getControl() != null && child.getView().getControl().getItemDisplay() != null)
				if (child.getView().getControl().getItemDisplay() instanceof LineItemDisplay)
				{
					itemDisplay = (LineItemDisplay)child.getView().getControl().getItemDisplay();
					if (resume)
					{
						itemDisplay.resumeMe();
					} else {
						itemDisplay.pauseMe();
					}
				}
		}
	}

	// tells each known line feature that its data changed
	protected void updateFirstLine()
{
	// Despite the name, all four cached line features are notified, each only if set.
	if (firstLineFeature != null)
		firstLineFeature.changed();
	if (secondLineFeature != null)
		secondLineFeature.changed();
	if (thirdLineFeature != null)
		thirdLineFeature.changed();
	if (fourthLineFeature != null)
		fourthLineFeature.changed();
}


	private void expMicEvent(int expon, int expoff)
	{}


	public CallControlState getFocusCallState()
	{
		// An empty topLine or "Overview" means no line is open. Otherwise the child's model must
		// implement FocusCallInfoIF.
		if (!topLine.equals("") && !topLine.equals("Overview"))
			return ((FocusCallInfoIF)getChild(topLine).getModel()).getFocusCallState();
		else
			return CallControlState.INACTIVE;

	}

	public String getTaskBarNumber()
	{
		String stringTaskBar = "";
		String stringNotTaskBar = "";
		// Assumes topLine names a child whose model is a LineModel.
		LineModel line = (LineModel)getChild(topLine).getModel();
		int lineNo = line.getLineInstance();
		if (SystemManager.getPropertyManager().propertyExists(LineProperty.createPropertyName(lineNo)))
		{
			LineProperty lineProperty = (LineProperty)SystemManager
					.getPropertyManager().getProperty(LineProperty.createPropertyName(lineNo));
			stringTaskBar = lineProperty.getFullyQualifiedDn();
			stringNotTaskBar = lineProperty.getDn();
		}
		// An override number set in changedND takes precedence over any DN. Otherwise line 1
		// prefers the fully qualified DN and falls back to the plain DN, and other lines always
		// use the plain DN. If the line property is absent, the result is empty.
		if ( changedND!= "")
		{
			return changedND;

		}
		if(lineNo == 1)
		{
			if (!stringTaskBar.equals(""))
				return stringTaskBar;
			else
				return stringNotTaskBar;
		} else {
			return stringNotTaskBar;
		}
	}

	public int notifyLineChanged(String lineName)
	{
		// The number is appended to the label only when the line's focus call is neither ringing
		// in nor inactive; otherwise the label is shown alone.
		if(!lineName.equals("") && !lineName.equals("Overview") &&
				(((LineModel)getChildByName(lineName).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId()) &&
				(((LineModel)getChildByName(lineName).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId()))
		{
			String labelFocus = PhraseTags.getPhraseText(592);
			taskBarDisplay(
					labelFocus + getTaskBarNumber()
			);
		}
		else
		{
			taskBarDisplay(PhraseTags.getPhraseText(592));
		}

		// With no real line named, listeners are told line 1. For a real line, the index is its
		// line instance and any FIPS dialog is closed.
		int lineIndex = 1;
		if (!(lineName.equals("")) && !(lineName.equals("Overview"))) {
			lineIndex = ((LineModel)(getChild(lineName).getModel())).getLineInstance();
			// close the FIPS dialog
			removeFIPS();
		}

		Interface[] guiListners = SystemManager.getApplicationManager().getAppGuiLstnrs();
		int max =  guiListners.length;
		for (int i=0;i<max ;i++ )
		{
			((IApplicationGuiListener)guiListners[i]).inFocusLineChanged(lineIndex);
		}

		return lineIndex;
	}

	private void openLine(LineContainer lc)
	{
		// A weight of -1 is treated the same as no line at all.
		if (lc != null && ((LineContainer)lc).getWeight() != -1) {
			// topLine already names the new line when the previous one is closed, and the previous
			// line is closed before the new one opens.
			if (!(topLine.equals(lc.getName())) && !(topLine.equals("")) && !(topLine.equals("Overview")))
			{
				String prev = this.topLine;
				topLine = lc.getName();
				closeChild(prev);
			}
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
			this.openChild(lc.getName());
			topLine = lc.getName();

		}
		// On this model the app keeps focus when the missed call page should be shown; otherwise
		// the no-line case is the same as below.
		if(Skin.SNOOPY_MODEL == 1112)
		{
			if(lc == null || lc.getWeight()==-1)
			{
				this.topLine = "";
				getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

				getApplicationProxy().reserveIdleToken(false);
				// give up focus unless the missed call page is to be shown
				if (getApplicationProxy().isAppInFocus() && !hasMissCallPage()) {
					getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				}
			}
		}
		else
		{
			if(lc == null || lc.getWeight()==-1)
			{
				this.topLine = "";
				getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

				getApplicationProxy().reserveIdleToken(false);
				if (getApplicationProxy().isAppInFocus()) {
					getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				}
			}
		}
		// Always runs, including with an empty topLine, which reports line 1.
		notifyLineChanged(topLine);
	}

	/**
	 * True only when no application other than "callui" is active or in focus, and either
	 * missed-call flag is set. For example, one other active app makes it false regardless of the
	 * flags.
	 */
	protected boolean hasMissCallPage() {
		boolean hasPage = false;

		int appCount = 0;
		Application[] apps = SystemManager.getApplicationManager().getApplications();
		for (int i=0; i<apps.length; i++) {
			if (((apps[i].isActive()) || (apps[i].isInFocus())) && (!apps[i].getShortName().equals("callui"))) {
				appCount++;
			}
		}

		if ((OverviewModel7811.isMCVM || getMissedPageState()) && appCount==0) hasPage = true;

		return hasPage;
	}

	/**
	 * Opens the line with the highest priority.
	 * */
	protected void openHighestPriorityLine()
	{
		openLine(getHighestPriorityLine());
	}

	public LineContainer getHighestPriorityLine()
	{
		LineContainer candidate = null;
		Object tempholder;

		for (Enumeration e = this.getChildren(); e.hasMoreElements();)
		{
			tempholder = e.nextElement();
			if (tempholder instanceof LineContainer)
			{
				// With !lessThan, a later child that ties the current candidate replaces it, so
				// among equals the last one in child order wins. Returns null when there are no
				// line containers.
				if (candidate == null || !((LineContainer)tempholder).lessThan(candidate))
					candidate = (LineContainer)tempholder;
			}
		}
		return candidate;
	}

	/**
	 * Returns the first off-hook line in child order, or null. Each line model's feature data must
	 * be a LineFeature.
	 */
	protected LineContainer getOffhookLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsOffHook())
						return lc;
				}
			}
		}
		return null;
	}
	private LineContainer getConfConsultedLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsConfConsulted()) return lc;
				}
			}
		}
		return null;
	}

	private LineContainer getTrsfConsultedLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsTrsfConsulted()) return lc;
				}
			}
		}
		return null;
	}

	/**
	 * Matches by name prefix on the line model's children. An empty dialogName matches any line
	 * that has at least one child.
	 */
	protected LineContainer getActiveDialogLine(String dialogName)
	{
		Object comp;
		Enumeration chldrn;
		boolean found=false;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while(chldrn.hasMoreElements())
					{
						if(((Component) chldrn.nextElement()).getName().startsWith(dialogName))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						return lc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first dialog whose name starts with dialogName, searching lines in child order.
	 */
	protected Component getActiveDialog(String dialogName)
	{
		Object comp;
		Enumeration chldrn;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while (chldrn.hasMoreElements())
					{
						Component child = (Component) chldrn.nextElement();
						if (child.getName().startsWith(dialogName))
							return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets a LineContainer whose line model has a Conference component among its children.
	 */
	protected LineContainer getConferenceLine()
	{
		Object comp;
		Enumeration chldrn;
		boolean found=false;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while(chldrn.hasMoreElements())
					{
						if(((Component) chldrn.nextElement()).getName().startsWith(ConferenceFactory.getName()))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						return lc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the CallEnded child component residing under OverviewModel's children.
	 * if child does not exist, returns null;
	 */
	public CallEnded getCallEnded()
	{
		// Each lookup holds its own lock, so CallEnded and UnregStatus lookups do not block each
		// other.
		synchronized (callEndChildLookup)
		{
			Object comp;
			Enumeration children = getChildren();
			while(children.hasMoreElements())
			{
				comp = children.nextElement();
				if(comp == null)continue;
				else if (comp instanceof CallEnded)
					return (CallEnded) comp;
				else
					continue;
			}

			return null;
		}
	}

	/**
	 * Returns the UnregStatus child component residing under OverviewModel's children.
	 * if child does not exist, returns null;
	 */
	public UnregStatus getUregChild()
	{
		synchronized (UnregChildLookup)
		{
			Object comp;
			Enumeration children = getChildren();
			// A null child enumeration is treated as having no unregistered status child.
			if (children == null)
				return null;
			while(children.hasMoreElements())
			{
				comp = children.nextElement();
				if(comp == null)continue;
				else if (comp instanceof UnregStatus)
					return (UnregStatus) comp;
				else
					continue;
			}

			return null;
		}
	}


    public void closeActionToast() {

    	TraceDefaults.traceInterface.debug(
                this.getClass().getName(),
                "CLOSE_ACTION_TOAST",
                "Close action toast."
        );
		// The static flag is cleared whenever the toast was showing, even if the child cannot be
		// found by name.
		if (isShowingActionToastModel()) {
			Component actionToast = this.getChildByName(ActionToast.getName());
			if (actionToast != null) {
				actionToast.getModel().performAction(3146567, this, null);
			}
			actionToastModel = false;
		}
    }

    /**
     * Only records the flags; nothing is done with them here.
     */
    public void postProcessAfterRemovingChild(boolean activateFlag, boolean backMainPage) {
		this.activateFlag = activateFlag;
		this.backMainPage = backMainPage;
    }
}
