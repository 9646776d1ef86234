/*
 * Draws one phone line's row in the line overview and drives that line's lamp: the line icon, one
 * or two label lines, the call timer, a precedence graphic and a voice-mail or missed-call tail
 * icon with its count. Property listeners for missed-call history, the history-check flag, MWI
 * status and count, DND, privacy, HLOG and call forward update the status fields and call onDraw,
 * and a single timer ends the short on/off notices after 2000 ms. onDraw resets the layout flags,
 * then by multi-call data or feature state hands off to drawMultiCallInfo, drawOneCallInfo,
 * drawRemoteInuseInfo or drawLineLabel. Those methods set texts and flags, setWidgetCoordinate
 * places the widgets from the flags, and onDraw renders them. itemInitialize registers listeners
 * and the timer, onSetLocation creates the widgets, and itemDispose disposes them and unregisters
 * everything.
 */
package cip.callui.market;

import cip.app.Feature;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallInfo;
import cip.callagent.CallPartyId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callagent.ForwardProperty;
import cip.callagent.LineFeature;
import cip.callagent.MessageFeature;
import cip.callagent.SoftkeyHandler;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.TraceDefaults;
import cip.callui.model.LineModelAreaIF;
import cip.cfg.DeviceLines;
import cip.comp.DrawInformation;
import cip.comp.ItemDisplay;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.BooleanValue;
import cip.util.IntegerValue;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.StringValue;

import java.util.ArrayList;

public class LineItemDisplay extends ItemDisplay
{
	/**
	 * Every widget field stays null until onSetLocation creates it and goes back to null in
	 * itemDispose, so each drawing step checks for null before it uses one.
	 */
	protected TimerWidget timer = null;
	protected TextWidget lineLabelWidget = null;
	protected TextWidget lineLabelWidget2 = null;
	protected AnimatedGraphicWidget lineIconAGW = null;
	protected AnimatedGraphicWidget missedCallIconAGW = null;
	protected AnimatedGraphicWidget voiceMailIconAGW = null;

	protected TextWidget missedCallCount = null;
    protected TextWidget voiceMailCount = null;
	protected AnimatedGraphicWidget slashAGW = null;

    /**
     * Missed-call history property, looked up in itemInitialize and read by the listener and by
     * hasMissedCall.
     */
    private CallHistoryProperty history;
    /**
     * History-check flag property; when it is true the listener clears this line's missed-call
     * count, and a new missed call sets it back to false.
     */
    private BooleanProperty checkModeProperty;
    private boolean isCallHistoryChecked = false;
    /**
     * Snapshot of the history taken on the last hasMissedCall call, used to tell new entries from
     * ones already counted.
     */
    private CallHistoryProperty.CallHistoryItem[] missedCallItem;
    /**
     * Local missed-call counter: raised by one for each new missed-call event, reset to 1 after a
     * checked history and to 0 when the history empties or is checked.
     */
    public byte missed_call = 0;
    /**
     * Per-line MWI status bytes indexed by getPosition(); a byte above zero means the line has
     * voice mail.
     */
    private ByteArrayProperty voiceMail;
    /**
     * Per-line MWI count property, subscribed so a count change can redraw the row.
     */
    private ByteArrayProperty voiceMail_count;
	
	
	/**
	 * Layout flags, all reset at the start of each onDraw, set by the draw methods and by the
	 * label helpers, then read by setWidgetCoordinate and by the render section of onDraw.
	 */
	protected boolean flag_two_line_mode = false;
	protected boolean flag_show_time_mode = false;
	/**
	 * Set by adjustForLongChar when the first label is split across both text widgets, which makes
	 * the second label render and selects the two-line rects.
	 */
	protected boolean flag_line_label_too_long = false;
	protected boolean flag_show_state_label = false;
	
	private final StringValue dn = new StringValue();
    private final StringValue forwardAllNumber = new StringValue();
    /**
     * Forward states: OFF exists only while the CFATIMER notice is shown after forward-all was
     * turned off, NONE means no forwarding, and ALL means a forward-all number is set.
     */
    protected final int FORWARDSTATE_OFF = -1;
    protected final int FORWARDSTATE_NONE = 0;
    protected final int FORWARDSTATE_ALL = 1;
    protected int forwardState = FORWARDSTATE_NONE;
    
	/**
	 * A single timer serves all three notices; setPrivacy, setForwardAllNumber and setHlog rename
	 * it before arming it, and timerFired uses the name to know which notice ended.
	 */
	private Timer myTimer = Timer.NULL_TIMER;
	private ITimerListener.Proxy timerEventProxy = null;
	
	protected static final String CFATIMER = "CFATIMER";
	protected static final String PRIVACYTIMER = "PRIVACYTIMER";
	protected static final String HLOGTIMER = "HLOGTIMER";
	/**
	 * Phrase texts that mark coaching and monitoring calls; party names and numbers that start
	 * with them are stripped or bracketed.
	 */
	private static final String COACHING = PhraseTags.getPhraseText(70);
	private static final String MONITORING = PhraseTags.getPhraseText(39);
	
	
	/**
	 * Values of priority that select what drawDFP writes into the second label of an idle row;
	 * ERR_PRIORITY selects nothing.
	 */
	protected static final int ERR_PRIORITY = 0;
	protected static final int CFA_PRIORITY = 1;
	protected static final int DND_PRIORITY = 2;
	protected static final int HLOG_PRIORITY = 3;
	protected static final int PRIVACY_PRIORITY = 4;
	
	/**
	 * restoreDFPStatus picks CFA, then DND, then privacy, else ERR; only setHlog sets
	 * HLOG_PRIORITY.
	 */
	protected int priority = ERR_PRIORITY;
	
	private final StringValue topCall = new StringValue();

    private final IntegerValue messageState = new IntegerValue();
    /**
     * One-based line position, the constructor argument plus one; getPosition() gives the
     * zero-based index used for the per-line byte arrays.
     */
    protected final int position;
	
	/**
	 * Shared by every row and loaded once in itemInitialize; its selected entry is the background
	 * of a focused row.
	 */
	protected static ResourceBundle bundle;

	protected boolean midpointIsDirty = false;

	private final BooleanValue registered = new BooleanValue();
	/**
	 * Line type from the LineFeature; type 2 gets the intercom icons and lamp mode and is skipped
	 * by the missed-call handling, and type 1 takes the held-call branch when connected.
	 */
	protected final int lineType;
	
	/**
	 * Cleared by pauseMe and set by resumeMe; selected colors are drawn only while it is true.
	 */
	protected boolean isActive = true;
	
	private IUserActivityListener.Source source;

	private LineContainer lineContainer;

	protected final  BooleanValue DNDStatus = new BooleanValue();
    /**
     * Never assigned in this class.
     */
    protected boolean DNDStatusChanged;
    
	/**
	 * Privacy status plus a flag that drawDFP consumes so the privacy-off notice is drawn once per
	 * change.
	 */
	protected final  BooleanValue privacyStatus = new BooleanValue(false);
    protected boolean privacyStatusChanged;
	
    protected final  BooleanValue HLOGStatus = new BooleanValue();
    /**
     * Set by setHlog on each change and cleared when the value is set again unchanged.
     */
    protected boolean HLOGStatusChanged = false;
	
	/**
	 * Chosen by getPrecGraphic on each draw; isPrecedence decides whether precWidget is shown and
	 * moves the icon and labels.
	 */
	protected boolean isPrecedence = false;
	protected CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
 	protected BackgroundIF precGraphic = Skin.RESOURCE_MLPP_NORMAL;
	protected GraphicWidget precWidget = null;
	/**
	 * Selects the layout branch in setWidgetCoordinate for the 2122 / MODEL_XX4X_SHOW_XX2X /
	 * MODEL_XX1X model group; reset to NO_CALL each onDraw.
	 */
	private int labelType = 0;
	private static final int NO_CALL = 0;
	private static final int NORMAL_CALL = 1;
	private static final int MULTI_CALL = 2;
	/**
	 * Read once in the constructor; verifyRect and getAlignment mirror positions and alignment
	 * from it.
	 */
	protected boolean reverseUI = false;

	private InputManager inputManager = null;
	/**
	 * Remember which tail icons were shown so drawTailIcon hides only those when neither icon
	 * applies any longer.
	 */
	private boolean isShowVoiceMailIcon = false;
	private boolean isShowMissedCallIcon = false;
	/**
	 * Queue proxy for the missed-call, history-check and MWI listener; created once in
	 * itemInitialize and removed in removerPropertyListener.
	 */
	private IPropertyListener.Proxy thePropertyListenerProxy;
	/**
	 * Second proxy, for the DND, privacy, forward and HLOG listener.
	 */
	private IPropertyListener.Proxy myPropertyListenerProxy;

	
	  /**
	   * Registered with the user-activity source in itemInitialize and removed in
	   * removerPropertyListener; its callback has an empty body.
	   */
	  private IUserActivityListener theUserActivityListener = new IUserActivityListener()
	  {
	    public final void userActive(Integer eventCode, Integer timeout, KeyAction keyAction)
	    {
	    }
	
	  };
	/**
	 * Counts above 99 are shown as "(99+)"; a count of 42 is shown as "(42)".
	 */
	private static final int VOICE_MAIL_COUNT_LIMIT = 99;
	private static final String VOICE_MAIL_COUNT_LIMIT_STR = "99+";
	private static final int MISSED_CALL_COUNT_LIMIT = 99;
	private static final String MISSED_CALL_COUNT_LIMIT_STR = "99+";

	  
	  /**
	   * Prefix of the per-line property that keeps the last DN seen on the line.
	   */
	  public static final String DNCONFIGNAME = "device.settings.config.Line";
	  /**
	   * Name of this line's DN property, built in the constructor from the zero-based index.
	   */
	  protected String lineDN = "";
	  
	  /**
	   * Handles missed-call history, history-check and MWI changes for this line and redraws the
	   * row when they affect it.
	   */
	  private IPropertyListener thePropertyListener = new IPropertyListener()
	  {
	    public void propertyAdded(Property property)
	    {
	    }
	    
	    public void propertyChanged(Property property)
	    {
	    	// The whole handler is skipped when SNOOPY_MODEL is 6162.
	    	if (Skin.SNOOPY_MODEL != 6162) {
	    		// Rows with line type 2 take no part in missed-call or MWI updates.
	    		if (2 == lineType) {
	    			return;
	    		}
	    		String name = property.getName();
	    		if( name.equals("device.calls.missed") ) {
	    			// Counts the new history entries for this line and replaces the snapshot; a
	    			// zero result with a non-empty history changes nothing.
	    			int arg = hasMissedCall();
	    			if( arg != 0 || history.getCalls().length == 0 ) {

	    				// An empty history clears this line's stored count and ends here, with no
	    				// redraw.
	    				if( history.getCalls().length == 0 ) {
	    					missed_call = 0;
	    					clearMissedCallCountOnLine();
	    					return;
	    				}

	    				// If the history had not been checked since the last miss, the new calls
	    				// add to the existing count.
	    				isCallHistoryChecked = checkModeProperty.getValue();

	    				if( !isCallHistoryChecked ) {
	    					missed_call++;
	    					addMissedCallCountOnLine(arg);
	    					onDraw();
	    				} else {
	    					checkModeProperty.setValue(false);
	    					checkModeProperty.commit();
	    					missed_call = 1;
	    					addMissedCallCountOnLine(arg);
	    					onDraw();
	    				}
	    				// On the MODEL_XX1X model, it raises the shared missed-call flag and
	    				// records which line instance has missed calls.
	    				if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
	    					if (TraceDefaults.checkLevel(Level.DEBUG))
	    						TraceDefaults.traceInterface.debug(getClass().getName(), "propertyChanged", "missed call flag = true");
	    					OverviewModel7811.isMCVM = true;
	    					comparelineInstanceOfMissedCall(position);
	    				}
	    			}
	    		} else if( name.equals("device.settings.histroycheck") ) {
	    			// When the user has checked the history and this line has a count, the count
	    			// is cleared and the MODEL_XX1X instance marker is reset to -1.
	    			isCallHistoryChecked = checkModeProperty.getValue();
	    			if(isCallHistoryChecked&&getMissedCallCount()!=0){
	    				missed_call = 0;
	    				clearMissedCallCountOnLine();
	    				onDraw();
	    				if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
	    					OverviewModel7811.setlineInstanceOfMissedCall(-1);
	    				}
	    			}
	    		}else if(name.equals("device.settings.config.sipprofile.local.mwistatus")||name.equals("device.settings.config.sipprofile.local.mwicount")){
	    			if(getCallControlState() == CallControlState.INACTIVE){
	    				onDraw();
	    			}
	    		}
	    	}
	    }

	    public void propertyRemoved(Property property)
	    {
	    }
	  };

	  /**
	   * Routes DND, per-line forward, HLOG and privacy changes to their setters, which update
	   * priority and redraw.
	   */
	  private IPropertyListener myPropertyListener = new IPropertyListener()
	  {
	    public void propertyChanged(Property property)
	    {
	    	if(property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")){
	    		setDND(((BooleanProperty)property).getValue());
	    	}else if(property.getName().equals("device.callagent.forward." + position)){
	    		setForwardAllNumber(((ForwardProperty)property).getForwardAllNumber());
	    	}else if(property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.hlog")){
	    		setHlog(((BooleanProperty)property).getValue());
	    	}else if(property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.privacy")){
	    		setPrivacy(((BooleanProperty)property).getValue());
	    	}
	    }

	    public void propertyRemoved(Property property)
	    {
	    }

	    public void propertyAdded(Property property)
	    {
	    }
	  };

	  /**
	   * Ends the 2000 ms notices armed by the setters; it ignores any timer other than myTimer.
	   */
	  private ITimerListener myTimerListener = new ITimerListener()
	  {
	    public void timerFired(Timer firedTimer)
	    {
	    	if(firedTimer == myTimer){
	    		// Cancelled first so the notice is handled once before the status is restored.
	    		myTimer.cancel();
	    		if(CFATIMER.equals(firedTimer.timerName)){
	    			// the forward-off notice has been shown long enough
	    			if(forwardState == FORWARDSTATE_OFF){
	    				// With an empty number and state OFF, setForwardAllNumber moves to NONE
	    				// and drops a CFA priority to ERR before restoreDFPStatus picks the next
	    				// status.
	    				setForwardAllNumber("");
	    				restoreDFPStatus();
	    				onDraw();
	    			}
	    		}else if(PRIVACYTIMER.equals(firedTimer.timerName)){
	    			// Privacy and HLOG notices end by recomputing priority from the current
	    			// statuses and redrawing.
	    			restoreDFPStatus();
	    			onDraw();
	    		}else if(HLOGTIMER.equals(firedTimer.timerName)){
	    			restoreDFPStatus();
	    			onDraw();
	    		}
	    	}
	    }

	    public void timerCanceled(Timer firedTimer)
	    {
	    }
	  };

	/**
	 * The base class gets "CallUi" when no application is in focus or the focused one has id 6,
	 * and an empty string otherwise.
	 */
	public LineItemDisplay(Feature messageFeature, Feature feature, int position) {
		super(feature, (SystemManager.getApplicationManager().
		    getApplicationInFocus() == null) ||
		    (SystemManager.getApplicationManager().
		     getApplicationInFocus().getAppId() == 6)
		    ? "CallUi" : "");
		
		reverseUI = Skin.isUserInterfaceReversed();
		// The argument is zero-based and stored one-based; for argument 0, position is 1 and
		// getPosition() returns 0.
		this.position = position + 1;
		// The feature's data must be a LineFeature, as the cast requires.
		this.lineType = ((LineFeature)(this.feature.getData())).getLineType();
		// Makes this row the manager of the message feature and marks it changed, so the base
		// class can call onFeatureChanged for it.
		setMessageFeature(messageFeature);
		getFeature().changed();
		// Uses the zero-based argument, so index 0 gives "device.settings.config.Line0DN".
		this.lineDN = getDNConfigName(position);
		// Creates the DN property with an empty value the first time; setDnForAllLine treats that
		// empty value as "nothing saved yet". A failure to add it is only logged.
		if( !SystemManager.getPropertyManager().propertyExists(lineDN) ) {
			StringProperty property = new StringProperty("");
			try {
				SystemManager.getPropertyManager().addProperty(property, lineDN, true);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO))
				    TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: " + property);
			}
		}
	}
	
	/**
	 * Builds the per-line DN property name, for example 2 gives "device.settings.config.Line2DN".
	 */
	private static String getDNConfigName( int position ) {
		String name = "";
		name = DNCONFIGNAME + String.valueOf( position ) + "DN";
		return name;
	}

	/**
	 * Undoes both registrations made in itemInitialize: it detaches the first proxy from each
	 * property and from the property manager, drops it from the queue, removes the user-activity
	 * listener, then does the same for the second proxy. It relies on itemInitialize having set
	 * every field it touches.
	 */
	protected void removerPropertyListener() {
	    onRemoverPropertyListener();
		history.removeListener(thePropertyListenerProxy);
		checkModeProperty.removeListener(thePropertyListenerProxy);
		voiceMail.removeListener(thePropertyListenerProxy);
		voiceMail_count.removeListener(thePropertyListenerProxy);
		SystemManager.getPropertyManager().removeListener(thePropertyListenerProxy);
		getQueueManager().removeProxy(thePropertyListenerProxy);
		thePropertyListenerProxy = null;
	    source.removeListener(theUserActivityListener);
		SystemManager.getPropertyManager().removeListener(myPropertyListenerProxy);
		getQueueManager().removeProxy(myPropertyListenerProxy);
		myPropertyListenerProxy = null;
	}
	
	/**
	 * Hook that subclasses override to remove their own listeners before the shared ones are
	 * removed.
	 */
	protected void onRemoverPropertyListener() { }

	/**
	 * Chooses the status drawDFP shows once a timed notice ends, in the order forward-all, DND,
	 * privacy, else none; HLOG is never chosen here.
	 */
	private void restoreDFPStatus(){
		if(forwardState == FORWARDSTATE_ALL)
			priority = CFA_PRIORITY;
		else if(getDNDStatus())
			priority = DND_PRIORITY;
		else if(getPrivacyStatus())
			priority = PRIVACY_PRIORITY;					
		else
			priority = ERR_PRIORITY;
	}

	
/**
 * A null message feature is ignored.
 */
void setMessageFeature(Feature messageFeature) 
{
    if (messageFeature != null)
    {
        messageFeature.setManager(this);
        messageFeature.changed();
    }
}

    private void setDn(String newValue) {
    	dn.set(newValue);
    }
	
	/*
	 * Copies the DN into the saved per-line DN property; when the saved DN differs
	 * from the current one, the missed call count of the line is cleared.
	 */
	public void setDnForAllLine(int position, String dn){
			// The cast expects the property created in the constructor under lineDN.
			StringProperty property = ((StringProperty)SystemManager.getPropertyManager().getProperty(lineDN));
			
			// An empty saved value means nothing was stored yet, so the DN is saved and the
			// missed-call count is kept.
			if(property.getValue().equals("")){
				property.setValue(dn);
				property.setPropertyChanged(true);
				property.commit();
			}else if(! this.getDn().equals(property.getValue())){
				property.setValue(dn);
				property.setPropertyChanged(true);
				property.commit();
				if( getMissedCallCount()>0 ) {
					clearMissedCallCountOnLine();
					if (TraceDefaults.checkLevel(Level.DEBUG))
					    TraceDefaults.traceInterface.debug(getClass().getName(), "setDnForAllLine", "dn has changed and clean missed call counts");
				}
			}
	}


	/**
	 * Current DN of the line, set from the LineFeature in onFeatureChanged.
	 */
	public String getDn() {
		return dn.get();
	}

	/**
	 * Reports the modified flag kept by the StringValue holding the DN.
	 */
	protected boolean dnChanged() {
		return dn.modified();
	}
	
	/**
	 * On a real change it sets PRIVACY_PRIORITY and the changed flag, redraws so drawDFP shows the
	 * on or off notice, then arms the 2000 ms PRIVACYTIMER that restores the normal status. An
	 * unchanged value clears the flag and recomputes priority without a redraw.
	 */
	private void setPrivacy(boolean newValue) {
		if(privacyStatus.get() != newValue){
			priority = PRIVACY_PRIORITY;
			setPrivacyStatus(newValue);
			privacyStatusChanged = true;
			onDraw();
			myTimer.setName(PRIVACYTIMER);
        	myTimer.setInterval(2000L);
		}
		else{
			privacyStatusChanged = false;
			restoreDFPStatus();
		}
    }
	
    /**
     * DND has no timed notice: a change updates the status, recomputes priority and redraws at
     * once, and an unchanged value does nothing.
     */
    private void setDND(boolean newValue) {
		if(DNDStatus.get() != newValue){

            setDNDStatus(newValue);
            restoreDFPStatus();
            onDraw();
        }
	}

    /**
     * Example: setting "1234" gives ALL and CFA priority; setting "" next gives OFF and arms the
     * 2000 ms CFATIMER so drawDFP shows the forward-off phrase; when the timer fires, "" again
     * with state OFF gives NONE. A null or empty value when the state is not ALL just ends in
     * NONE.
     */
    private void setForwardAllNumber(String newValue) {
		forwardAllNumber.set(newValue);
		if(newValue != null && !newValue.equals("")){
			forwardState = FORWARDSTATE_ALL;
			priority = CFA_PRIORITY;
			onDraw();
		}
		else if(forwardState == FORWARDSTATE_ALL){
			forwardState = FORWARDSTATE_OFF;
			priority = CFA_PRIORITY;
			onDraw();
			myTimer.setName(CFATIMER);
        	myTimer.setInterval(2000L);
		}else{
			forwardState = FORWARDSTATE_NONE;
			// A CFA priority is dropped only when no other status has taken over.
			if(priority == CFA_PRIORITY)
				priority = ERR_PRIORITY;
		}
	}
    
    /**
     * Turning HLOG on shows its notice for 2000 ms through HLOGTIMER; turning it off only records
     * the change and redraws nothing. Setting the same value again clears the changed flag and
     * resets priority to ERR.
     */
    private void setHlog(boolean newValue) {
		if(HLOGStatus.get() != newValue){
            HLOGStatus.set(newValue);
            HLOGStatusChanged = true;
            if( newValue ){
            	priority = HLOG_PRIORITY;
            	onDraw();
            	myTimer.setName(HLOGTIMER);
            	myTimer.setInterval(2000L);
            }
        }
		else{
			HLOGStatusChanged = false;
			priority = ERR_PRIORITY;
		}
    }

    protected boolean getPrivacyStatus(){
			return privacyStatus.get();    	
    }
    
    protected void setPrivacyStatus(boolean privacy){
    	privacyStatus.set(privacy);
    }

    protected boolean getDNDStatus(){
			return DNDStatus.get();    	
    }
    
    protected void setDNDStatus(boolean dnd){
    	DNDStatus.set(dnd);
    }
    
    protected String getForwardAllNumber() {
		return forwardAllNumber.get();
	}

	protected boolean forwardAllNumberChanged() {
		return forwardAllNumber.modified();
	}

    /**
     * Message-waiting state copied from the MessageFeature in onFeatureChanged.
     */
    protected void setMessageState(int newValue) {
		messageState.set(newValue);
	}

	protected int getMessageState() {
		return messageState.get();
	}
	
	protected boolean messageStateChanged() {
		return messageState.modified();
	}

    /**
     * Display string of the top call, the party name or else its number, set in onFeatureChanged.
     */
    private void setTopCall(String newValue) {
		topCall.set(newValue);
	}
	private void setRegistered(boolean newValue) {
		registered.set(newValue);
	}

	/**
	 * Reports the modified flag of the registration value set in onFeatureChanged.
	 */
	protected boolean registeredChanged() {
		return registered.modified();
	}
	/**
	 * Set by setPrivacy and consumed by drawDFP.
	 */
	protected boolean privacyStatusChanged() {
		return privacyStatusChanged;
	}

	public void invoke(int action) {
    	super.invoke(action);
    }
	
    /**
     * Redraws the whole row; every status change ends here. It first updates the lamp, stops when
     * the call view is open or the row has no location, then resets the layout flags, fills the
     * widgets by state, paints the background by focus and renders the widgets in a fixed order.
     */
    protected void onDraw() {
       if (TraceDefaults.checkLevel(Level.DEBUG))
           TraceDefaults.traceInterface.debug(getClass().getName(), "onDraw", "DN DISAPEAR in onDraw()");

       // With the network unavailable the lamp is driven as if the line were idle, whatever its
       // real state.
       if(OverviewModel.isNetworkUnavailble){
			if (TraceDefaults.checkLevel(Level.DEBUG))
			    TraceDefaults.traceInterface.debug(getClass().getName(), "onDraw", "network is unavailable" );
    	  
    	   controlLed(CallControlState.INACTIVE.getId());
       }else if(stateChanged() ||  feature.getState() != CallControlState.INACTIVE.getId()){
           if ( stateChanged() ){
		   getState();
           }
           LineModelTool tool = getLineModelTool();
           if(tool != null && feature.getData() != null){
        	   tool.lightLineLed(getCallOrder(),(LineFeature)feature.getData());
           }else{
        	   controlLed( feature.getState());
           }
       }
       
       // While the line's call view is open only the lamp is updated; the row itself is not
       // repainted.
       if( isCallOpen() ) {
           if (TraceDefaults.checkLevel(Level.DEBUG))
               TraceDefaults.traceInterface.debug(getClass().getName(), "onDraw", "call is open...");
           return;
       }

		// No location means onSetLocation has not placed the row yet, so there is nothing to
		// paint.
		DrawInformation info = getLocation();

       if (info == null) {
           if (TraceDefaults.checkLevel(Level.DEBUG))
               TraceDefaults.traceInterface.debug(getClass().getName(), "onDraw", "DN DISAPEAR drawLocation is null");
		   return;
       }

		WidgetWindow ww = (WidgetWindow) info.window;
		Rect rect = (Rect) info.location;
		Point p = rect.getUpperLeft();
        
        // Reset so each draw method starts from a single-line layout with no timer, before it sets
        // the flags it needs.
        flag_show_time_mode = false;
        flag_two_line_mode = false;
        flag_show_state_label = false;
        flag_line_label_too_long = false;

        // Icon and timer are hidden first and shown again only by the render steps below that
        // apply.
        if( lineIconAGW != null )
            lineIconAGW.hide(false);
        
        if (timer != null)
      	  timer.hide(false);
        labelType = NO_CALL;
        //get precGraphic
        getPrecGraphic();

           
        // Multi-call display data from the line model takes precedence over this line's own call
        // state.
        if( getMutlCallDisplayData() != null ) {
            //draw multi call info;
            drawMultiCallInfo();
        } else {
            // Held, connected, whisper, ringing-in and ringing-out states show one call's details;
            // remote-in-use shows the remote call; any other state shows the idle line label.
            CallControlState state = CallControlState.getState(feature.getState());            
            if (  state == CallControlState.LOCALHOLD ||
                  state == CallControlState.REMOTEHOLD || 
                  state == CallControlState.HOLDREVERTED || 
                  state == CallControlState.CONNECTED ||
                  state == CallControlState.WHISPER ||
                   state == CallControlState.RINGIN ||
                  state == CallControlState.RINGOUT) {
            	//draw one call info;
            	drawOneCallInfo();
            }else if( state ==  CallControlState.REMOTEINUSE) {
            	 //draw remote in use info;
            	drawRemoteInuseInfo();
            }else { 
            	//draw line label
            	if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "onDraw", "DN DISAPEAR drawLineLabel()");
                drawLineLabel();
            }
        }
        
        // A focused row on an active screen gets the selected text color and the bundle's selected
        // background under the icon, precedence graphic and row; otherwise the desktop surface and
        // default colors are used.
        if( haveFocus() && isActive ) {
            if( lineLabelWidget != null )
                lineLabelWidget.setTextColor(Skin.COLOR_LINE_SELECTED_TEXT);
            if( lineLabelWidget2 != null )
                lineLabelWidget2.setTextColor(Skin.COLOR_LINE_SELECTED_TEXT);
        	if( lineIconAGW != null ) {
            	lineIconAGW.setBackgroundRelative(false);
            	lineIconAGW.setBackground( ((ResourceBundle.ModeBundle) bundle).selected );
        	}
        	if( precWidget != null ) {
        		precWidget.setBackgroundRelative(false);
        		precWidget.setBackground( ((ResourceBundle.ModeBundle) bundle).selected );
        	}
            ((ResourceBundle.ModeBundle) bundle).selected.render
                (new Rect(Point.ORIGIN, rect.getSize()), ww.getSurface(), p, 0);
        } else {  
           if( lineLabelWidget != null )
                lineLabelWidget.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
            if( lineLabelWidget2 != null )
                lineLabelWidget2.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
        	if( missedCallCount != null )
                missedCallCount.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
        	if( voiceMailCount != null )
                voiceMailCount.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
    
            if( lineIconAGW != null ){
                lineIconAGW.setBackgroundRelative(true);
            	lineIconAGW.setBackground( Skin.SURFACE_DESKTOP );
        	}
     		if( precWidget != null ) {
        		precWidget.setBackgroundRelative(true);
        		precWidget.setBackground( Skin.SURFACE_DESKTOP );
        	}
            Skin.SURFACE_DESKTOP.render(rect, ww.getSurface(), p, 0);
        }
        
        // The precedence graphic is shown only when getPrecGraphic found a precedence and the
        // widget exists.
        if( isPrecedence && precWidget != null && precGraphic != null ){        
        	precWidget.setGraphic( precGraphic );
        	precWidget.show();
        	precWidget.render(false);
        }
        if( lineIconAGW != null ) {
            lineIconAGW.show();
            lineIconAGW.render(false);
        }
        if (lineLabelWidget != null) {
            lineLabelWidget.render(false);
        }
        // The second label is rendered only in two-line mode or when the first label overflowed
        // into it.
        if( (flag_two_line_mode || flag_line_label_too_long) && lineLabelWidget2 != null )
            lineLabelWidget2.render(false);

        if( flag_show_time_mode && timer != null ) {
            timer.show();
            timer.render(false);
        }
        
        // At most one tail icon is drawn: showMissCallIcon is false whenever voice mail is shown,
        // and the voice-mail count appears only when it is above zero.
        if (this.showVoiceMailIcon()){
     	   if (voiceMailIconAGW != null) {
     		   voiceMailIconAGW.show();
     		   voiceMailIconAGW.render(false);
     	   }
     	   
     	   if (this.getVoiceMailCount() > 0){
     		   if (voiceMailCount != null) {
     			   voiceMailCount.render(false);
     		   }
     	   }
     	   if (slashAGW != null){
     		   slashAGW.render(false);
     	   }
        }else if(this.showMissCallIcon()){
        	if (missedCallIconAGW != null) {
        		missedCallIconAGW.show();
        		missedCallIconAGW.render(false);
        		}
        	if (missedCallCount != null) {
        		missedCallCount.render(false);
        	}
        	if (slashAGW != null){
        		slashAGW.render(false);
        		}
        	}
        
        // Marks the row rectangle for repaint once every widget has been rendered into the window
        // surface.
        ww.invalidate(rect);
    }
    
	/**
	 * Draws the combined row when the line model reports several calls: an in-use icon on the
	 * focused line for a remote-in-use type, otherwise the icon for the reported type, the model's
	 * label, and no timer.
	 */
	protected void drawMultiCallInfo() {
		LineModel.MutlCallDisplayData multiCallData = getMutlCallDisplayData();
        if( multiCallData != null ) {
            //light icon
        	if( isFocusLine() && multiCallData.iconType == CallControlState.REMOTEINUSE && lineIconAGW != null ){
        		lineIconAGW.setAG( Skin.AG_INUSE_SELECTED );
        	}
        	else if( lineIconAGW != null )
        		lineIconAGW.setAG((AnimatedGraphic)getIcon(multiCallData.iconType));

            //set label text
            if( lineLabelWidget != null ) {
                lineLabelWidget.setText( multiCallData.label );

            }
            if (timer != null) {
            	timer.hide(false);
            }
            // Only the 2122 / MODEL_XX4X_SHOW_XX2X / MODEL_XX1X model group uses the multi-call
            // layout.
            if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )          			
          		labelType = MULTI_CALL;

            //adjust coordinate
            setWidgetCoordinate();
            // Runs after the coordinates are set because it measures the label against them and
            // may split it into the second label.
            adjustForLongChar();
            
            // Tail icons are drawn only when the first and eighth entries of the model's call
            // counts are equal.
            int[] callCount = ((LineModel)getLineContainer().getModel()).calcCallCount();
            if(callCount[0] == callCount[7])
            {
            	drawTailIcon();
            }
     	}
	}

    /**
     * Fills the row for one call; it does nothing when the line has no calls in its order. Each
     * branch picks the icon and timer, decides one-line or two-line mode, places the widgets, and
     * only then writes the texts, because the texts are fitted to the widths the placement set.
     */
    protected void drawOneCallInfo() {
    	List orderList = getCallOrder();
		if( orderList == null || orderList.size() < 1 ) {           		  
			return;
		}
  	    CallControlState state = CallControlState.getState(feature.getState());
  	    // Held calls, and connected calls on a line of type 1, show caller, state and elapsed
  	    // time.
  	    if( state == CallControlState.LOCALHOLD ||
  	        state == CallControlState.REMOTEHOLD ||
  	        state == CallControlState.HOLDREVERTED ||
  	        ( state == CallControlState.CONNECTED && lineType == 1 ) ) {
  	        //light icon
  	        if( state == CallControlState.HOLDREVERTED ) {
  	            if( lineIconAGW != null )
  	                lineIconAGW.setAG( isFocusLine() ? Skin.AG_RINGIN_SELECTED_LINE : Skin.AG_RINGIN );
  	        }
  	        else if( lineIconAGW != null )
  	            lineIconAGW.setAG((AnimatedGraphic)getIcon(state));
  	        if( timer != null )
  	            timer.setSeed(getCallTime());
  	        String name = getCallerName();
  	        String num = getCallerNumber();
  	        String subLabelText = getStateLabel();
  	        String calLabel = getCalText();
  	        // A state label equal to phrase 1153 is dropped while the call is held locally.
  	        if(PhraseTags.getPhraseText(1153).equals(subLabelText) && 
  	                state == CallControlState.LOCALHOLD) {
  	            subLabelText = "";
  	        }
  	        // On this model group the label stays on one line when the name alone fits and there
  	        // is no other text, or when the name starts with phrase 153; otherwise it takes two
  	        // lines.
  	        if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X ){
  	            if (this.needVerticalAlignMid(lineLabelWidget, name, num, subLabelText, calLabel) || name.startsWith(PhraseTags.getPhraseText(153))){
  	                flag_two_line_mode = false;
  	            }else{
  	                flag_two_line_mode = true;
  	            }
  	            labelType = NORMAL_CALL;
  	        }else{
  	            flag_two_line_mode = true;
  	        }
  	        flag_show_time_mode = true;
  	        //adjust coordinate
  	        setWidgetCoordinate();
  	        //adjust label text
  	        if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X ){
  	            // Label choice: CAL text first, then name alone when there is no number and no
  	            // state label, then name with the state label, else name and number.
  	            if (!calLabel.equals("")){
  	                this.setCallLabelTextWithCAL(lineLabelWidget, lineLabelWidget2,name , num, calLabel, subLabelText, false);
  	            }else if(num.equals("") && subLabelText.equals("")){
  	                setCallLabelNameOnly(lineLabelWidget, lineLabelWidget2, name);
  	            }else if( !subLabelText.equals("") ){
  	                setCallLabelTextWithExtra(
  	                        lineLabelWidget, 
  	                        lineLabelWidget2, 
  	                        name, 
  	                        num, 
  	                        subLabelText );
  	            }else{
  	                setCallLabelText(
  	                        lineLabelWidget, 
  	                        lineLabelWidget2, 
  	                        name, 
  	                        num );
  	            }
  	        }else{
  	            if (!calLabel.equals("")){
  	                this.setCallLabelTextWithCAL(lineLabelWidget, lineLabelWidget2,name , num, calLabel, subLabelText, true);
  	            } else{
  	                //set name and number
  	                setConnectedCallNameNumber(
  	                        lineLabelWidget, 
  	                        name, 
  	                        num);
  	                // set extra info
  	                if(!subLabelText.equals("")){
  	                    setConnectedCallExtraInfo(
  	                            lineLabelWidget2, 
  	                            subLabelText);    
  	                } else {
  	                    if( lineLabelWidget2 != null ) {
  	                        lineLabelWidget2.setText( "" );
  	                    }
  	                }
  	            }
  	        }
  	    }
       	 else if( state == CallControlState.CONNECTED && lineType == 2){
         		 if( timer != null ) 
           			timer.setSeed(getCallTime());
	       		flag_show_time_mode = true;
	       		flag_two_line_mode = true;
	       		if(lineIconAGW != null)
	      	       	lineIconAGW.setAG(Skin.AG_INTERCOM_CONNECTED_NORMAL_COPY);
	                if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )
	              	    labelType = NORMAL_CALL;          
	              	//adjust coordinate
	                setWidgetCoordinate();
	              	//adjust label text
	                if(Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
    	                  setCallLabelTextWithExtra(
    	                          lineLabelWidget, 
    	                          lineLabelWidget2, 
    	                          getCallerName(), 
    	                          getCallerNumber(), 
    	                          PhraseTags.getPhraseText(1138));
    	                }else{    	            
    	                    setConnectedCallNameNumber(
    	                            lineLabelWidget, 
    	                            getCallerName(), 
    	                            getCallerNumber());
    	                    setConnectedCallExtraInfo(
    	                            lineLabelWidget2, 
    	                            PhraseTags.getPhraseText(1138));                
                     }
        }
        else if( state == CallControlState.WHISPER ) {
        	 if( timer != null ) 
      			timer.setSeed(getCallTime());
	  		flag_show_time_mode = true;
	  		flag_two_line_mode = true;

	      		if(lineIconAGW != null)
	      	       	lineIconAGW.setAG(Skin.AG_WHISPER_NORMAL);
                if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )
                    labelType = NORMAL_CALL;          
                //adjust coordinate
                setWidgetCoordinate();
                //adjust label text
                    
                if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X ){
                    setCallLabelTextWithExtra(
                            lineLabelWidget, 
                            lineLabelWidget2, 
                            getCallerName(), 
                            getCallerNumber(), 
                            PhraseTags.getPhraseText(1412));
                }else{    
                    setConnectedCallNameNumber(
                            lineLabelWidget, 
                            getCallerName(), 
                            getCallerNumber());
                    setConnectedCallExtraInfo(
                            lineLabelWidget2, 
                            PhraseTags.getPhraseText(1412));
                }
        } else if (state == CallControlState.RINGOUT) {
	         //light line icon
	         if( lineIconAGW != null )
	       	 	lineIconAGW.setAG((AnimatedGraphic)getIcon(state));
	       	 
	        if (timer != null)
	        	timer.hide(false);
	             //set label text
	        	String name = getCallerName();
	 			String num = getCallerNumber();
	            String subLabelText = getStateLabel();
	            String calLabel = getCalText();
                if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )
                    labelType = NORMAL_CALL;          
	            if(subLabelText.equals("")){
	            	subLabelText = getForwardLabel();
	            }
	            if (this.needVerticalAlignMid(lineLabelWidget, name, num, subLabelText, calLabel)){
	            	flag_two_line_mode = false;
	            }else{
	            	flag_two_line_mode = true;
	            }
            	flag_show_time_mode = false;
	            //adjust coordinate
	            setWidgetCoordinate();
	            //adjust label text
 				if (!calLabel.equals("")){
	            	this.setCallLabelTextWithCAL(lineLabelWidget, lineLabelWidget2,name , num, calLabel, subLabelText, false);
	            } else if(subLabelText.equals("")){
	              setCallLabelText(
	                       lineLabelWidget, 
	                       lineLabelWidget2, 
	                       name, 
	                       num );
	            } else{
	              setCallLabelTextWithExtra(
	                        lineLabelWidget, 
	                        lineLabelWidget2, 
	                        name, 
	                        num, 
	                        subLabelText);
	            }
		} else if( state == CallControlState.RINGIN ) {
	         //light line icon
	         if( lineIconAGW != null )
	       	 	lineIconAGW.setAG((AnimatedGraphic)getIcon(state));
	       	 
	        if (timer != null)
	        	timer.hide(false);
	         //set label text
            CallFeature ringinFeature = getCallFeature(state);
        	String name = getCallerName();
 			String num = getCallerNumber();
 			// the "for XXX" label, XXX is the hunt pilot name or number
			String huntPilotNum = ringinFeature != null ? ringinFeature.getHuntPilotParty().partyNumber : "";
			//remove the '+' in called num
			if(huntPilotNum != null && huntPilotNum.startsWith("+")){
				 huntPilotNum = huntPilotNum.substring(1);
			 }
            String huntPilotName = ringinFeature != null ? ringinFeature.getHuntPilotParty().partyName : "";
            	// The pilot name wins over the pilot number when it is not empty.
            	String huntPilotStr = huntPilotName.equals("") ? huntPilotNum : huntPilotName;
 			
            String subLabelText = getStateLabel();
            String calLabel = getCalText();
            if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )
                labelType = NORMAL_CALL;
         	if(!huntPilotStr.equals("")){
         		subLabelText = PhraseTags.Fors.toString(huntPilotStr);
         	}
         	else if(subLabelText.equals("")){
        		subLabelText = getForwardLabel();
        	}
            if (this.needVerticalAlignMid(lineLabelWidget, name, num, subLabelText, calLabel)){
            	flag_two_line_mode = false;
            }else{
            	flag_two_line_mode = true;
            }
         	flag_show_time_mode = false;
            //adjust coordinate
            setWidgetCoordinate();
              //adjust label text
 			if (!calLabel.equals("")){
            	this.setCallLabelTextWithCAL(lineLabelWidget, lineLabelWidget2,name , num, calLabel, subLabelText, false);
            } else if(subLabelText.equals("")){
                setCallLabelText(
                         lineLabelWidget, 
                         lineLabelWidget2, 
                         name, 
                         num );
              } else{
                setCallLabelTextWithExtra(
                          lineLabelWidget, 
                          lineLabelWidget2, 
                          name, 
                          num, 
                          subLabelText);
              }
  		}
    }
    
    /**
     * Fills the row for a call held by another device sharing the line; the call party comes from
     * the first remote-in-use call feature, or else from the line's top call.
     */
    protected void drawRemoteInuseInfo() {
       		//light icon
       	if( lineIconAGW != null )
    		lineIconAGW.setAG( isFocusLine() ? Skin.AG_INUSE_SELECTED : Skin.AG_INUSE );
    	if (timer != null)
          	timer.hide(false);
          	
          //set label text
          String name = "", num = "";
          String sub1 = "";
          String sub2 = "";
          CallFeature tf = getCallFeature( CallControlState.REMOTEINUSE );
          if( tf != null ) {
            // Inbound and forwarded calls name the calling party; any other type names the called
            // party.
            if( tf.getCallType().equals(CallType.INBOUND) ||tf.getCallType().equals(CallType.FORWARD) ) {
                name = tf.getCallingParty().partyName;
                num = tf.getCallingParty().partyNumber;
            } else {
                name = tf.getCalledParty().partyName;
                num = tf.getCalledParty().partyNumber;
            }
            sub1 = tf.getCalDisplayText();
          } else {
          	CallInfo info = ((LineFeature)(feature.getData())).getTopCall();
            CallPartyId callId = CallPartyId.NULL_CALL_PARTY;
            // Without a call feature, only inbound, forward and outbound top calls give a party;
            // any other type leaves both fields empty.
            if( info.callType == CallType.INBOUND || info.callType == CallType.FORWARD ) {
                callId = info.callingParty;
            } else if( info.callType == CallType.OUTBOUND ) {
                callId = info.calledParty;
            }
            name = callId.partyName;
            num = callId.partyNumber;
          }

		 // A private call, or one with neither name nor number, shows the line's own label as an
		 // idle row does.
		 if((tf != null && tf.callHasPrivacy()) || (num.equals("") && name.equals(""))) {
		            if( lineLabelWidget != null )
		        	    lineLabelWidget.setText( getDisplayText() );
                    if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )
                        labelType = NO_CALL;          
                    
                    setWidgetCoordinate();
                    adjustForLongChar();
		 } else if( !sub1.equals("") ) {
              flag_two_line_mode = true;
              if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            	  labelType = NORMAL_CALL;     
	            if(name.equals("")){
	            	name = PhraseTags.getPhraseText(879);
	            }
	            setWidgetCoordinate();
	            this.setCallLabelTextWithCAL(lineLabelWidget, lineLabelWidget2, name, num, sub1, sub2, false);

            }
          else if(num.startsWith(COACHING) || num.startsWith(MONITORING))
          {
              String display; 
              if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X ){
            	  display = "(" + (num.startsWith(COACHING)?COACHING:MONITORING) + ")";
            	  labelType = NORMAL_CALL;  
              }
              else
            	    display = num.startsWith(COACHING)?COACHING:MONITORING;
              flag_two_line_mode = true;
              setWidgetCoordinate();
              setCallLabelTextWithExtra(
                      lineLabelWidget, 
                      lineLabelWidget2, 
                      name, 
                      "", 
                      display);
          } else{
              if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X|| Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            	  labelType = NORMAL_CALL;
	          // A number without a name shows phrase 879 as the name on one line; otherwise the
	          // layout takes two lines only when CAL text exists.
	          if(name.equals("") && !num.equals("")){
	        	  name = PhraseTags.getPhraseText(879);
	        	  flag_two_line_mode = false;
	          }else{
	        	  if(sub1.equals("")){
	        		  flag_two_line_mode = false;
	        	  }else{
	        		  flag_two_line_mode = true;
	        	  }

	          }
	          // Here the texts are set before the coordinates, so their fit is measured against
	          // the rects from the previous layout.
	          setCallLabelText(
	                          lineLabelWidget, 
	                          lineLabelWidget2, 
	                          name, 
	                          num );
	          setWidgetCoordinate();
         }
          // Tail icons are drawn for every remote-in-use branch.
          drawTailIcon();
    }

    /**
     * Draws an idle line: the intercom, primary or plain on-hook icon, the line label, then any
     * status notice from drawDFP, which may change the icon and set two-line mode, and the tail
     * icons, before the coordinates are set and an overlong label is split.
     */
    protected void drawLineLabel() {
           		
        if( lineIconAGW != null ) {
            //light icon
        	if(lineType == 2 ){
        		lineIconAGW.setAG( Skin.AG_INTERCOM_ONHOOK );
        	}else if(isFocusLine()){
        		lineIconAGW.setAG( Skin.AG_ONHOOK_PRIMARY );
            }else{
            	lineIconAGW.setAG( Skin.AG_ONHOOK );
            }
        }
    	if (timer != null)
          	timer.hide(false);
    	if( lineLabelWidget != null )
    	{   
	        if (TraceDefaults.checkLevel(Level.DEBUG))
	            TraceDefaults.traceInterface.debug(getClass().getName(), "drawLineLabel", "DN DISAPEAR getDisplayText()=" + getDisplayText());

	        //set label text
	        lineLabelWidget.setText( getDisplayText() );
	        
    	}	    	
    	// Must come before setWidgetCoordinate because a notice sets flag_two_line_mode, which
    	// selects the two-line rects.
    	drawDFP();
    	drawTailIcon();
        if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X  || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) 
        	labelType = NO_CALL;

          //adjust coordinate
          setWidgetCoordinate();
          adjustForLongChar();
    }
    
    /**
     * Positions the labels, timer, icon and precedence graphic from the flags set by the draw
     * methods. Tail-icon rows get narrowed label rects; on the model group without tail icons
     * labelType picks the rects; other models use fixed rects with alignment 1. The precedence
     * step at the end moves the icon and labels again.
     */
    protected void setWidgetCoordinate() {   
    	if(showVoiceMailIcon() ){
    		  
    		  Rect labelRect,labelRect2;
    		  // The rect pair for one line is used only when the row is neither two-line nor
    		  // overflowed.
    		  if ((!flag_two_line_mode) && (!flag_line_label_too_long)){
    			  labelRect = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT);
    			  labelRect2 = new Rect(Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    		  }else{
    			  labelRect = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    			  labelRect2 = new Rect(Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    		  }
    		  // The labels are narrowed by the count text's width plus 3; a count 20 wide moves
    		  // their right edge 23 to the left, and with no count only the second label loses 3.
    		  if (this.getVoiceMailCount() > 0){
				labelRect.deltaRight(-3 - voiceMailCount.getUnboundedExtentWidth());
				labelRect2.deltaRight(-3 - voiceMailCount.getUnboundedExtentWidth());
			} else {
				labelRect2.deltaRight(-3);
			}
    		// Models outside the group are never mirrored and use the default alignment; group
    		// models go through verifyRect and getAlignment.
    		if( Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
    			if (lineLabelWidget != null){
    				lineLabelWidget.setRect(labelRect);
    				lineLabelWidget.setHorizontalAlignment(getDefaultAlignment());
    			}
    			if (lineLabelWidget2 != null){
    				lineLabelWidget2.setRect(labelRect2);
    				lineLabelWidget2.setHorizontalAlignment(getDefaultAlignment());
    			}
    		}else{
    			if (lineLabelWidget != null){
    				lineLabelWidget.setRect(verifyRect(labelRect));
    				lineLabelWidget.setHorizontalAlignment(getAlignment());
    			}
    			if (lineLabelWidget2 != null){
    				lineLabelWidget2.setRect(verifyRect(labelRect2));
    				lineLabelWidget2.setHorizontalAlignment(getAlignment());
    			}
    		}
    		
			this.setVoiceMailPoint();
    	}else if (showMissCallIcon()){
    		Rect labelRect,labelRect2;
    		if ((!flag_two_line_mode) && (!flag_line_label_too_long)){
    			labelRect = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT);
    			labelRect2 = new Rect(Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    		}else{
    			labelRect = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    			labelRect2 = new Rect(Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
    		}
			// The missed-call count is always reserved, since this branch runs only when the count
			// is above zero.
			if (missedCallCount != null){
				labelRect.deltaRight(-3 - missedCallCount.getUnboundedExtentWidth());
				labelRect2.deltaRight(-3 - missedCallCount.getUnboundedExtentWidth());
			}
    		if( Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
    			if (lineLabelWidget != null){
    				lineLabelWidget.setRect(labelRect);
    				lineLabelWidget.setHorizontalAlignment(getDefaultAlignment());
    			}
    			if (lineLabelWidget2 != null){
    				lineLabelWidget2.setRect(labelRect2);
    				lineLabelWidget2.setHorizontalAlignment(getDefaultAlignment());
    			}
    		}else{
    			if (lineLabelWidget != null){
    				lineLabelWidget.setRect(verifyRect(labelRect));
    				lineLabelWidget.setHorizontalAlignment(getAlignment());
    			}
    			if (lineLabelWidget2 != null){
    				lineLabelWidget2.setRect(verifyRect(labelRect2));
    				lineLabelWidget2.setHorizontalAlignment(getAlignment());
    			}
    		}
			this.setMissedCallPoint();
    	}else if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			// A multi-call row uses the line-label rects, split in two only when the label
			// overflowed.
			if( labelType == MULTI_CALL ) {
		        if( flag_line_label_too_long ) {
		        	if( lineLabelWidget != null ){
		        		lineLabelWidget.setRect( verifyRect(Skin.RECT_LINE_LABEL_1) );
		        		lineLabelWidget.setHorizontalAlignment(getAlignment());
		        	}
		        	if( lineLabelWidget2 != null ){
		        		lineLabelWidget2.setRect( verifyRect(Skin.RECT_LINE_LABEL_2) );
		        		lineLabelWidget2.setHorizontalAlignment(getAlignment());
		        	}
		        } else {
		        	if( lineLabelWidget != null ){
		        		lineLabelWidget.setRect( verifyRect(Skin.RECT_LINE_LABEL) );
		        		lineLabelWidget.setHorizontalAlignment(getAlignment());
		        	}
		        }
			} else if( labelType == NORMAL_CALL ) {
				// A call row with two lines puts the timer in its own rect and the name and number
				// in the rects for a row with a timer; IS_7811_MODEL selects separate two-line
				// rects.
				if(  flag_two_line_mode  || flag_line_label_too_long ) {
					if( timer != null ) {
						timer.setRect( verifyRect(Skin.RECT_CB_CALL_TIMER) );
						timer.setHorizontalAlignment(getAlignment());
						if( lineLabelWidget != null ){
							lineLabelWidget.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811:Skin.RECT_CB_CALL_PARTY_NAME_TIMER) );
						}
						if( lineLabelWidget2 != null ){
							lineLabelWidget2.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811:Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER) );
						}
					} else {
						if( lineLabelWidget != null ){
							lineLabelWidget.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811:Skin.RECT_CB_CALL_PARTY_NAME) );
						}
						if( lineLabelWidget2 != null ){
							lineLabelWidget2.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811:Skin.RECT_CB_CALL_PARTY_NUMBER) );
						}
					}
		        	if( lineLabelWidget != null ){
		        		lineLabelWidget.setHorizontalAlignment(getAlignment());
		        	}
		        	if( lineLabelWidget2 != null ){
		        		lineLabelWidget2.setHorizontalAlignment(getAlignment());
		        	}
				} else {
					if( timer != null ) {
						timer.setRect( verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE) );
						timer.setHorizontalAlignment(getAlignment());
			        	if( lineLabelWidget != null ){
			        		lineLabelWidget.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811:Skin.RECT_CB_CALL_PARTY_MID_TIMER) );
			        		lineLabelWidget.setHorizontalAlignment(getAlignment());
			        	}
					} else {
			        	if( lineLabelWidget != null ){
			        		lineLabelWidget.setRect( verifyRect(Skin.IS_7811_MODEL ? Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811:Skin.RECT_CB_CALL_PARTY_MID) );
			        		lineLabelWidget.setHorizontalAlignment(getAlignment());
			        	}
					}
				}	
			}  else {
				if( flag_two_line_mode || flag_line_label_too_long  ) {
		        	if( lineLabelWidget != null ){
		        		lineLabelWidget.setRect( verifyRect(Skin.RECT_LINE_LABEL_1) );
		        		lineLabelWidget.setHorizontalAlignment(getAlignment());
		        	}
		        	if( lineLabelWidget2 != null ){
		        		lineLabelWidget2.setRect( verifyRect(Skin.RECT_LINE_LABEL_2) );
		        		lineLabelWidget2.setHorizontalAlignment(getAlignment());
		        	}
				} else {
		        	if( lineLabelWidget != null ){	        
		        		lineLabelWidget.setRect( verifyRect(Skin.RECT_LINE_LABEL) );
		        		lineLabelWidget.setHorizontalAlignment(getAlignment());
		        	}
				}
			}
    	}else{
    		if( flag_show_time_mode ) {
    			if( lineLabelWidget != null ) {
    				lineLabelWidget.setRect( Skin.RECT_CB_CALL_PARTY_NAME );
    				lineLabelWidget.setHorizontalAlignment(1);
    			}
    			if( lineLabelWidget2 != null ) {
    				lineLabelWidget2.setRect( Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER );
    				lineLabelWidget2.setHorizontalAlignment(1);
    			}
    			if( timer != null ) {
    				timer.setRect( Skin.RECT_CB_CALL_TIMER );
    				timer.setHorizontalAlignment(1);
    			}
    		} else if( flag_two_line_mode || flag_line_label_too_long  ) {
				if( lineLabelWidget != null ) {
					lineLabelWidget.setRect( Skin.RECT_CB_CALL_PARTY_NAME );
					lineLabelWidget.setHorizontalAlignment(1);
				}
				if( lineLabelWidget2 != null ) {
					lineLabelWidget2.setRect( Skin.RECT_CB_CALL_PARTY_NUMBER );
					lineLabelWidget2.setHorizontalAlignment(1);
				}
			} else {
				if( lineLabelWidget != null ){
					lineLabelWidget.setRect( Skin.RECT_LINE_LABEL );
					lineLabelWidget.setHorizontalAlignment(1);
				}
			}
    	}

      //set precedence graphic and icon position
    	if(isPrecedence){
			if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X  || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				Rect lineLabelRect;			
				Rect precRect = new Rect(25,17,20,20);		
				if (lineIconAGW != null){
					lineIconAGW.setPoint(verifyRect(Skin.LINE_ICON, lineIconAGW.getRect().getWidth()));
				}
				if(precWidget != null){
					precWidget.setRect(verifyRect(precRect));
				}
				if (lineLabelWidget != null){
					lineLabelRect = new Rect(lineLabelWidget.getRect());
					lineLabelWidget.setRect(verifyRect(lineLabelRect.deltaLeft(precWidget.getRect().getWidth() + 2)));
				}		
				if(lineLabelWidget2 != null){
					lineLabelRect = new Rect(lineLabelWidget2.getRect());
					lineLabelWidget2.setRect(verifyRect(lineLabelRect.deltaLeft(precWidget.getRect().getWidth())));
				}
    	}else{
			if (lineIconAGW != null){
				lineIconAGW.setPoint(Skin.LINE_ICON_WITH_PRECEDENCE);				
			}
			if(precWidget != null){
				precWidget.setRect(Skin.RECT_CB_CALL_PRECEDENCE);
			}    		    		
    	}

    	}else{
    		// Without precedence the icon returns to its normal point, mirrored on the model
    		// group.
    		if( lineIconAGW != null ) {
    			if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
    				lineIconAGW.setPoint( verifyRect(Skin.LINE_ICON, lineIconAGW.getRect().getWidth()) );
    			else
    				lineIconAGW.setPoint( Skin.LINE_ICON );
    		}      	
    	}
    }
    
    /**
     * Lays out the missed-call count, icon and slash from right to left, starting at the row's
     * right edge at y 17. deltaX moves the same point, so the count starts at LINE_WIDTH minus its
     * width, the icon 23 further left and the slash 7 left of the icon.
     */
    protected void setMissedCallPoint(){
		Point nextPoint = new Point(Skin.LINE_WIDTH, 17);
		if( missedCallCount != null ) {
			nextPoint.deltaX(-0 - missedCallCount.getUnboundedExtentWidth());
		}
    	
    	if( Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
    		if( missedCallCount != null ) {
    			missedCallCount.setRect( new Rect(nextPoint.getX(), nextPoint.getY(), missedCallCount.getUnboundedExtentWidth(), 20));
    			missedCallCount.setHorizontalAlignment(getDefaultAlignment());
    		}

    		if (missedCallIconAGW != null){
    			missedCallIconAGW.setPoint(nextPoint.deltaX(-23));
    		}
    		if (slashAGW != null){
    			slashAGW.setPoint(nextPoint.deltaX(-7));
    		}
		}else{
			// The group models place the count one pixel further left and mirror each position
			// through verifyRect.
			if( missedCallCount != null ) {
				missedCallCount.setRect( verifyRect(new Rect(nextPoint.getX() - 1, nextPoint.getY(), missedCallCount.getUnboundedExtentWidth(), 20)));
				missedCallCount.setHorizontalAlignment(getAlignment());
			}
			if (missedCallIconAGW != null){
				missedCallIconAGW.setPoint(verifyRect(
						nextPoint.deltaX(-23), missedCallIconAGW.getRect().getWidth()));
			}
			if (slashAGW != null){
				slashAGW.setPoint(verifyRect(
						nextPoint.deltaX(-7), slashAGW.getRect().getWidth()));
			}
		}
    }

    /**
     * Same right-to-left layout for voice mail, except that the count is placed and space is kept
     * for it only when the count is above zero, so with no count the icon starts 23 left of the
     * row's edge.
     */
    protected void setVoiceMailPoint(){
    	Point nextPoint = new Point(Skin.LINE_WIDTH, 17);
    	
    	if( Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
    		if (voiceMailCount != null && this.getVoiceMailCount() > 0){
    			nextPoint.deltaX(-0 - voiceMailCount.getUnboundedExtentWidth());
    			voiceMailCount.setRect( new Rect(nextPoint.getX(), nextPoint.getY(), voiceMailCount.getUnboundedExtentWidth(), 20));
    			voiceMailCount.setHorizontalAlignment(getDefaultAlignment());
    		}

    		if (voiceMailIconAGW != null){
    			voiceMailIconAGW.setPoint(nextPoint.deltaX(-23));
    		}
    		if (slashAGW != null){
    			slashAGW.setPoint(nextPoint.deltaX(-7));
    		}
    	}else{
    		if (voiceMailCount != null && this.getVoiceMailCount() > 0){
				nextPoint.deltaX(-0 - voiceMailCount.getUnboundedExtentWidth());
				voiceMailCount.setRect( verifyRect(new Rect(nextPoint.getX(), nextPoint.getY(), voiceMailCount.getUnboundedExtentWidth(), 20)));
				voiceMailCount.setHorizontalAlignment(getAlignment());
			}

			if (voiceMailIconAGW != null){
				voiceMailIconAGW.setPoint(verifyRect(
						nextPoint.deltaX(-23), voiceMailIconAGW.getRect().getWidth()));
			}
			if (slashAGW != null){
				slashAGW.setPoint(verifyRect(
						nextPoint.deltaX(-7), slashAGW.getRect().getWidth()));
			}
    	}
    }
	
    /**
     * Writes the status notice for an idle row according to priority. It runs only when every call
     * on every line is remote-in-use and this line itself is not, so no local call is active; with
     * no calls at all both counts are 0 and the notice still shows.
     */
    protected void drawDFP(){
        if (CallAgent.getInstance().getAllCallsOnAllLines().length ==
                        OverviewModel.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE)
                        && !CallControlState.REMOTEINUSE.equals(CallControlState.getState(getState()))) {
	    	switch(priority)
	        {
	            	// Forward-all shows phrase Tos with the number wrapped in Unicode
	            	// left-to-right embedding and pop-directional marks, so the digits keep their
	            	// order in a right-to-left layout; the icon depends on the primary line, not
	            	// on focus.
	            	case CFA_PRIORITY: 
	            		if(forwardState == FORWARDSTATE_ALL){	            	
			            	if( lineLabelWidget2 != null)
			            		lineLabelWidget2.setText(PhraseTags.Tos.toString(new StringBuffer().append('\u202a').append(getForwardAllNumber()).append('\u202c').toString()) );
			            	flag_two_line_mode = true;
		            		if( lineIconAGW != null ) 		             			
		            			lineIconAGW.setAG(isPrimaryLine()? Skin.AG_FORWARDALL_FOCUS : Skin.AG_FORWARD_CALL);
		            		
		            	} else if (forwardState == FORWARDSTATE_OFF ){
		            		if( lineLabelWidget2 != null)
		            			lineLabelWidget2.setText(PhraseTags.getPhraseText(1405));
			            	flag_two_line_mode = true;
		            	}
	            	    break;
	            	// DND is shown only on the primary line, keeping the forward icon when
	            	// forward-all is set and writing phrase 1391 while DND is on.
	            	case DND_PRIORITY: 
	            		if(isPrimaryLine()){
		            		if(forwardState == FORWARDSTATE_ALL && lineIconAGW != null){
		            			lineIconAGW.setAG(isFocusLine() ? Skin.AG_FORWARDALL_FOCUS : Skin.AG_FORWARD_CALL);
		            		} else if( lineIconAGW != null ) {
		            			lineIconAGW.setAG(isFocusLine()? Skin.AG_ONHOOK_PRIMARY : Skin.AG_ONHOOK);     		
		            			
		            		}
		            		if (getDNDStatus()){
		            			flag_two_line_mode = true;
		                		if( lineLabelWidget2 != null)
		                			lineLabelWidget2.setText(PhraseTags.getPhraseText(1391));
		            		}
	            		}
	                    break;
	            	// The HLOG notice appears only on the primary line and forces two-line mode
	            	// even when its text is not set.
	            	case HLOG_PRIORITY: 
	            		if(isPrimaryLine()){
		            		if(forwardState == FORWARDSTATE_ALL && lineIconAGW != null){
	            			lineIconAGW.setAG(isFocusLine() ? Skin.AG_FORWARDALL_FOCUS : Skin.AG_FORWARD_CALL);
	            			}
		            		flag_two_line_mode = true;
		            		if( HLOGStatus.equals(true) && lineLabelWidget2 != null ) 		             			
		            			lineLabelWidget2.setText(PhraseTags.getPhraseText(1406));
	            		}
	            	    break;
	            	// Privacy appears only on the primary line and only when SoftkeyHandler
	            	// reports the privacy feature: phrase 1393 while privacy is on, phrase 1394
	            	// once after it has been turned off.
	            	case PRIVACY_PRIORITY: 
	            		if(isPrimaryLine()){
		            		if(forwardState == FORWARDSTATE_ALL && lineIconAGW != null){
		            			lineIconAGW.setAG(isFocusLine() ? Skin.AG_FORWARDALL_FOCUS : Skin.AG_FORWARD_CALL);
		            		} else if( lineIconAGW != null ) {
		            			lineIconAGW.setAG(isFocusLine()? Skin.AG_ONHOOK_PRIMARY : Skin.AG_ONHOOK);
		            		}
		            		if (SoftkeyHandler.hasPrivacyFeature){
			            		if (getPrivacyStatus()){
			    	            	flag_two_line_mode = true;
			                		if( lineLabelWidget2 != null)
			                			lineLabelWidget2.setText(PhraseTags.getPhraseText(1393));
			            		}else if(!getPrivacyStatus() && privacyStatusChanged()){
			        		     		flag_two_line_mode = true;
			                		if( lineLabelWidget2 != null)
			                			lineLabelWidget2.setText(PhraseTags.getPhraseText(1394));
			            		}
	            			}
	            		}
	            		// Consumed here so the privacy-off phrase is not drawn again on later
	            		// redraws.
	            		privacyStatusChanged = false;
	                    break;
	                // Any other value, ERR included, is set to ERR and draws nothing.
	                default:
	                	priority = ERR_PRIORITY;
	                	break;
	            
	                }
	    	
	        }else{
	        	// With a local call active the privacy change is dropped, so its notice is not
	        	// shown later.
	        	privacyStatusChanged = false;
	        }

    }
    
		/**
		 * Shows the voice-mail or the missed-call tail icon with its bracketed count and records
		 * which one was shown; when neither applies it hides only what was shown before, so
		 * widgets that were never shown are not hidden.
		 */
		protected void drawTailIcon(){
			if (this.showVoiceMailIcon()){
				if (voiceMailIconAGW != null){
					voiceMailIconAGW.setBackgroundRelative(true);
					voiceMailIconAGW.setBackground(Skin.SURFACE_DESKTOP);
					voiceMailIconAGW.show();
					isShowVoiceMailIcon = true;
				}
				if (slashAGW != null){
					slashAGW.show();
				}
				if (this.getVoiceMailCount() > 0){
					// Voice-mail counts above 99 become "99+"; for example 5 gives "(5)".
					String temp = this.getVoiceMailCount() > VOICE_MAIL_COUNT_LIMIT ? VOICE_MAIL_COUNT_LIMIT_STR : this.getVoiceMailCount() + "";
					if (voiceMailCount != null){
						voiceMailCount.setText("(" + temp + ")");
						voiceMailCount.show();
					}
				}
			}else if(this.showMissCallIcon()){
					if (missedCallIconAGW != null){
						missedCallIconAGW.setBackgroundRelative(true);
						missedCallIconAGW.setBackground(Skin.SURFACE_DESKTOP);
						missedCallIconAGW.show();
						isShowMissedCallIcon = true;
					}
					if (slashAGW != null){
						slashAGW.show();
					}
					// A missed-call count is always written here because showMissCallIcon requires
					// it to be above zero.
					String temp = this.getMissedCallCount() > MISSED_CALL_COUNT_LIMIT ? MISSED_CALL_COUNT_LIMIT_STR : this.getMissedCallCount() + "";
					if (missedCallCount != null){
						missedCallCount.setText("(" + temp + ")");
						missedCallCount.show();
					}
				}else{
					if(voiceMailIconAGW != null && isShowVoiceMailIcon){
						voiceMailIconAGW.hide(true);
					}
					if(voiceMailCount != null && isShowVoiceMailIcon){
						voiceMailCount.hide(true);
					}
					if(missedCallCount != null && isShowMissedCallIcon){
						missedCallCount.hide(true);
					}
					if(missedCallIconAGW != null && isShowMissedCallIcon){
						missedCallIconAGW.hide(true);
					}
					if(slashAGW != null && (isShowMissedCallIcon||isShowVoiceMailIcon )){
						slashAGW.hide(true);
					}
					isShowVoiceMailIcon = false;
					isShowMissedCallIcon = false;
				}

		}

    /**
     * Creates every widget of the row relative to the row's upper-left corner; it requires a
     * location to be set. getPrecGraphic runs first so the icon starts at the precedence position
     * when needed and the precedence widget gets the current graphic.
     */
    protected void onSetLocation() {
		DrawInformation info = getLocation();
		WidgetWindow ww = (WidgetWindow) info.window;
		Rect rect = (Rect) info.location;
		Point p = rect.getUpperLeft();
        
        getPrecGraphic();        	
        
		lineLabelWidget = new TextWidget(this, 
		                                   ww, 
		                                   Skin.RECT_LINE_LABEL, 
		                                   "", 
		                                   1, 
		                                   2, 
									       Skin.COLOR_LINE_FOREGROUND, 
									       Skin.FONT_OVERVIEW);
		lineLabelWidget.setRelativeLocation(p);
		// The ellipsis flag shortens text that does not fit the widget's rect when the label
		// helpers leave a long string.
		lineLabelWidget.addTextFlags(R2d.getDefaultEllipsis());
		lineLabelWidget2 = new TextWidget(this, 
		                                   ww, 
		                                   Skin.RECT_LINE_SECOND_LABEL, 
		                                   "", 
									       1, 
									       2, 
									       Skin.COLOR_LINE_FOREGROUND, 
									       Skin.FONT_OVERVIEW);
		lineLabelWidget2.addTextFlags(R2d.getDefaultEllipsis());
		lineLabelWidget2.setRelativeLocation(p);
        
		lineIconAGW = new AnimatedGraphicWidget( this, 
		                                           ww, 
		                                           isPrecedence ? Skin.LINE_ICON_WITH_PRECEDENCE : Skin.LINE_ICON,
		                                            isPrimaryLine() ? Skin.AG_ONHOOK_PRIMARY : Skin.AG_ONHOOK,
		                                            Skin.SURFACE_DESKTOP,
		                                            0 );       
 		 lineIconAGW.setRelativeLocation( p );
         lineIconAGW.setBackgroundRelative(true);
         lineIconAGW.hide( false );
         
         precWidget = new GraphicWidget( this,
                 						ww,
                 						Skin.RECT_CB_CALL_PRECEDENCE,
                 						Skin.SURFACE_DESKTOP,
                 						precGraphic,
                 						Point.ORIGIN );
         precWidget.setRelativeLocation( p );
         precWidget.setBackgroundRelative( true );
         precWidget.hide( false );

         missedCallCount = new TextWidget(this, 
                 ww, 
                 Skin.RECT_LINE_LABEL, 
                 "", 
                 1, 
                 2, 
				       Skin.COLOR_LINE_FOREGROUND, 
				       Skin.FONT_OVERVIEW);
         missedCallCount.setRelativeLocation(p);

         voiceMailCount = new TextWidget(this, 
                 ww, 
                 Skin.RECT_LINE_LABEL, 
                 "", 
                 1, 
                 2, 
				       Skin.COLOR_LINE_FOREGROUND, 
				       Skin.FONT_OVERVIEW);
         voiceMailCount.setRelativeLocation(p);
		 
			// Tail widgets start at the origin, hidden; setMissedCallPoint and setVoiceMailPoint
			// give them their real positions.
			missedCallIconAGW = new AnimatedGraphicWidget( this, 
					ww, 
					new Point(0, 0),
					Skin.AG_MISSED_CALL,
					Skin.SURFACE_DESKTOP,
					0 );
			missedCallIconAGW.setRelativeLocation(p);
			missedCallIconAGW.setBackgroundRelative(true);
			missedCallIconAGW.hide( false );
			
			voiceMailIconAGW = new AnimatedGraphicWidget( this, 
					ww, 
					new Point(0, 0),
					Skin.AG_VOICE_MAIL,
					Skin.SURFACE_DESKTOP,
					0 );
			voiceMailIconAGW.setRelativeLocation(p);
			voiceMailIconAGW.setBackgroundRelative(true);
			voiceMailIconAGW.hide( false );
			
			slashAGW = new AnimatedGraphicWidget( this, 
					ww, 
					new Point(0, 0),
					Skin.AG_SLASH,
					Skin.SURFACE_DESKTOP,
					0 );
			slashAGW.setRelativeLocation(p);
			slashAGW.setBackgroundRelative(true);
			slashAGW.hide( false );
             // The timer starts at 0 and hidden; drawOneCallInfo seeds it and onDraw shows it only
             // in time mode.
             timer = new TimerWidget( this, 
             		ww,
	            	 Skin.RECT_CB_CALL_TIMER,
	               	 0L,
	               	 1,
	               	 2,
	               	 Skin.COLOR_CALL_TIMER, 
	               	 Skin.FONT_TIMER,
	               	 2 );
		timer.hide( false );
		timer.setTextFlags(25165824);
		timer.setTextColor(PaletteEntry.BLACK);
		timer.setRelativeLocation(p);
		timer.setBackgroundRelative( true );
		timer.setBackground(Skin.SURFACE_DESKTOP);
    }
    
    /**
     * Maps the line state to a lamp color and mode; the defaults are color 1 and mode 2, or mode 3
     * for line type 2. Example: CONNECTED gives color 2 mode 2, and RINGIN or HOLDREVERTED gives
     * color 7 mode 3.
     */
    protected void controlLed( int data ) {
        int color = 1;
        int mode = 2;
        if( lineType == 2 ){
        	mode = 3;
        }
    	CallControlState state = CallControlState.getState(data);
        // Off-hook states and ringing-out are tested first, so the later branches apply only to
        // states for which isOffhook is false.
        if( state.isOffhook() || state == CallControlState.RINGOUT ) {
            color = 2;
        }
        else if( state == CallControlState.CONNECTED ) {    
            color = 2;
            mode = 2;
        }
        else if( state == CallControlState.RINGIN || state == CallControlState.HOLDREVERTED  ) {
            color = 7;
            mode = 3;
        }
        else if( state == CallControlState.LOCALHOLD ) {
            color = 3;
            mode = 2;
        }
        else if( state == CallControlState.REMOTEHOLD ) {
            color = 3;
            mode = 1;
        }
        else if( state == CallControlState.REMOTEINUSE ) { 
            color = 2;  	
            mode = 1;
        }
        else if( state == CallControlState.WHISPER ) {
            color = 2;
        	mode = 3;
        }
        lightLamp(color, mode);
    }
    
    /**
     * Lights the lamp for this line through a new LightLineLamp each time, addressed by the
     * device's position for the one-based line number.
     */
    private void lightLamp(int color, int mode) {

    	LightLineLamp temp = new LightLineLamp();
       	temp.lightLamp(DeviceLines.getLinePosition(position), color, mode);
    }

    /**
     * Copies the DN, top-call text and registration out of LineFeature data, or the state out of a
     * MessageFeature; the exact class is compared, so a subclass matches neither branch.
     */
    protected void onFeatureChanged(Feature feature) {
    	if( feature.getData() != null && feature.getData().getClass() == LineFeature.class ) {
			setDn(((LineFeature)(feature.getData())).getDn());
    		CallInfo info = ((LineFeature)(feature.getData())).getTopCall();
            CallPartyId callId = CallPartyId.NULL_CALL_PARTY;
             // Inbound and forward calls take the calling party and outbound calls the called
             // party; other types keep the null party and give an empty top-call text.
             if( info.callType == CallType.INBOUND || info.callType == CallType.FORWARD) {
                 callId = info.callingParty;
             } else if( info.callType == CallType.OUTBOUND ) {
                 callId = info.calledParty;
             }
            if( callId != CallPartyId.NULL_CALL_PARTY ) {
                //just display name only
                String topCallString = callId.partyName.equals("") ? callId.partyNumber : callId.partyName;
                setTopCall(topCallString);
            } else {
                setTopCall("");
            }
            
			setRegistered(((LineFeature)(feature.getData())).isRegistered());
        } else if( feature.getClass() == MessageFeature.class ) {
            setMessageState( ((MessageFeature)feature).getState() );
        }
    }
	/**
	 * The line's state converted from the feature's integer state.
	 */
	public CallControlState getCallControlState(){
		CallControlState state = CallControlState.getState(feature.getState());
		return state;

	}
    public DrawInformation getDrawCompleteInformation() {
          return getDrawInformation();
    }	  

	/**
	 * Hook that subclasses override to add their own initialization.
	 */
	protected void onItemInitialize7861() { }

    /**
     * Registers this row's listeners and creates its timer. Each proxy is made only once, while it
     * is null, so a repeated call adds no listeners twice. Each property is subscribed and then
     * its current value is fed through the proxy, so the row starts in step with the stored
     * settings.
     */
    protected void itemInitialize() 
    {
    	if(getQueueManager() != null && thePropertyListenerProxy == null)
        {
   	      thePropertyListenerProxy = (IPropertyListener.Proxy)getQueueManager().createProxy(new IPropertyListener.Dispatcher(thePropertyListener), IPropertyListener.FAMILY);
          this.history = (CallHistoryProperty)SystemManager.getPropertyManager().getProperty("device.calls.missed");
          this.history.addListener(thePropertyListenerProxy);
          if(this.history != null) {
  	        this.missedCallItem = this.history.getCalls();
  	      }
          this.checkModeProperty = (BooleanProperty) SystemManager.getPropertyManager()
         .getProperty("device.settings.histroycheck");
          this.checkModeProperty.addListener(thePropertyListenerProxy);
          
          // Passes the check flag through the proxy once so the listener applies its current
          // value, clearing a count that was already checked.
          this.thePropertyListenerProxy.propertyChanged(checkModeProperty);
  	      this.voiceMail = (ByteArrayProperty) SystemManager.getPropertyManager()
  	      .getProperty("device.settings.config.sipprofile.local.mwistatus");
  	      this.voiceMail.addListener(thePropertyListenerProxy);
  	      this.voiceMail_count = (ByteArrayProperty) SystemManager.getPropertyManager()
  	      .getProperty("device.settings.config.sipprofile.local.mwicount");
  	      this.voiceMail_count.addListener(thePropertyListenerProxy);
        }
        // Runs on every call, even when the proxies already existed.
        onItemInitialize7861();
		// A missing user-activity service is only logged; the rest of the setup goes on.
		try {
	    	  source = (IUserActivityListener.Source)(SystemManager.getService(IUserActivity.class).getInterface(IUserActivityListener.Source.class));
	    	  source.addListener(theUserActivityListener, IUserActivityListener.class);
	    	  } catch(Exception e) {
	    		  if (TraceDefaults.checkLevel(Level.DEBUG))
	    		      TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
	    	  }
        if(getQueueManager() != null && myPropertyListenerProxy == null)
        {
        	myPropertyListenerProxy = (IPropertyListener.Proxy)getQueueManager().createProxy(new IPropertyListener.Dispatcher(myPropertyListener), IPropertyListener.FAMILY);
        	Property property;
        	// Each property sits in its own try block, so a missing or failing one does not stop
        	// the others from registering.
        	try{
        		SystemManager.getPropertyManager().addListener(myPropertyListenerProxy,
                        "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");  			    			        			
    			property = SystemManager.getPropertyManager().getProperty(
    					"device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
    			myPropertyListenerProxy.propertyChanged(property);
            }catch(Exception e){}
                        
    		try {
            		SystemManager.getPropertyManager().addListener(myPropertyListenerProxy,
                    "device.settings.config.sipprofile.sipcallfeatures.privacy");  			    			        			
    			property = SystemManager.getPropertyManager().getProperty(
    					"device.settings.config.sipprofile.sipcallfeatures.privacy");  			    						
    			myPropertyListenerProxy.propertyChanged(property);
            }catch(Exception e){}
            
            try {
                SystemManager.getPropertyManager().addListener(myPropertyListenerProxy,
                        "device.callagent.forward." + position);
    			
    			ForwardProperty fwdProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty("device.callagent.forward." + position);
    			
    			// The forward value is fed through the listener, so an existing forward-all number
    			// sets ALL and CFA priority at startup.
    			myPropertyListenerProxy.propertyChanged(fwdProperty);
            }catch(Exception e){}

    		try {
            		SystemManager.getPropertyManager().addListener(myPropertyListenerProxy,
                    "device.settings.config.sipprofile.sipcallfeatures.hlog");  			    			        			
    			property = SystemManager.getPropertyManager().getProperty(
    					"device.settings.config.sipprofile.sipcallfeatures.hlog");
    			// HLOG is stored directly rather than through setHlog, so startup shows no HLOG
    			// notice and starts no timer.
    			HLOGStatus.set(((BooleanProperty)property).getValue());
            }catch(Exception e){}
        	     
        }		
        // Loaded once and shared by every row; onDraw uses its selected entry for focused rows.
        if( bundle == null )
			bundle = Skin.getBundle(ResourceBundle.ModeBundle.class, 6 );

		// Creating the timer needs the queue manager, as the proxies do.
		timerInitialize();
    }    
    
    /**
     * Tears the row down: sets the lamp to color 1 mode 0, hides and disposes each widget and
     * clears its field, repaints the row area with the desktop surface, then removes the listeners
     * and the timer. After this, onDraw finds only null widgets and renders none of them.
     */
    protected void itemDispose() 
    {
    	lightLamp(1, 0);

        if( lineLabelWidget != null ) {
        	lineLabelWidget.hide(false);
            lineLabelWidget.dispose();
            lineLabelWidget = null;
        }
        if( lineLabelWidget2 != null ) {
        	lineLabelWidget2.hide(false);
            lineLabelWidget2.dispose();
            lineLabelWidget2 = null;
        }
        if( lineIconAGW != null ) {
        	lineIconAGW.hide(false);
            lineIconAGW.dispose();
            lineIconAGW = null;
        }
        if( precWidget != null ) {
        	precWidget.hide(false);
            precWidget.dispose();
            precWidget = null;
        }
        if (missedCallCount != null){
        	missedCallCount.hide(false);
        	missedCallCount.dispose();
        	missedCallCount = null;
        }
        
        if (voiceMailCount != null){
        	voiceMailCount.hide(false);
        	voiceMailCount.dispose();
        	voiceMailCount = null;
        }
        
		if (missedCallIconAGW != null){
			missedCallIconAGW.hide(false);
			missedCallIconAGW.dispose();
			missedCallIconAGW = null;
		}
		if (voiceMailIconAGW != null){
			voiceMailIconAGW.hide(false);
			voiceMailIconAGW.dispose();
			voiceMailIconAGW = null;
		}
		if (slashAGW != null){
			slashAGW.hide(false);
			slashAGW.dispose();
			slashAGW = null;
		}
		
        if( timer != null ) {
          	timer.hide(false);
            timer.dispose();
            timer = null;
        }

        if( inputManager != null ) {
            inputManager = null;
        }

        // The area is cleared only when the row still has a location.
        DrawInformation info = getLocation();
        if (info != null) {
            WidgetWindow ww = (WidgetWindow) info.window;
            Rect rect = (Rect) info.location;
            Point p = rect.getUpperLeft();
            Skin.SURFACE_DESKTOP.render(rect, ww.getSurface(), p, 0);
            ww.invalidate(rect);
        }
        
        removerPropertyListener();
        timerDispose();
    }    
	
    /**
     * Creates the timer's queue proxy and a named timer; until then myTimer is NULL_TIMER.
     */
    protected void timerInitialize() {
		timerEventProxy = (ITimerListener.Proxy)
	      getQueueManager().createProxy(new ITimerListener.Dispatcher(myTimerListener), ITimerListener.FAMILY);
        myTimer = new Timer(timerEventProxy, "LineItemDisplay.myTimer");
	}
    
    /**
     * Cancels a live timer and goes back to NULL_TIMER so a later arm goes to the placeholder,
     * then drops the proxy.
     */
    protected void timerDispose() {
		if (myTimer != Timer.NULL_TIMER) {
			myTimer.cancel();
			myTimer = Timer.NULL_TIMER;
		}
		
		if (timerEventProxy != null) {
			this.getQueueManager().removeProxy(timerEventProxy);
			timerEventProxy = null;
		}
	}


    /**
     * Zero-based index into the per-line arrays, for example 0 for position 1.
     */
    public int getPosition() {
        return position - 1;
    }
	  
    /**
     * Both redraw at once so the selected colors follow isActive.
     */
    public void pauseMe() {
    	isActive = false;
        onDraw();
    }

    public void resumeMe() {
    	isActive = true;
        onDraw();
    }
    
    /**
     * Counts the missed calls of this line that are new since the last check.
     */
    int hasMissedCall(){
        // Walks the current history, skips entries for other lines, and counts this line's entries
        // until it meets one equal to an entry in the old snapshot (same DN, number, timestamp and
        // name); later entries are not counted. Example: snapshot [A] and current entries for this
        // line [C, B, A] give 2. The snapshot is then replaced by the current list.
        CallHistoryProperty.CallHistoryItem[] items;
        items = this.history.getCalls();
   	    int arg = 0;
        for( int i = 0; i < items.length; i++ ) {
            if( items[i].getLineIndex() == this.position ){
                boolean isRepeat = false;
                for( int j = 0; j < this.missedCallItem.length; j++ ) {
                    if( items[i].getDn().equals(this.missedCallItem[j].getDn()) &&
                        items[i].getCallingPartyNumber().equals(this.missedCallItem[j].getCallingPartyNumber()) &&
                        items[i].getTimestamp() == this.missedCallItem[j].getTimestamp() &&
                        items[i].getCallingPartyName().equals(this.missedCallItem[j].getCallingPartyName())){
                        isRepeat = true;
                        break;
                    }
                }

                if( isRepeat ) {
                    break;
                }
                arg ++;
            }
        }
        this.missedCallItem = items;
        return arg;
    }

    /**
     * Reads this line's byte from the shared per-line missed-call array.
     */
    public byte getMissedCallCount(){
        byte[] missedCallCountForAll = ((ByteArrayProperty) SystemManager.getPropertyManager()
        	 .getProperty("device.settings.config.miscallcountforallline")).getValue();
    	
        int position = getPosition();
        
    	return missedCallCountForAll[ position ];    

    }
    /**
     * The limit is checked before the increment, so a stored 99 becomes 100 while a stored value
     * above 99 is left as it is.
     */
    public void addMissedCallCountOnLine(){
    	ByteArrayProperty missedCallCountForAll = ((ByteArrayProperty) SystemManager.getPropertyManager()
           	 .getProperty("device.settings.config.miscallcountforallline"));
    	byte[] arg = missedCallCountForAll.getValue();
    	if (arg[this.getPosition()] > MISSED_CALL_COUNT_LIMIT){
    		return;
    	}
    	arg[this.getPosition()] ++;
    	missedCallCountForAll.setValue(arg);
    	missedCallCountForAll.commit();
    }
    /**
     * Adds nCount under the same check; a stored 99 plus 3 gives 102, and a stored 100 stays 100.
     */
    public void addMissedCallCountOnLine(int nCount ){
    	ByteArrayProperty missedCallCountForAll = ((ByteArrayProperty) SystemManager.getPropertyManager()
           	 .getProperty("device.settings.config.miscallcountforallline"));
    	byte[] arg = missedCallCountForAll.getValue();
    	if (arg[this.getPosition()] > MISSED_CALL_COUNT_LIMIT){
    		return;
    	}
    	arg[this.getPosition()] += nCount;
    	missedCallCountForAll.setValue(arg);
    	missedCallCountForAll.setPropertyChanged(true);
    	missedCallCountForAll.commit();
    }
    
    /**
     * Zeroes this line's byte and commits the whole array, leaving the other lines' counts
     * untouched.
     */
    public void clearMissedCallCountOnLine() {
    	ByteArrayProperty missedCallCountForAll = ((ByteArrayProperty) SystemManager.getPropertyManager()
           	 .getProperty("device.settings.config.miscallcountforallline"));
    	byte[] arg = missedCallCountForAll.getValue();
    	arg[this.getPosition()] = 0;
    	missedCallCountForAll.setValue(arg);
    	missedCallCountForAll.setPropertyChanged(true);
    	missedCallCountForAll.commit();
    }

    /**
     * Position 0 is ignored. The first line reported is recorded in the shared field, where -1
     * means none yet; the same line again sets it as the missed-call line instance.
     */
    public void comparelineInstanceOfMissedCall(int preinstance){
    	if (preinstance == 0){
    		return ;
    	}
    	if (OverviewModel7811.preinstance == -1){
    		OverviewModel7811.preinstance = preinstance;
    	}else{
    		if (OverviewModel7811.preinstance == preinstance){
    			OverviewModel7811.setlineInstanceOfMissedCall(preinstance);
    		}else{
    			OverviewModel7811.setlineInstanceOfMissedCall(0);//means that more than one line has missed call
    		}
    	}
    }
    
    public void setLineContainer( LineContainer container ) {
         lineContainer = container;
    }
    
    public LineContainer getLineContainer() {
        return lineContainer;
    }
    
    /**
     * Null when the row has no container, so onDraw then falls through to the state-based drawing.
     */
    public LineModel.MutlCallDisplayData getMutlCallDisplayData() {
        if( getLineContainer() != null ) {
            return ((LineModel)getLineContainer().getModel()).getMutlCallDisplayData();
        }
        return null;
    }
    /**
     * The focused call of this line, or null when there is no container or no last focused call
     * name.
     */
    public CallItemDisplay getCallItem(){
    	if (getLineContainer() == null){
    		return null;
    	}
        LineModel call = (LineModel)getLineContainer().getModel();
        
        if( call.getLastFocusCallName().equals("") ){        	
        	return null;
        }
            
        return call.getCall(getFocusCallName());
    }
    
    public String getFocusCallName() {
        if( getLineContainer() != null ) {
             return ((LineModel)getLineContainer().getModel()).getLastFocusCallName();
        }
        return "";
    }
    
    /**
     * Active call duration of the focused call, or 0 when there is none.
     */
    public long getCallTime(){
    	long time = 0;
    	CallItemDisplay item = getCallItem();
    	if(item != null && item.getCurrentDisplayItem() != null){
    		time = ((CallFeature)item.getCallComponentFeature().getData()).getCallDuration().getActiveDuration();
    	}
    	return time;
    }
    
    /**
     * True only when a container and its line view exist and the view reports open; onDraw then
     * skips painting.
     */
    public boolean isCallOpen(){
    	
    	if (getLineContainer() == null ){   
    	    if (TraceDefaults.checkLevel(Level.DEBUG))
    	        TraceDefaults.traceInterface.debug(getClass().getName(), "isCallOpen", "DN DISAPEAR getLineContainer() is null,return false");    		
    		return false;
    	}
    	LineView lineview = (LineView)getLineContainer().getView();
    	if (lineview != null){
    	    if (TraceDefaults.checkLevel(Level.DEBUG))
    	        TraceDefaults.traceInterface.debug(getClass().getName(), "isCallOpen", "DN DISAPEAR lineview is not null, return lineview.isOpen");
    		return lineview.isOpen();
    	}else{
    	    if (TraceDefaults.checkLevel(Level.DEBUG))
    	        TraceDefaults.traceInterface.debug(getClass().getName(), "isCallOpen", "DN DISAPEAR lineview is null, return false");    		
    		
    		return false;
    	}
    }
    
 
    
    /**
     * State label of the focused call, or an empty string when no call is focused.
     */
    public String getStateLabel(){
    	String sublabel= "";
	    	CallItemDisplay item = getCallItem();
	    	if (item != null){
	    		sublabel =  item.getStateLabel();
	    	}
    	return sublabel;
    }
    /**
     * CAL text of the first call in the line's current state, or an empty string.
     */
    public String getCalText(){
    	String calText = "";
        CallControlState state = CallControlState.getState(feature.getState());
		CallFeature callFeature = getCallFeature(state);
    	if (callFeature != null){
    		calText = callFeature.getCalDisplayText();
    	}
    	return calText;

    }
    /**
     * The configured label, or the DN when the label is empty.
     */
    public String getDisplayText(){

    	String label;
    	
    	if(getLabel().equals(""))
			label = getDn();
		else
			label = getLabel();
    	
    	return label;
    }
    
    /**
     * True when this line's byte in the MWI status array is above zero.
     */
    public boolean hasVoiceMail(){
    	
    	return voiceMail.getValue()[this.getPosition()] > 0;
    }
    /**
     * This line's byte from the MWI count array.
     */
    public int getVoiceMailCount(){
    	byte[] voiceMailCountForAll = ((ByteArrayProperty)SystemManager.getPropertyManager()
    	          .getProperty("device.settings.config.sipprofile.local.mwicount")).getValue();
      	int position = getPosition();
        
      	return voiceMailCountForAll[ position ]; 
    }
    
    /**
     * MWI lamp policy from this line's SIP settings, indexed one-based; a policy of zero or less
     * hides the voice-mail icon.
     */
    public int getMwiPolicy(){
		SipLineProperty data = SipLineProperty.getInstance(this.getPosition() + 1);
		byte mwiPolicy = data.msgWaitingLampPolicy;
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "getMwiPolicy", "mwiPolicy -" + mwiPolicy);
			TraceDefaults.traceInterface.debug(getClass().getName(), "getMwiPolicy", "getPosition -" + this.getPosition());
		}
		return mwiPolicy;
    }
    
    /**
     * Voice mail shows only on an idle or remote-in-use line that has waiting messages and a
     * positive lamp policy.
     */
    public boolean showVoiceMailIcon(){
		return hasVoiceMail() &&
		((this.getCallControlState() == CallControlState.INACTIVE)||
				(this.getCallControlState() == CallControlState.REMOTEINUSE)) &&
				(this.getMwiPolicy() > 0);
    }
    /**
     * The missed-call icon needs the provisioning flag, a count above zero, an idle or
     * remote-in-use state and a line type other than 2, and gives way to voice mail.
     */
    public boolean showMissCallIcon(){
    	return ((BooleanProperty)SystemManager.getPropertyManager()
    			.getProperty("device.callhist.missedcallsprovisioned")).getValue() && 
    			(this.getMissedCallCount() > 0) &&
    			(this.getCallControlState() == CallControlState.INACTIVE||
    					this.getCallControlState() == CallControlState.REMOTEINUSE) &&
    					(2 != this.lineType)&& !this.showVoiceMailIcon();

    }
    /**
     * Reads the stored DND setting directly, independent of the cached DNDStatus.
     */
    public boolean getDND() {
    	return ((BooleanProperty)SystemManager.getPropertyManager()
                                                        .getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")).getValue();
    }
    
    public boolean getPrivacy() {
    	return ((BooleanProperty)SystemManager.getPropertyManager()
                                                        .getProperty("device.settings.config.sipprofile.sipcallfeatures.privacy")).getValue();
    }
	 
    /**
     * Splits an idle label that is too wide onto the second label and sets the overflow flag so
     * setWidgetCoordinate uses the two-line rects. It only acts on a single-line row with no
     * timer.
     */
    protected void adjustForLongChar() {
            flag_line_label_too_long = false;

            if( Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X|| Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){  
             		if (!flag_two_line_mode && !flag_show_time_mode){
             			int labelLength = lineLabelWidget.getUnboundedExtentWidth();
             			// The available width shrinks when a tail icon is shown: by the count
             			// width plus 3 with a count, or by 3 for voice mail without a count.
             			int areaLength = Skin.RECT_LINE_LABEL.getWidth();
             			
             			if (showMissCallIcon()){
                  			areaLength = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE).deltaRight(
                 					-3 - missedCallCount.getUnboundedExtentWidth()).getWidth();
                  		}else if (showVoiceMailIcon()){
                  			if (this.getVoiceMailCount() > 0){
                  				areaLength = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE).deltaRight(
                              					-3 - voiceMailCount.getUnboundedExtentWidth()).getWidth();
                  			}else{
                  				areaLength = new Rect(Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE).deltaRight(-3).getWidth();
                  			}
                          }
                      
             			if (areaLength < labelLength){
             				String lineLabel = "";                     		
             				lineLabel = lineLabelWidget != null? lineLabelWidget.getText() : "";
             				
             				// A break index of -1 means the label fits one line at this width, so
             				// nothing is split.
             				int index = getSubStringIndex(lineLabel, areaLength);
             				if (index > 0){
             					if (lineLabelWidget != null){
             						lineLabelWidget.getRect().setWidth(areaLength);
             						lineLabelWidget.setText(lineLabel.substring(0,index).trim());                                                                
             					}
             					if(lineLabelWidget != null && lineLabelWidget2 != null) {
             						// move the break back one character if the first part does not fit
            				lineLabelWidget.setText(lineLabel.substring(0,index + 1).trim());
            				if(lineLabelWidget.getUnboundedExtentWidth() >= areaLength){
            					lineLabelWidget.setText(lineLabel.substring(0,index - 1).trim());
            					lineLabelWidget2.setText(lineLabel.substring(index - 1).trim());
            				}else{
            					lineLabelWidget.setText(lineLabel.substring(0,index).trim());
            					lineLabelWidget2.setText(lineLabel.substring(index).trim());
            				}
             					}
             					flag_line_label_too_long = true;
             					setWidgetCoordinate();                            
             				}
             			}                                
             		}
             }else{
                     // Other models split only when no tail icon is shown, measuring against
                     // LINE_LABEL_WIDTH.
                     int labelLength = Skin.LINE_LABEL_WIDTH;
                     if ( !flag_two_line_mode && !flag_show_time_mode && !showVoiceMailIcon() && !showMissCallIcon() ){
                     		if (lineLabelWidget != null){
                     			labelLength =lineLabelWidget.getUnboundedExtentWidth();
                     		}     		
                            if (lineLabelWidget != null 
                                    && lineLabelWidget.getRect().getWidth() < labelLength) {
                                String lineLabel = "";                     		
                                lineLabel = new String(lineLabelWidget.getText());                     		
                                int areaLength = Skin.LINE_LABEL_WIDTH;
                                int index = getSubStringIndex(lineLabel, areaLength);
                                if (index > 0){
                            	
                            	lineLabelWidget.setText(lineLabel.substring(0,index).trim());
                                lineLabelWidget2.setText(lineLabel.substring(index).trim());

                                flag_line_label_too_long = true;
                                setWidgetCoordinate();
                            }
                        }
                    }
                }
        }      
    
    /**
     * used to return the substring index 
     * The substring should not longer than areaLength
     */
    public int getSubStringIndex(String lineLabel, int areaLength ){
    	ArrayList temp = Skin.FONT_TEXT.getLineBreaks(lineLabel,(areaLength));
    	if ( temp.size() <= 1){
    		return -1;
    	}
    	return ((String)temp.get(0)).length();																					
    }
      
    /**
     * For a remote-in-use line, the called party of an outbound call or the caller of an inbound
     * one, the name or else the number; any other case falls back to the line label.
     */
    protected String getInUseString(){
    	LineFeature lineFeature = (LineFeature)feature.getData();
    	CallInfo topCall = lineFeature.getTopCall();
    	if( topCall != CallInfo.NULL_CALL_INFO && CallControlState.REMOTEINUSE.equals(CallControlState.getState(lineFeature.getState()))){    		
    		String topCallCalledName = topCall.calledParty.partyName.equals("") ? topCall.calledParty.partyNumber : topCall.calledParty.partyName;
    		String topCallingName = topCall.callingParty.partyName.equals("") ? topCall.callingParty.partyNumber : topCall.callingParty.partyName;
		    CallType calltype = topCall.callType;
            if (calltype == CallType.OUTBOUND && !topCallCalledName.trim().equals("")){            	
            	// With no called number, a leading coaching or monitoring phrase and the one
            	// character after it are removed from the name.
            	if(topCall.calledParty.partyNumber.equals("")){
            		if(topCallCalledName.startsWith(COACHING))
            			topCallCalledName = topCallCalledName.substring(COACHING.length()+1, topCallCalledName.length());
            		else if(topCallCalledName.startsWith(MONITORING))
            			topCallCalledName = topCallCalledName.substring(MONITORING.length()+1, topCallCalledName.length());
            	}
	            return topCallCalledName;
            } else if (calltype == CallType.INBOUND && !topCallingName.trim().equals("")){
            	return topCallingName;
            } else{
            	return getDisplayText();
            }
        } else{
        	return getDisplayText();
        }     	
    }

    /**
     * The same choice for a line that is not remote-in-use; forwarded calls count as inbound here.
     */
    protected String getCallLabel(){
    	LineFeature lineFeature = (LineFeature)feature.getData();
    	CallInfo topCall = lineFeature.getTopCall();
    	if( topCall != CallInfo.NULL_CALL_INFO && !CallControlState.REMOTEINUSE.equals(CallControlState.getState(lineFeature.getState()))){    		
    		String topCallCalledName = topCall.calledParty.partyName.equals("") ? topCall.calledParty.partyNumber : topCall.calledParty.partyName;
    		String topCallingName = topCall.callingParty.partyName.equals("") ? topCall.callingParty.partyNumber : topCall.callingParty.partyName;
		    CallType calltype = topCall.callType;
            if (calltype == CallType.OUTBOUND && !topCallCalledName.trim().equals(""))
	            return topCallCalledName;
            else if ((calltype == CallType.INBOUND || calltype ==CallType.FORWARD )&& !topCallingName.trim().equals("")){
            	return topCallingName;
		    } else{
		    	return getDisplayText();
		    }
        } else{
        	return getDisplayText();
        }     	
    }
    
    /**
     * Builds the "for" or "by" label of a ringing forwarded call and also stores it on the call
     * item. The original party is used when the component asks for the original dialed number,
     * else the redirecting party when it asks for that; a name wins over a number. In other cases
     * it returns an empty string.
     */
    protected String getForwardLabel(){
        CallItemDisplay callItem = this.getCallItem();
        CallFeature cf = null;
        CallComponentFeature cu = null;
        
        if (callItem != null){
        	cu = (CallComponentFeature)callItem.getFeature();
       		cf = (CallFeature)(cu.getData());
       }
    	String forLabel = "";
    	if( cf != null && cf.getCallType() == CallType.FORWARD && CallControlState.RINGIN.equals(CallControlState.getState(cf.getState()))){    		
    		String displayedByNameTemp = cf.getRedirectParty().partyName;
    		String displayedForNameTemp = cf.getOriginalParty().partyName;
    		String displayedByNumberTemp = cf.getRedirectParty().partyNumber;
    		String displayedForNumberTemp = cf.getOriginalParty().partyNumber;
            if(cu.getDisplayOriginalDialedNumber()){
            	if (!displayedForNameTemp.equals("")){
            		forLabel = PhraseTags.Fors.toString(displayedForNameTemp);
            		callItem.setLabelSetInLineItem(forLabel);
            	}else if(!displayedForNumberTemp.equals("")){
            		forLabel = PhraseTags.Fors.toString(displayedForNumberTemp);
            		callItem.setLabelSetInLineItem(forLabel);
            	}
            }
            else if(cu.getDisplayRedirectedDialedNumber()){
            	if(!displayedByNameTemp.equals("")){
            		forLabel = PhraseTags.BY_S.toString(displayedByNameTemp);
            		callItem.setLabelSetInLineItem(forLabel);
            	}else if(!displayedByNumberTemp.equals("")){
            		forLabel = PhraseTags.BY_S.toString(displayedByNumberTemp);
            		callItem.setLabelSetInLineItem(forLabel);
            	}
            }

        }
    	return forLabel;    	
    }

    /**
     * Position 1 is the primary line; drawDFP shows DND, HLOG and privacy only there.
     */
    protected boolean isPrimaryLine(){
    	return (position == 1);
    }
    
    /**
     * Always false while the overview is showing an ended call.
     */
    protected boolean isFocusLine() {
        if( getLineContainer() != null && !OverviewModel.isShowingCallEnded() ) {
            return ((LineModel)getLineContainer().getModel()).isFocusLine();
        }
        return false;
    }
      
    /**
     * Chooses the precedence graphic of the focused call, with the white form on a focused row.
     * Routine or unknown precedence gets the normal graphic with isPrecedence false; with no call
     * data, isPrecedence is cleared and the previous graphic kept.
     */
    protected void getPrecGraphic()
    {
	    CallItemDisplay callItem = this.getCallItem();
	    if (
	    		( callItem == null ) || 
	    		( callItem.getCallComponentFeature() == null ) ||
	        	( callItem.getCallComponentFeature().getData() == null ) ) {
	    	isPrecedence = false;
	    	return;
	    }
	    
	    CallFeature cf = (CallFeature)(callItem.getCallComponentFeature().getData());
        this.callPrecedence = cf.getCallPrecedence();
        if(cf.getState() != CallControlState.INACTIVE.getId() && (this.callPrecedence != null )){
	        if (this.callPrecedence == CallPrecedence.EXEC_OVERRIDE) {
	        	if( haveFocus()){
	            	precGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST_WHITE;
	        	}else{
	        		precGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST;
	        	}
	        	isPrecedence = true;
	        }
	        else if (this.callPrecedence == CallPrecedence.FLASH_OVERRIDE) {
	        	if( haveFocus() ){
	            	precGraphic = Skin.RESOURCE_MLPP_HIGHEST_WHITE;
	        	}else{
	                precGraphic = Skin.RESOURCE_MLPP_HIGHEST;
	        	}
	        	isPrecedence = true;
	        }
	        else if (this.callPrecedence == CallPrecedence.FLASH) {
	        	if( haveFocus() ){
	            	precGraphic = Skin.RESOURCE_MLPP_HIGH_WHITE;
	        	}else {
	                precGraphic = Skin.RESOURCE_MLPP_HIGH;
	        	}
	        	isPrecedence = true;
	        }
	        else if (this.callPrecedence == CallPrecedence.OVERRIDE) {
	        	if( haveFocus() ){
	        		precGraphic = Skin.RESOURCE_MLPP_MEDIUM_WHITE;
	        	}else{
	                precGraphic = Skin.RESOURCE_MLPP_MEDIUM;
	        	}
	        	isPrecedence = true;
	        }
	        else if (this.callPrecedence == CallPrecedence.PRIORITY) {
	        	if( haveFocus() ){
	            	precGraphic = Skin.RESOURCE_MLPP_LOW_WHITE;
	        	}else{
	                precGraphic = Skin.RESOURCE_MLPP_LOW;
	        	}
	        	isPrecedence = true;
	        }
	        else {
	        	if( haveFocus() ){
	            	precGraphic = Skin.RESOURCE_MLPP_NORMAL_WHITE;
	        	}else{
	                precGraphic = Skin.RESOURCE_MLPP_NORMAL;
	        	}
	        	isPrecedence = false;
	        }
        }
        else{
        	isPrecedence = false;

        }
    }

    /**
     * Phrase 879 stands in for a missing name, and the label helpers compare against it to detect
     * that case; a leading coaching or monitoring phrase and one following character are removed.
     */
    public String getCallerName() {
        CallInfo info = ((LineFeature)(feature.getData())).getTopCall();
        if( info != CallInfo.NULL_CALL_INFO ) {
            CallType ct = info.callType;
            if( ct == CallType.OUTBOUND ) {
            	String name = info.calledParty.partyName.trim().equals("") ? PhraseTags.getPhraseText(879) : info.calledParty.partyName;
            	if(name.startsWith(COACHING))
        			name = name.substring(COACHING.length()+1, name.length());
        		else if(name.startsWith(MONITORING))
        			name = name.substring(MONITORING.length()+1, name.length());
                return name;
            } else if( ct == CallType.INBOUND || ct == CallType.FORWARD) {
            	String name = info.callingParty.partyName.trim().equals("") ? PhraseTags.getPhraseText(879) : info.callingParty.partyName;
            	if(name.startsWith(COACHING))
        			name = name.substring(COACHING.length()+1, name.length());
        		else if(name.startsWith(MONITORING))
        			name = name.substring(MONITORING.length()+1, name.length());
                return name;
            }
        }
        return PhraseTags.getPhraseText(879);
    }
    
    /**
     * Number of the other party of the top call, or an empty string for other call types or no
     * call.
     */
    public String getCallerNumber() {
        CallInfo info = ((LineFeature)(feature.getData())).getTopCall();
        if( info != CallInfo.NULL_CALL_INFO ) {
            CallType ct = info.callType;
            if( ct == CallType.OUTBOUND ) {
                return info.calledParty.partyNumber;
            } else if( ct == CallType.INBOUND || ct == CallType.FORWARD ) {
                return info.callingParty.partyNumber;
            }
        }
        return "";
    }
    
	/**
	 * Without a real name, the number goes on the first label and wraps onto the second when too
	 * wide. With a name, a fitting name goes over the number, which is bracketed when it is
	 * exactly the monitoring or coaching phrase; a long name is split and its rest joined with the
	 * number on the second line.
	 */
	public void setCallLabelText(TextWidget lineLabelWidget1, TextWidget lineLabelWidget2, String name, String num) {
		if(lineLabelWidget1 != null && lineLabelWidget2 != null){
			int areaLength = lineLabelWidget1.getRect().getWidth();
			String temp1 = name;
			String temp2 = num;
			int sblen = 0;
            if( name.equals(PhraseTags.getPhraseText(879)) ) {
           	 lineLabelWidget1.setText( num );
                
                if (lineLabelWidget1.getUnboundedExtentWidth() > areaLength){
                    sblen = getSubStringIndex(num, areaLength);
                    if(sblen != -1){
             	 lineLabelWidget1.setText(num.substring(0,sblen).trim());
             	 lineLabelWidget2.setText(num.substring(sblen).trim());
                    } else {
                 	 lineLabelWidget1.setText(num);
                    }
                }
                else {
                 	 lineLabelWidget1.setText(num);
                }
           	 return;
            }
            
            lineLabelWidget1.setText(temp1);
            lineLabelWidget2.setText(temp2);
            // The first label already holds the name here, so its width decides whether the name
            // fits.
            if ((lineLabelWidget1.getUnboundedExtentWidth() <= areaLength)){
                lineLabelWidget1.setText(name);
                if(num != null && (num.equals(MONITORING) || num.equals(COACHING)))
                	lineLabelWidget2.setText("(" + num + ")");
                else
                	lineLabelWidget2.setText(num);
            }
            else{
            	sblen = getSubStringIndex(name, areaLength);
                if( sblen != -1 ){
                     lineLabelWidget1.setText(name.substring(0,sblen).trim());
                     combineNameNumber(lineLabelWidget2, name.substring(sblen).trim(), num);
                     flag_two_line_mode = true;
                } else { 
                	lineLabelWidget2.setText(num);
                }
            }      	
		}
	}
    
    /**
     * Puts the name, or the name and number, on the first line and the extra text on the second; a
     * long real name is split, and its remainder precedes the extra text on the second line.
     */
    public void setCallLabelTextWithExtra(TextWidget lineLabelWidget1, TextWidget lineLabelWidget2, String name, String num, String extra) {
        if(lineLabelWidget1 != null && lineLabelWidget2 != null){
		    int areaLength = lineLabelWidget1.getRect().getWidth();
		    int sblen = 0;
		    String temp1 = name;
            
            lineLabelWidget1.setText( temp1 );
                    
            if(!name.equals(PhraseTags.getPhraseText(879)) && lineLabelWidget1.getUnboundedExtentWidth() > areaLength){
       		    sblen = getSubStringIndex(name, areaLength);
       		   
                if( sblen != -1 ){
                    lineLabelWidget1.setText(name.substring(0,sblen).trim());
                    String temp2 = name.substring(sblen).trim();
                    lineLabelWidget2.setText(temp2 + " " + extra);

                }
                else{
	               	lineLabelWidget2.setText(extra);
                }
            } else{
       			combineNameNumber(lineLabelWidget1, name, num);
           		lineLabelWidget2.setText(extra);
       		}
	    }
    }
    
    /**
     * Splits a long name over both labels; a name with no break point is left whole on the first
     * label.
     */
    public void setCallLabelNameOnly(TextWidget lineLabelWidget1, TextWidget lineLabelWidget2, String name) {
        if(lineLabelWidget1 != null && lineLabelWidget2 != null){
		    int areaLength = lineLabelWidget1.getRect().getWidth();
		    int sblen = 0;
		    String temp1 = name;
            
            lineLabelWidget1.setText( temp1 );
                    
            if(lineLabelWidget1.getUnboundedExtentWidth() <= areaLength){
            	lineLabelWidget1.setText(name);
            }
            else{
       		    sblen = getSubStringIndex(name, areaLength);
                if( sblen != -1 ){
                     lineLabelWidget1.setText(name.substring(0,sblen).trim());
                     lineLabelWidget2.setText(name.substring(sblen).trim());

                }
            }
		}        	      
	}
    
    public void setConnectedCallNameNumber(TextWidget model, String name, String num) {
    	combineNameNumber(model, name, num);	        	      
	}

    /**
     * Brackets the extra text and, when it is too wide, keeps the longest prefix that fits after
     * "(...)". For example, if only three characters of "Conference" fit, the result is
     * "(Con...)"; if none fits, it is "(...)".
     */
    public void setConnectedCallExtraInfo(TextWidget model, String extraText) {
        
        String bracketText = "(" + extraText + ")";
		int sblen = 0;
        
        
        if(model == null) return;
        int areaLength = model.getRect().getWidth();
        model.setText( bracketText );
        if (model.getUnboundedExtentWidth() > areaLength){
            String three_dot = "(...)";
            for(int len = 1; len <= extraText.length(); len++){
                model.setText(three_dot + extraText.substring(0,len));
                if (model.getUnboundedExtentWidth() > areaLength){
                    break;
                }
                sblen = len;
            }
            model.setText("(" + extraText.substring(0, sblen) + "...)");
        }
	}
    
    /**
     * Writes "name (number)", or the number alone for the phrase 879 name, or the name alone with
     * no number, when a rough width check passes. Otherwise it shortens the number: if "name
     * (...)" plus the first 4 digits still fits, the result is "name (1234...)".
     */
    public void combineNameNumber(TextWidget model, String name, String num) {
    	String nameTemp = "";
    	
       // The rough check measures name and number run together with " ()", the same characters as
       // the final form.
       nameTemp = name + num + " ()";
        
        int three_dot = 0;
         
        if(model == null) return;
        int areaLength = model.getRect().getWidth();
        model.setText( nameTemp );
        if (model.getUnboundedExtentWidth() <= areaLength){
             if(name.equals(PhraseTags.getPhraseText(879))){
                model.setText(num);
             }
             else if(num.equals("")){
                model.setText(name);
             }
             else{
                model.setText(name + " (" + num + ")");
             }
             return;
         }

         if(name.equals(PhraseTags.getPhraseText(879))){
                model.setText(num);
                return;
        }

        // When the name alone is too wide the text stays as the name and the widget's clipping
        // applies.
        model.setText(name);
        if (model.getUnboundedExtentWidth() <= areaLength){
             	if(!num.equals("")){
             		three_dot = 0;
             		String three_dot_str = name + " (...)";
                    for(int len = 1; len <= num.length(); len++){
                    	model.setText(three_dot_str + num.substring(0,len));
                    	if(model.getUnboundedExtentWidth() > areaLength){
                    		break;
                    	}
                    	three_dot = len;
                    }
                    if (three_dot > 0){
    	                model.setText(name + " (" + num.substring(0, three_dot) + "...)" );
                    }
                    else{
                    		model.setText(name);
                    }
             }
             else{
                 model.setText(name);
             }
        }
	}
    
    	
    /**
     * The state label follows the name when it contains the monitoring or coaching phrase, else
     * the number, else the name; the CAL text goes on the second widget, bracketed and shortened
     * only when asked.
     */
    public void setCallLabelTextWithCAL(TextWidget callerNameWidget, TextWidget callerNumberWidget, String name, String num, String calLabel, String stateLabel, boolean isNeedBracket) {
        if(callerNameWidget != null && callerNumberWidget != null){
        	if((stateLabel.indexOf(MONITORING) > -1)||(stateLabel.indexOf(COACHING) > -1))
        		combineNumberWithExtra(callerNameWidget, name, stateLabel);
        	else if(!num.equals(""))
        		combineNumberWithExtra(callerNameWidget, num, stateLabel);		    
		    else
        		combineNumberWithExtra(callerNameWidget, name, stateLabel);
        	if (isNeedBracket){
        		setCalWithBracket(callerNumberWidget, calLabel);
        	}else{
        		callerNumberWidget.setText(calLabel);
        	}
	    }

	}
    
    
    /**
     * Brackets the CAL text and, when it is too wide, shortens it to "(prefix...)"; when even one
     * character does not fit, the unbracketed text is shown.
     */
    public void setCalWithBracket(TextWidget model, String calLabel){
    	
    	calLabel = "(" + calLabel + ")";
		
        int indexLeft = calLabel.indexOf("(");
        int indexRight = calLabel.indexOf(")");
        model.setText(calLabel);
        int areaLength = model.getRect().getWidth();
        int three_dot = 0;
        if (model.getUnboundedExtentWidth() > areaLength){
            String three_dot_str = "(...)";
            String temp = calLabel.substring(indexLeft + 1, indexRight);
            for(int len = 1; len <= temp.length(); len++){
            	model.setText(three_dot_str + temp.substring(0,len));
            	if (model.getUnboundedExtentWidth() > areaLength){
            		break;
            	}
            
            	three_dot = len;
            }
            if (three_dot > 0){
 	                calLabel = "(" + temp.substring(0, three_dot) + "...)";
            }
            else{
            	calLabel = temp;
            }
        }

            model.setText(calLabel);          
    }
    
    /**
     * Appends the extra text after a space. Only an extra holding both brackets is shortened, by
     * cutting the bracketed part from its end; an extra without both brackets is shown in full.
     */
    public void combineNumberWithExtra(TextWidget model, String num, String extra){
    	if(model == null) return;
    	if(extra.equals("")) 
    		model.setText(num);
    	else{
		    int indexLeft = extra.indexOf("(");
		    int indexRight = extra.indexOf(")");
		    String realWholeNum = "";
		    // An extra text without both brackets is appended in full, and the widget's own
		    // clipping applies.
		    if ((indexLeft < 0) || (indexRight < 0)){
		    	realWholeNum = num + " " + extra;
		    }
		    else if((indexLeft > -1) && (indexRight > -1)){
		    	int areaLength = model.getRect().getWidth();
		        realWholeNum = num + " " + extra;
		    	model.setText(realWholeNum);
		    	int three_dot = 0;
		    	// When too wide, the bracketed part is grown one character at a time after "num
		    	// (...)"; if none fits, only the number remains.
		    	if (model.getUnboundedExtentWidth() > areaLength){
		    		String three_dot_str = num + " (...)";
		    		String temp = extra.substring(indexLeft + 1, indexRight);
		    		realWholeNum = num;
		    		for(int len = 1; len <= temp.length(); len++){
		               	model.setText(three_dot_str + temp.substring(0,len));
		               	if (model.getUnboundedExtentWidth() > areaLength){
		               		break;
		               	}
		               	three_dot = len;
		               }
		               if (three_dot > 0){
		                   realWholeNum = realWholeNum + " (" + temp.substring(0, three_dot) + "...)";
		               }
		               else{
		                 	realWholeNum = num;
		               }
		    	}
		    	
		    }
		    model.setText(realWholeNum);
    	}
    }
    /**
     * Decides whether a call label fits on one line: the name alone with no other text, or the
     * phrase 879 name whose number fits. It sets the widget's rect and text to measure, which
     * setWidgetCoordinate and the label helpers later overwrite.
     */
    public boolean needVerticalAlignMid(TextWidget model, String name, String num,
    									   String stateLabel, String calLabel){
		if (model == null){
			return false;
		}
		int areaLength = 0;
		
		if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X){
			model.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TIMER));
		}
        else if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
        	model.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811));

    		}
    	else{
        	model.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
        }
		areaLength = model.getRect().getWidth();

		model.setText(name);
        if ((model.getUnboundedExtentWidth() <= areaLength) && num.equals("") && stateLabel.equals("") && calLabel.equals("")){
			return true;
		}		
		else if (name.equals(PhraseTags.getPhraseText(879)) 
				&& stateLabel.equals("") && calLabel.equals("")){
			model.setText(num);
			if(model.getUnboundedExtentWidth() <= areaLength){
				return true;
			}
		}	
		return false;
	}
    
    /**
     * First call in the line's call order whose state equals the given one, or null.
     */
    protected CallFeature getCallFeature( CallControlState state ){
    	List orderList = getCallOrder();
    	if( orderList != null ) {
    		ListIterator ita = orderList.listIterator();
    		for( ; ita.hasNext(); ) {
    			ListItemDisplay li = (ListItemDisplay)ita.next();
    			CallComponentFeature cc = (CallComponentFeature)li.getFeature();
    			CallFeature tf  = (CallFeature)cc.getData();
    			if( tf != null && tf.getState() == state.getId() ) {
    				return tf;
    			}
    		}
    	}
    	return null;
    }
    
  	/**
  	 * The line model's own call order, or null without a container or model.
  	 */
  	protected List getCallOrder() {
		if (getLineContainer() != null && getLineContainer().getModel() != null) {
            return ((LineModelAreaIF) getLineContainer().getModel()).getMyCallOrder();
        }
        return null;
	}
    
  	/**
  	 * Null without a container or model, which makes onDraw light the lamp through controlLed.
  	 */
  	protected LineModelTool getLineModelTool(){
		if (getLineContainer() != null && getLineContainer().getModel() != null) {
            return ((LineModelAreaIF) getLineContainer().getModel()).getLineModelTool();
        }
        return null;  		
  	}
    /**
     * Mirrors a rect for a reversed layout: model 2122 never mirrors; on model 4142 positions 1
     * and 2 mirror only when reversed, positions 3 and up only when not reversed; other models
     * mirror when reversed.
     */
    protected Rect verifyRect(Rect rect) {
    	if (Skin.SNOOPY_MODEL == 2122)
    		return rect;

    	if (Skin.SNOOPY_MODEL == 4142) {
    		if (position < 3)
    			return reverseUI ? mirrorRect(rect) : rect;
    		else
    			return reverseUI ? rect : mirrorRect(rect);
    	}

    	return reverseUI ? mirrorRect(rect) : rect;
    }

    /**
     * Same rule as the rect form, for a point with a given width.
     */
    protected Point verifyRect(Point point, int width) {
    	if (Skin.SNOOPY_MODEL == 2122)
    		return point;

    	if (Skin.SNOOPY_MODEL == 4142) {
    		if (position < 3)
    			return reverseUI ? mirrorRect(point, width) : point;
    		else
    			return reverseUI ? point : mirrorRect(point, width);
    	}

    	return reverseUI ? mirrorRect(point, width) : point;
    }
    
    /**
     * Mirrors the x coordinate inside the line window's width; the y coordinate is kept.
     */
    protected Point mirrorRect(Point point, int width) {
    	int windowWidth = Skin.RECT_LINE_WINDOW.getWidth();
    	int x = Skin.mirrorX(point.getX(), width, windowWidth, 0);
    	return new Point(x, point.getY());
    }
    
    protected Rect mirrorRect(Rect rect) {
    	int windowWidth = Skin.RECT_LINE_WINDOW.getWidth();
    	int x = Skin.mirrorX(rect.getX(), rect.getWidth(), windowWidth, 0);
    	return new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    /**
     * Alignment follows the same rule as verifyRect: 0 wherever that rule mirrors, 1 otherwise.
     */
    protected int getAlignment() {
    	if (Skin.SNOOPY_MODEL == 2122)
    		return 1;

    	if (Skin.SNOOPY_MODEL == 4142) {
    		if (position < 3)
    			return reverseUI ? 0 : 1;
    		else
    			return reverseUI ? 1 : 0;
    	}

    	return reverseUI ? 0 : 1;
    }
    
    /**
     * Alignment used by models outside the mirrored group.
     */
    protected int getDefaultAlignment() {
    	return 1;
    }
}
