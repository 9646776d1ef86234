package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineProperty;
import cip.callagent.SoftKeyFeature;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.market.LineModel;
import cip.callui.market.LineModel7861;
import cip.callui.market.OverviewContainer;
import cip.callui.market.OverviewModel;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.ConfTransItemDisplay;
import cip.go4.ConfTransView;
import cip.go4.EditDisplayModelInformation;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.setg.DrawInfo;
import cip.sipcc.FeatureController;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.StringEnum;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Class implementing methods required for Conference and Transfer Model
 */

public abstract class ConfTransModel extends ComponentModel 
implements EditDisplayModelInformation,
           IFeatureListener,
           IResourceListener,
           FocusCallInfoIF {		       
		       
    private InterfaceProxy reservationEventProxy; 
    private InterfaceProxy lineEventProxy; 
    private InterfaceProxy lineEventProxyRollover;
    private InterfaceProxy featureEventProxy; 
    protected void setMinFeatures() {
	Feature[] dyn = {
	    Features.createApplicationFeature(Features.REDIAL),
	    Features.createApplicationFeature(Features.CANCEL),
            Features.createApplicationFeature(Features.RECENTS)
	};
	setDynamicFeatures(dyn);

    }

    protected Feature[] getEditFeatures() {
	Feature[] dyn = { 
	    Features.createApplicationFeature(Features.NEW_DELETE)
		.setSKType(2),
	    Features.createApplicationFeature(Features.CANCEL)
	};
	return dyn;
    }

    protected Feature[] getRingOutFeatures() {
	Feature[] dyn = { null };
	dyn[0] = Features.createApplicationFeature(Features.CANCEL);
	return dyn;
    }

    /**
     * The second slot stays null when Swap is disabled, so callers must allow null entries.
     */
    protected Feature[] getConnectedFeatures() {

	Feature[] dyn = { null, null };

	dyn[0] = Features.createApplicationFeature(Features.ENDCALL);

        if (FeatureController.isSwapEnabled()) {
            dyn[1] = Features.createApplicationFeature(Features.SWAP);
        }

	return dyn;
    } 

    /**
     * Constructor.
     * @param title The title-text for the ConfTrans dialog.
     */
    public ConfTransModel(String title, 
	    String statusText, 
	    ItemComponentInterface theComponent,
	    MenuItems theMenu,
	    Feature feature,
	    List callFeature,
	    CallComponentFeature invokedFeature, 
	    ILine lineCommandSink, 
	    int lineInstance) {
	super(title, feature);
	this.statusText = statusText;
	this.callFeature = callFeature;
	this.invokedFeature = invokedFeature;
	this.lineCommandSink = lineCommandSink;
	this.lineInstance = lineInstance;
	this.theComponent = theComponent;
	this.theMenu = theMenu;
	callFeatureList = new Hashtable();
    }
    

    /**
     * A fresh open discards any call table left by a previous model. A reactivated open instead
     * shows the new call set up before reactivation as ringing out.
     */
    protected void initialize() {      
	setFullData(this); 

	if (!isReactivate) {
	    if (!ConfTransModel.preCallFeatureList.isEmpty()){
                ConfTransModel.preCallFeatureList.clear();
            } 

	    setData(getValue());
	} else {
	    // New call was setup in SubMenuModel for reactivating 
	    // ConfModel or TransModel
	    newCallRingOut((Feature)invokedFeature.getData());

	}

	setStatus(createStatus(statusText));

	setMinFeatures(); 
	
	lineEventProxy = getApplicationProxy().subscribe(
		ILineListener.FAMILY, 
		new ILineListener.Dispatcher(new MyLineListener()));

	lineCommandSink.subscribe((ILineListener.Proxy)lineEventProxy);
	
	// Also listen to the rollover line when new call rollover is enabled.
	if((((BooleanProperty)Property
            .getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue()) &&
	(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) && (lineCommandSinkRollover != null)){

	    lineEventProxyRollover = getApplicationProxy().subscribe(
	    ILineListener.FAMILY, 
	    new ILineListener.Dispatcher(new MyLineListener()));

	    lineCommandSinkRollover.subscribe((ILineListener.Proxy)lineEventProxyRollover);
	}

	try {
            Property         p;
	    // The listener is fired once by hand so existing calls get the current display options. If
	    // the line property is missing, this and the listener are skipped and only a debug trace
	    // is written.
	    p = SystemManager.getPropertyManager().getProperty( LineProperty.createPropertyName( lineInstance ));
	    p.addListener( thePropertyListener );
	    thePropertyListener.propertyChanged( p );
	}
        catch( PropertyException e) {
	    if(TraceDefaults.checkLevel(Level.DEBUG)) {
		TraceDefaults.traceInterface.debug( getClass().getName(),
			"?",
			e.getMessage());
	    }
	}
	// Establish a line resource reservation while this dialog is active
	reservationEventProxy = 
	    getApplicationProxy().subscribe(IResourceListener.FAMILY,
		    new IResourceListener.Dispatcher(this));

	lineResource = (LineResource) SystemManager.getResource("resource.line");
	// Reserve with priority 15
	lineReservation = lineResource.createReservation(
	        (IResourceListener)reservationEventProxy, 15); 

	featureEventProxy = 
	    getApplicationProxy().subscribe(IFeatureListener.FAMILY,
		    new IFeatureListener.Dispatcher(this));
	
	// Requested last, after featureEventProxy exists, because reservationGranted subscribes
	// featureEventProxy to the line resource and may run as soon as the request is made.
	lineReservation.setRequested(true);
    }

    public void featureInvoked(Feature feature,int events){
    }

    /**
     * Only the one handled action is acted on; its second argument must be a CallControlFeature.
     * All other actions are ignored.
     */
    protected void myPerformAction( int action, Object first, Object second ) {
	// Handle action events here
	switch( action ) {
	    case CallUiHmvcEvents.CALL_CONTROL_MODEL:		
	    	featureInvoked( (CallControlFeature)second, 0);
	    	userInteraction();
	    	break;
	    default:
	        break;
	}
    }
    
    /**
     * On a normal close this model's call table is left in the shared static table for a later
     * reactivation; a reactivated model discards it. A table with no calls is never stored.
     */
    protected void dispose() {
	if (!isReactivate){
            if (!ConfTransModel.preCallFeatureList.isEmpty()){
                ConfTransModel.preCallFeatureList.clear();
            }
            if (!callFeatureList.isEmpty()){
                ConfTransModel.preCallFeatureList = (Hashtable) callFeatureList.clone();
            }
        }else{
            ConfTransModel.preCallFeatureList.clear();
        } 

	// Every call listener is removed from both the call and the application proxy before the table
	// is emptied.
	java.lang.Object [] keys = callFeatureList.keySet().toArray();
	for(int i = 0; i < keys.length; i++) { 
	    CallComponentFeature callFeature = (CallComponentFeature) callFeatureList.get(keys[i]);
	    
	    if(callFeature != null) {
		callFeature.getCallCommandProxy().unsubscribe(callFeature.getCallListenerProxy());
		getApplicationProxy().unsubscribe(callFeature.getCallListenerProxy());
	    }
	}
	callFeatureList.clear();

	getApplicationProxy().unsubscribe(lineEventProxy);
	lineCommandSink.unsubscribe((ILineListener.Proxy)lineEventProxy);
	
	// This condition must stay identical to the one in initialize, so the rollover proxy is
	// unsubscribed exactly when it was subscribed.
	if((((BooleanProperty)Property
            .getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue()) &&
	(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) && (lineCommandSinkRollover != null)){
	    getApplicationProxy().unsubscribe(lineEventProxyRollover);
	    lineCommandSinkRollover.unsubscribe((ILineListener.Proxy)lineEventProxyRollover);
	}

	try {
	    SystemManager.getPropertyManager().removeListener( thePropertyListener, LineProperty.createPropertyName( lineInstance ));
 	}
        catch( PropertyException e ) {
	    if(TraceDefaults.checkLevel(Level.DEBUG)) {
		TraceDefaults.traceInterface.debug( getClass().getName(),
			"?",
                        e.getMessage());
	    }
	}


	pausing = false;
	// pausing is cleared just above so that the revoked callback triggered here takes its dispose
	// branch. That branch disposes the reservation and drops both proxies. If pausing were still
	// true, the reservation and proxy subscriptions would outlive the model.
	if (lineReservation.isGranted()) {
	    lineReservation.setRequested(false); // triggers revoked
	} else {
	    lineReservation.dispose(); // We are already revoked
	    getApplicationProxy().unsubscribe(reservationEventProxy);
	    getApplicationProxy().unsubscribe(featureEventProxy);
	}

        // Clear model menu items
        clearList();
    }
    
    protected void activate() {
	// Mark this model as highlighted so that it draws when opened.
	highlited = true;
	openMe();
    }

    /**
     * Reopens whichever child the overview says was showing. A missing child is only traced.
     */
    protected void reActivate() {
	highlited = true;
	reOpenMe();
	if(OverviewModel.isShowingCallControlFeatureListModel()){
            if(false == reopenChildByName(CallControlFeatureListUI.getName())){
                if(TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug( getClass().getName(),
                             "reActivate","this model doesn't have child " +
			     CallControlFeatureListUI.getName());
                }
            } 
        }else if(OverviewModel.isShowingFacCmcModel()){
            if(false == reopenChildByName(FacCmcFactory.getName())){
                if(TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug( getClass().getName(),
                             "reActivate","this model doesn't have child " +
			     FacCmcFactory.getName());
                }
            } 
        }else if(OverviewModel.isShowingCallItemAuthorizationModel()){
            if(false == reopenChildByName(CallItemAuthorizationUI.getName())){
                if(TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug( getClass().getName(),
                             "reActivate","this model doesn't have child " +
			     CallItemAuthorizationUI.getName());
                }
            } 
        }

    }

    // Clear model menu items
    protected void clearList() {
        Object element;
        MenuItem temItem;
        ListIterator li = theList.look().listIterator(); // iterate on the immediate contents of list
        while (li.hasNext()) {
            element = li.next();

            if (element instanceof MenuItem) {
                temItem = (MenuItem)element;
                temItem.getItemDisplay().dispose();
                temItem.clearComponent();
                temItem.dispose();
            } 

        }
        // Remove the items from theList
        theList.get().clear();
    } // clearList

    /**
     * Indicates whether this model is paused.
     */
    public boolean isPaused() {
	return pausing;
    }
    
    protected void pauseMe() {
	// The flag must be set before the request is withdrawn, because the resulting revoked callback
	// checks it to keep the reservation alive instead of disposing it.
	pausing = true;
	lineReservation.setRequested(false);
    }

    protected void resumeMe() {
	 pausing = false;
	 lineReservation.setRequested(true);
    }
    /*
 * Methods needed to implement EditDisplayModelInformation
 */

    public boolean useKate() {
        return isUseKate;
    }
    public StringEnum getInputMode() {
	return KateProperty.KATE_TELEPHONE;
    }
    public String getEditedValue() {
        return editValue;
    }
    public String getValue() {
	return (String) getFeature().getData();
    }

    /**
     * Generates a text string with correct name for a call.
     * @param callNumber Number of call in line
     * @return Name of Call, such as 'Call-3'.
     */
    protected static final String getCallName(int callNumber) {
        return "Call-" + callNumber;
    }

    /*
     * Gives Title of Model.
     * @return Text being displayed on top of dialog.
     * to be overridden by subclass
    */
    protected String getTitleString() {
        return "";
    }

    /**
     * Find call number on a call feature object.
     * @param cf Call feature object for which number is to be figured in. 
     */
    protected final String getCallParty(CallFeature cf) {
        String callerId        = "";
        String interimCallerId = "";
	String id = "";
	String calDisplayText = "";
        CallType callType = cf.getCallType();
        if (callType == CallType.INBOUND ||
            callType == CallType.FORWARD)
        {
            callerId        = cf.getCallInfo().callingParty.partyNumber;
            interimCallerId = cf.getCallInfo().callingParty.partyName;
        } else if (callType == CallType.OUTBOUND ||
                   callType == CallType.UNKNOWN) {
            callerId        = cf.getCallInfo().calledParty.partyNumber;
            interimCallerId = cf.getCallInfo().calledParty.partyName;
        }

	calDisplayText = cf.getCalDisplayText();

	if ((!interimCallerId.equals ("")) && 
	     (calDisplayText.equals("")||
		interimCallerId.equals(PhraseTags.getPhraseText(152)))) {
	    id = interimCallerId;
	}
	else if (!callerId.equals ("")){
	    id = callerId;
	}

        return id; 
    }

    /**
     * Determines whether call denoted by parameter is originally invoked
     * call.
     * @return true if param represents invoked call.
     */
    private boolean isInvokedCall(ICall call) {
	// Compared by reference, not by equals.
	if(call != invokedFeature.getCallCommandProxy()) {
	    return false;
	}
	return true;
    }
    
    /**
     * Method is supposed to be overridden.
     * Gives subclass the ability for further initiation work after creation
     * of a call.
     */
    protected void onCallCreated(CallNumberHandle cnh, 
	    			 ICall call, 
				 ICallListener.Proxy listenProxy, 
				 CallComponentFeature callComponentFeature) {
    }

    /**
     * Records the invoked call when its call begins.
     */
    protected void onCallBegin(CallNumberHandle cnh) {

  	String callName;
        CallComponentFeature ccf;
        
        // A call beginning means the saved table from a previous model is no longer needed.
        if(!(ConfTransModel.preCallFeatureList.isEmpty())){
            ConfTransModel.preCallFeatureList.clear();
        }
        
	callName = getCallName(cnh.callNumber);
	ccf = (CallComponentFeature)callFeatureList.get(callName);

	// The invoked call is recorded only when the begun call's command proxy is the invoked
	// feature's own proxy.
	if(ccf != null && isInvokedCall(ccf.getCallCommandProxy())) {
	    //Record the object of invoked feature.
	    ConfTransModel.invokedCallFeature = ccf;
	    ConfTransModel.invokedCallHandle = cnh;
	}
    }

    /** 
	 * Implementation of ICallListener.selectFeatureSet
     * 
     * @param cnh CallNumberHandle of call for which featureset is
     * to be selected.
     * @param newFeatureSet New Feature set to be displayed
     */

    protected void onSelectFeatureSet(CallNumberHandle     cnh,
				      Feature[]            newFeatureSet) {

	// only takes effect for current call
	if(!cnh.equals( focusCallHandle)){
	    return;
	}

	int addSpace = 1;
	if (needAddCallsSoftkey()) {
	    addSpace++; 
	}

	// Sized for the incoming keys plus one slot for Swap, and one more when a calls softkey may be
	// added. For example, 4 incoming keys with a calls softkey give 6 slots. Slots left null,
	// including those freed by skipped keys, are dropped by removeNullSoftkey.
	Feature[] featureSet = new Feature[newFeatureSet.length+addSpace];

	int i = 0;
	int callsIndex = -1;
	int redialSoftkeyIndex = -1;
        for (int index = 0; index < newFeatureSet.length; index++) {
	    if (newFeatureSet[index] != null) {
		/*
		 * Do not show messages, app and contact softkey in transfer 
		 * and conference models
		 */
		if (newFeatureSet[index] == 
			SoftKeyFeature.MESSAGES_SK_FEATURE) {
		    continue;

		} else if (newFeatureSet[index] == 
			SoftKeyFeature.APP_SK_FEATURE){
		    continue;
		} else if (newFeatureSet[index] == 
			SoftKeyFeature.CONTACT_SK_FEATURE){
		    //Do not show the CDB soft key in active call.
		    continue;
		}
		featureSet[i++] = newFeatureSet[index];
		
		if((featureSet[i-1] != null) && featureSet[i-1].getLabel().equals("<<")){
		    //Relabel the "<<" softkey.
		    featureSet[i-1].setSKType(2).setLabel(
                        PhraseTags.getPhraseText(1466));
		    }else if((featureSet[i-1] != null) && 
			featureSet[i-1].getLabel().equals(PhraseTags.getPhraseText(586))){
			callsIndex = i-1;
		    }else if((featureSet[i-1] != null) && (featureSet[i-1].equals(Features.ABBREVIATED_DIAL) ||
		    	(featureSet[i-1].getLabel().equals(PhraseTags.getPhraseText(698))))) {
			redialSoftkeyIndex = i-1;
		    }
	    }
	}

    if(newCallState == CallControlState.CONNECTED){                
    		//Add Swap softkey if supported.
        	if(FeatureController.isSwapEnabled()){
                	featureSet[i++] = Features.createApplicationFeature(Features.SWAP);
            	}
		//Relabel the calls softkey.
		if(callsIndex != -1){
		    featureSet[callsIndex].setLabel(
			PhraseTags.getPhraseText(787));
		}

                // The saved copy is reused below whenever the invoked call is connected. It then
                // replaces whatever set arrived for the new call.
                savedConnectedFeature = new Feature[featureSet.length];
                for(int index = 0; index < featureSet.length; index++) {
                    savedConnectedFeature[index] = featureSet[index]; 
                }

        } 
	else {
	    if (needAddCallsSoftkey()){
	    	if((newCallState.equals(CallControlState.INACTIVE) ||
			newCallState.equals(CallControlState.OFFHOOK)) && (i < featureSet.length-1)){	
	        	featureSet[i++] = 
		    	    Features.createApplicationFeature(Features.CALLLIST); 
	    	}
	    }
	}       

        // This overrides the set built above, including the Swap and CALLLIST additions for the
        // current event.
        if((invokedCallState == CallControlState.CONNECTED) && (savedConnectedFeature != null)){
            featureSet = new Feature[savedConnectedFeature.length];
            for(int index = 0; index < featureSet.length; index++) {
                featureSet[index] = savedConnectedFeature[index]; 
            }
        }        

	// An empty incoming set always yields Redial and Cancel, plus CallList when
	// needAddCallsSoftkey holds. Any saved connected set is discarded in that case.
	if (newFeatureSet.length == 0) {

	    if(TraceDefaults.checkLevel(Level.DEBUG)) {
		TraceDefaults.traceInterface.debug(getClass().getName(), 
			"onSelectFeatureSet",
			"newFeatureSet is empty. set the minimum featureset");
	    }
	    if (needAddCallsSoftkey()) {	    
		featureSet = new Feature[3];
    		featureSet[0] = 
		    Features.createApplicationFeature(Features.REDIAL);
    		featureSet[1] = 
		    Features.createApplicationFeature(Features.CANCEL);
    
    		//CallsList feature is added in minimum feature set.
	        featureSet[2] = Features.createApplicationFeature(Features.CALLLIST);
	    } else {
		featureSet = new Feature[2];
    		featureSet[0] = 
		    Features.createApplicationFeature(Features.REDIAL);
    		featureSet[1] = 
		    Features.createApplicationFeature(Features.CANCEL);
	     }
	} else {
		// Once digit collection is over, the redial or abbreviated-dial key found above is
		// blanked, unless the call attribute equals 11. The blank slot is removed at the end.
		if (!cnh.isWaitingForDigits()){
			if( cnh.getCallAtrr() != 11 ){
				if (redialSoftkeyIndex != -1 && featureSet != null && featureSet[redialSoftkeyIndex] != null){
					featureSet[redialSoftkeyIndex] = null;
				}
		    	    }
		    }
	}
	
	if (OverviewModel.isShowingConferenceModel() && newCallState.equals(CallControlState.OFFHOOK)) {
        	featureSet = addRecentsSoftkey(featureSet);
   	}
	

	setDynamicFeatures(removeNullSoftkey(featureSet));
        
    }

    /**
     * Removes null softkeys and softkeys with an empty label.
     */
    public Feature[]  removeNullSoftkey(Feature[]  inFeatureSet) {

	if (inFeatureSet!=null&&inFeatureSet.length>0) {
		int index = 0;
		Feature[] featureSet = new Feature[inFeatureSet.length];
		for (int i = 0; i < inFeatureSet.length; i++) {
		    if (inFeatureSet[i]!=null && !inFeatureSet[i].getLabel().trim().equals("")) {
			featureSet[index++] = inFeatureSet[i]; 
		    }
		}
		if (index>0) {
		    Feature[] outFeatureSet = new Feature[index];
		    System.arraycopy(featureSet, 0, outFeatureSet, 0, index);
		    return outFeatureSet;
		}
	}
	return inFeatureSet;
    }	

    /**
     * Find out whether all calls of the line are on hold.
     */
    public boolean isCrossLineFeature() {
	boolean retCrossLine = false;
	int num = 0;
	if (callFeature != null) {
	    num = callFeature.size();
	    List holdFeatures = new DoublyLinkedList();
	    CallControlState focusedCallState = null;
	    if (callFeature != null && callFeature.listIterator() != null) {
		ListIterator li = callFeature.listIterator();
		CallComponentFeature feature = null;
		while (li.hasNext()) {
		    feature = (CallComponentFeature) li.next();
		    if (feature != null) {
			focusedCallState = CallControlState.getState(feature.getState());
			if (focusedCallState != null) {
			    if (focusedCallState.equals(CallControlState.LOCALHOLD)
					    || focusedCallState.equals(CallControlState.REMOTEHOLD)
					    || focusedCallState.equals(CallControlState.REMOTEINUSE)
					    || focusedCallState.equals(CallControlState.HOLDREVERTED)) {
				holdFeatures.add(feature);
			    }
			}
		    }
		}
	    }
	    if (holdFeatures != null && holdFeatures.size() == num) {
		retCrossLine = true;
	    }
	}
	return retCrossLine;	
    }


    /**
     * Returns the same shared list on every call, rebuilt each time, so a caller's earlier
     * reference changes too. When callFeature is null the list is not cleared and still holds the
     * previous result. Only local hold and hold reverted count, and the invoked call is excluded.
     */
    public List getHoldFeatureList() {
	CallComponentFeature feature = null;
	CallControlState focusedCallState = null;
	if (callFeature != null && callFeature.listIterator() != null) {
	    ListIterator li = callFeature.listIterator();
	    holdFeatureList.clear();
	    while (li.hasNext()) {
                feature = (CallComponentFeature) li.next();
		if (feature != null) {
		    focusedCallState = CallControlState.getState(feature.getState());
		    if (focusedCallState != null) { 
		    	if (focusedCallState.equals(CallControlState.LOCALHOLD)
			    || focusedCallState.equals(CallControlState.HOLDREVERTED)) {
			    if (!feature.equals(invokedFeature)&&!holdFeatureList.contains(feature)) {
				holdFeatureList.add(feature);
			    }
			}
		    }
	        }
	    }
	}
	return 	holdFeatureList;
    }
  
    /**
     * Return all held and ringing calls in the line
     */
    public List getAllCallsFeatureList() {
        
	List allHoldFeatureList = new DoublyLinkedList();
	if (callFeature != null && callFeature.listIterator() != null) {
	    ListIterator li = callFeature.listIterator();
	    while (li.hasNext()) {
	        CallComponentFeature feature = (CallComponentFeature) li.next();
		if (feature != null) {
		    CallControlState focusedCallState = 
		    	CallControlState.getState(feature.getState());
		    if (focusedCallState != null) { 
		    	if (focusedCallState.equals(CallControlState.LOCALHOLD)
			    || focusedCallState.equals(CallControlState.HOLDREVERTED)
			    || focusedCallState.equals(CallControlState.RINGIN)) {
				allHoldFeatureList.add(feature);
			    }
		    }
	        }
	    }
	}
	return 	allHoldFeatureList;
    }

    /**
     * The calls softkey is needed only on the 7811 model, and only when more than one call on the
     * line is held or ringing.
     */
    public boolean needAddCallsSoftkey() {
	boolean addSoftkey = false;
	if (Skin.IS_7811_MODEL) {	    
		List holdFeatureList = getAllCallsFeatureList();
	    	if (holdFeatureList.size() > 1) { 
			addSoftkey = true;
	    	}
	}

	return addSoftkey;
    }

    /**
     * Set new features unless a dialog is currently showing.
     */    
    protected void setDynamicFeatures(Feature[] dyn) {

		this.dynamicFeatureSet = dyn;
		
		if (!(OverviewModel.isShowingConfirmDialog()
			  ||OverviewModel.isShowingCrossLinePrompts()
			  ||OverviewModel.isShowingCandidateCallsList()
			  ||OverviewModel.isShowingActionToastModel())) {		
		    if(highlited) {
			proxy.controlDynamicFeatures(dyn);
		    }
		} else {    
			if(TraceDefaults.checkLevel(Level.DEBUG)) {
		    	TraceDefaults.traceInterface.debug(getClass().getName(), 
					       "onSelectFeatureSet",
					       "cannot override active dialog!");
			}
		       
		}
	return;
    }

    
    /**
     * Starts listening for key strokes when digit interception starts for the new call.
     */
    protected void onStartDigitIntercept(CallNumberHandle     cnh) {
	//Detemine if it is new call
	if (cnh.equals(newCallHandle)) {
	    newCallFeature.setDialBuffer("", false); 
	    //Start listening for key strokes.
	    OverviewContainer.registerKeyPadListener(newCallFeature.getCallCommandProxy());
	    OverviewContainer.enablePacifier();
	    startKeyEvents();
	}     
    }

    /**
     * Stops listening for key strokes when digit interception stops for the new call.
     */
    protected void onStopDigitIntercept(CallNumberHandle cnh) {
	//Detemine if it is new call
	if (cnh.equals(newCallHandle)) {
	    //Stop listening for key strokes.
	    OverviewContainer.unregisterKeyPadListener(newCallFeature.getCallCommandProxy());
	    OverviewContainer.disablePacifier();
	}

    }

    /**
     * Adds a dialed character of the new call to the display.
     * @param c The dial character
     */
    protected void onAddDialCharacter(CallNumberHandle cnh, char c) {
	//Detemine if it is new call
	if (cnh.equals(newCallHandle)) {
	    // Digits are kept in this model's buffer and shown on the display; digits from other calls
	    // are ignored.
	    dialBuffer.append(c);
    	    addCharacter(String.valueOf(c));
	}
    }

    /**
     * Implemented in combination with AddDialCharacter.
     */
    protected void onAddDialString(CallNumberHandle cnh, String dialString) {
    }

    /**
     * Implemented in combination with AddDialCharacter.
     */
    protected void onRemoveDialCharacter(CallNumberHandle cnh) {
	//Detemine if it is new call
	if (cnh.equals(newCallHandle)) {
	    backspace();
	}
    }

    /**
     * Method handling outboundcalls.
     * @param cf Callfeature for which new call Object is being created.
     */
    protected void newCallRingOut(Feature cf) {
      
       isUseKate = false;
       ((ComponentFeature) getFeature()).setFullData(null, false); 
       ((ComponentFeature) getFeature()).setTitle(getTitleString(), false); //refreshes display
 
       String newCalledParty = getCallParty((CallFeature) cf);
       if( newCalledParty.equals("") ){
	   //Empty means that we didn't get the partyNumber from the CallFeature
	   newCalledParty = PhraseTags.getPhraseText(879);
       }

       String invokedCalledParty = getCallParty(invokedCallAgentFeature);
       if (invokedCalledParty.equals("")){
            invokedCalledParty =  PhraseTags.getPhraseText(879);
       }

       // The menu list is rebuilt from scratch. clearList below disposes the items currently shown
       // before setList installs the new ones.
       theMenu.itemMenuList.clear();

       boolean isPrecedenceCall = isPrecedenceCall(invokedCallAgentFeature) ||
				  isPrecedenceCall((CallFeature) cf);
       
	if(Skin.IS_7811_MODEL){
	    	// On the 7811 layout the new call is listed first. Its itemStateChange rebuilds the
	    	// whole list instead of indexing into it.
	    	MenuItem item1 = new MenuItem(CallControlState.RINGOUT,
                        	     newCalledParty,
	                             new MyCallFeature((CallFeature)cf,
			    		 isPrecedenceCall),
				     confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				     "",
				     DrawInfo.drawInfo);

		
       		theMenu.itemMenuList.add(item1);

       		MenuItem item2 = new MenuItem(CallControlState.LOCALHOLD,
                        	     invokedCalledParty,
	                             new MyCallFeature(invokedCallAgentFeature,
			    		 isPrecedenceCall),
				     confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				     "",
				     DrawInfo.drawInfo);

		
       		theMenu.itemMenuList.add(item2);
	} else {
        	// Outside the 7811 layout, list index 0 is the invoked call and index 1 the new call,
        	// matching INVOKED_CALL and NEW_CALL. itemStateChange relies on this order to update
        	// items in place.
        	MenuItem item1 = new MenuItem(CallControlState.LOCALHOLD,
                        	     invokedCalledParty,
	                             new MyCallFeature(invokedCallAgentFeature,
			    		 isPrecedenceCall),
				     confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				     "",
				     DrawInfo.drawInfo);

		
       		theMenu.itemMenuList.add(item1);

    		MenuItem item2 = new MenuItem(CallControlState.RINGOUT,
                        	     newCalledParty,
	                             new MyCallFeature((CallFeature)cf,
			    		 isPrecedenceCall),
				     confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				     "",
				     DrawInfo.drawInfo);

		
       		theMenu.itemMenuList.add(item2);
	}

	// Each new item needs the application proxy, this menu and the component registered before it
	// can be shown.
	clearList();
       
        //These to steps are necessary in order to display data in window.
        ListIterator li = theMenu.itemMenuList.listIterator();
	MenuItem item;
        List temList = new DoublyLinkedList();
	while (li.hasNext()) {
	    item = (MenuItem) li.next();
	    item.setApplicationProxy(getApplicationProxy());
	    item.setMenu(this);
	    item.register(theComponent);
	    temList.add(item);
	}
	setList(temList);
    }

    /**
     * Add Recent Calls softkey to Softkeys.
     * @return new Softkey array including the Recents softkey.
     */
    protected Feature[] addRecentsSoftkey(Feature[] dynFeatures) {
        Feature dyn2Features[] = new Feature[dynFeatures.length+1];
  	int i = 0;
  	while (i < dynFeatures.length) {
	    if (dynFeatures[i] != null) {
    	        dyn2Features[i] = dynFeatures[i];
	    }
            i++;
        }
        dyn2Features[dyn2Features.length -1] = 
	    Features.createApplicationFeature(Features.RECENTS);
	dyn2Features[dyn2Features.length -1].setEnabled(true);
        return dyn2Features;
    }
    
    /**
     * newCallConnected sets up list display of callFeatures.
     */     
    protected void newCallConnected() {
	
	isUseKate = false;
	((ComponentFeature) getFeature()).setFullData(null, false); 
	((ComponentFeature) getFeature()).setTitle(getTitleString(), false); //refreshes display

	String newCalledParty = getCallParty(newCallAgentFeature);
	if (newCalledParty.equals("")){
	    //Empty means that we didn't get the partyNumber from the CallFeature
	    newCalledParty = PhraseTags.getPhraseText(879);
	}

        String invokedCalledParty = getCallParty(invokedCallAgentFeature);
       	if (invokedCalledParty.equals("")){
            invokedCalledParty =  PhraseTags.getPhraseText(879);
       	}

	boolean isPrecedenceCall =
		isPrecedenceCall(invokedCallAgentFeature) || isPrecedenceCall(newCallAgentFeature);

	theMenu.itemMenuList.clear();
  
	MenuItem item1,item2;
	if(Skin.IS_7811_MODEL){
		item1 = new MenuItem(CallControlState.CONNECTED,
						newCalledParty,
						new MyCallFeature(newCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);

	
		theMenu.itemMenuList.add(item1);
		item2 = new MenuItem(CallControlState.LOCALHOLD,
						 invokedCalledParty,
						 new MyCallFeature(invokedCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);
	
		theMenu.itemMenuList.add(item2);
	} else {
	    	item1 = new MenuItem(CallControlState.LOCALHOLD,
					 invokedCalledParty,
					 new MyCallFeature(invokedCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);
		
		theMenu.itemMenuList.add(item1);
	
		item2 = new MenuItem(CallControlState.CONNECTED,
						newCalledParty,
						new MyCallFeature(newCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);
	
		theMenu.itemMenuList.add(item2);
		ConfTransView ctView = null;
		if (theComponent != null && theComponent instanceof ConfTransView) {
		  	ctView = (ConfTransView)theComponent;
		  	// Outside the 7811 layout the new call, which just connected, is selected.
		  	ctView.theControl.setSelectedEntry(item2.getName());	
		}
	}

	clearList();

        if (theMenu != null) {
		if (theMenu.getMenuList().size() > 0) {
			theMenu.itemMenuList.listIterator();
			MenuItem item;
			List temList = new DoublyLinkedList();
			ListIterator li = theMenu.itemMenuList.listIterator();
			while (li.hasNext()) {
				item = (MenuItem) li.next();
				item.setApplicationProxy(getApplicationProxy());
				item.setMenu(this);
				item.register(theComponent);
				temList.add(item);
			}
			setList(temList);      
		}
	}
    }

    /**
     * Method is supposed to be overwritten by subclasses.
     * used for manipulating list elements if call information changes.
     * @param callIndex Index of call in lists which is subject to be changed.
     * @param cf Object which represents callfeature for call.
     */

    protected void itemStateChange(int callIndex, Feature cf) {
        
        //This method does not need to do anything, if transfer completed.
	if (OverviewModel.isTransferComplete()) {	
	    if(TraceDefaults.checkLevel(Level.DEBUG)) {
		 TraceDefaults.traceInterface.debug(getClass().getName(), 
			"itemStateChange",
			"transfer completed, don't need to update call state");
	     } 
	     return;
        }

       boolean isPrecedenceCall;
       String alertingCalledParty;
       String remoteCallingParty ;

	// On the 7811 layout only a CONNECTED change does anything. The list is rebuilt with the
	// connected call first and the other shown as held; index 0 means the invoked call connected,
	// index 1 the new call.
	if(Skin.IS_7811_MODEL){
	     Feature f = cf;
	     if (CallControlState.getState(f.getState()).equals(CallControlState.CONNECTED)) {	
		isPrecedenceCall = (isPrecedenceCall(invokedCallAgentFeature) || 
				(isPrecedenceCall(newCallAgentFeature)));
		
		theMenu.itemMenuList.clear();
		if (callIndex == 0) {  //CallIndex = 0 The Invoked Call Goes Connected.
			remoteCallingParty = getCallParty(invokedCallAgentFeature);
			if (remoteCallingParty.equals("")){
			    remoteCallingParty = PhraseTags.getPhraseText(879);
			}
	    
			MenuItem item1 = new MenuItem(CallControlState.CONNECTED,
                        		 remoteCallingParty,
		                         new MyCallFeature(invokedCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);

		
			theMenu.itemMenuList.add(item1);
	    
			alertingCalledParty = getCallParty(newCallAgentFeature);
			if (alertingCalledParty.equals("")) {
			    alertingCalledParty = PhraseTags.getPhraseText(879);
			}

			MenuItem item2 = new MenuItem(CallControlState.LOCALHOLD,
                        	     alertingCalledParty,
				     new MyCallFeature(newCallAgentFeature,
				     isPrecedenceCall),
				confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				"",
				DrawInfo.drawInfo);
	    
			theMenu.itemMenuList.add(item2);
		} 
		else if (callIndex == 1) {  //CallIndex = 1 The New Call Goes Connected.
		    remoteCallingParty = getCallParty(newCallAgentFeature);
		    if (remoteCallingParty.equals("")) {
			remoteCallingParty = PhraseTags.getPhraseText(879);
		    }
	    
		    MenuItem item1 = new MenuItem(CallControlState.CONNECTED,
                        		 remoteCallingParty,
		                         new MyCallFeature(newCallAgentFeature,
					 isPrecedenceCall),
				 confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				 "",
				 DrawInfo.drawInfo);

		
		    theMenu.itemMenuList.add(item1);
	    
		    alertingCalledParty = getCallParty(invokedCallAgentFeature);
		    if (alertingCalledParty.equals("")) {
			alertingCalledParty = PhraseTags.getPhraseText(879);
		    }
		    
		    MenuItem item2 = new MenuItem(CallControlState.LOCALHOLD,
                        	     alertingCalledParty,
	                             new MyCallFeature(invokedCallAgentFeature,
				     isPrecedenceCall),
				confTransItemClass == null ? (confTransItemClass = loadClass("cip.callui.model.ConfTransItem")) : confTransItemClass,
				"",
				DrawInfo.drawInfo);
		
		    theMenu.itemMenuList.add(item2);
		}

		clearList();
            
                MenuItem maimItem = null;
		if (theMenu != null) {
		    if (theMenu.getMenuList().size() > 0) {
		        	theMenu.itemMenuList.listIterator();
				MenuItem item;
				List temList = new DoublyLinkedList();
				ListIterator li = theMenu.itemMenuList.listIterator();
				while (li.hasNext()) {
				    item = (MenuItem) li.next();
				    item.setApplicationProxy(getApplicationProxy());
        			    item.setMenu(this);
				    item.register(theComponent);
        			    temList.add(item);
				    if (CallControlState.getState(item.getFeature().getState()) == CallControlState.CONNECTED) {
					maimItem = item;
					}
				}
        			setList(temList);
		    }
		}
		ConfTransView ctView = null;
		if (theComponent != null && theComponent instanceof ConfTransView) {
	    	    ctView = (ConfTransView)theComponent;
		    // The selection follows the connected item only if entry 1 was selected.
		    if (ctView.theControl.getSelectedEntry() == 1) {
			if (maimItem != null) {
			    ctView.theControl.setSelectedEntry(maimItem.getName());
			}
		    }
		}
	    }//if CallControlState.CONNECTED
	}else{
	    //
	    // This method takes care of keeping correct CallFeature Linked to correct MenuItem.
	    //
            List li = theList.look();

	    // In place update: an index past the list end is ignored. A connected call also takes the
	    // selection.
	    if (li.size() > 0) {
		if (callIndex < li.size()) {
		    MenuItem item = (MenuItem) li.get(callIndex);
		    if (item != null) {
			Feature f = cf;
			CallControlState state = CallControlState.getState(f.getState());
			if (state.equals(CallControlState.CONNECTED)) {
			    // set up Sel
			    ConfTransView ctView = null;
			    if (theComponent != null && theComponent instanceof ConfTransView) {
				ctView = (ConfTransView)theComponent;
				if(callIndex != ctView.theControl.getSelectedEntry()) {
				    ctView.theControl.setSelectedEntry(item.getName());
				}
			    }
			}
			String newCalledParty = getCallParty((CallFeature) f);
			if( newCalledParty.equals("") ){
			    //Empty means that we didn't get the partyNumber from the CallFeature
			    newCalledParty = PhraseTags.getPhraseText(879);
			} 
			item.setState(state);
			item.setLabel(newCalledParty);
			
			// Will set the security status icon when item state change.
			boolean isSecureCall = (((CallFeature)f).getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY));
			// Sends callFeature information to ConfTransitemDisplay in order to set security icon.
			if ((isSecureCall) && (item.getItemDisplay() != null) && (item.getItemDisplay() instanceof ConfTransItemDisplay) ) {
			    ((ConfTransItemDisplay) item.getItemDisplay()).updateSecureIcon(isSecureCall);
			}                    
                    
		    }
		}
	    }
	}
     
    }
    
    /**
     * @param cf new Feature object. New in sense of CDP.
     */
    protected void newCallFeatureChanged(Feature cf) {

        newCallState = CallControlState.getState(cf.getState());
        newCallAgentFeature = (CallFeature) cf; //prepare for use in other methods.

	// Remove this model if the invoked call is inactive and there is no rollover line
	if (invokedCallState == CallControlState.INACTIVE) {	
	    if (lineCommandSinkRollover == null) {        
	        removeMe();
		return;
	    }
	}

	// Copy label, state and data of the call agent feature into newCallFeature.
	newCallFeature.setLabel(newCallAgentFeature.getLabel(), false); // label from agent becomes treated as data
	newCallFeature.setState(newCallAgentFeature.getState(), false);
	newCallFeature.setData(newCallAgentFeature, false);
	//Notify listeners of newCallFeature about the change.
       	newCallFeature.changed(); 
	
        if ((newCallState == CallControlState.RINGOUT)
	    ) {
	    // newCallFeature changed is an outbound call and remote end is ringing
	    newCallRingOut(cf);

	} else if (newCallState == CallControlState.CONNECTED) {
	
	    if (firstConnected) {
		
		newCallConnected();
		firstConnected = false;
		
	    } else {
		// Only the first CONNECTED event rebuilds the list. Later ones update the entry at index
		// 1, which holds the new call outside the 7811 layout.
		itemStateChange(1, cf);
	    }
            focusCallFeature = newCallFeature;
	    focusCallHandle = newCallHandle;

	} else if (newCallState == CallControlState.LOCALHOLD){

            itemStateChange(1,cf);

	} else if ((newCallState == CallControlState.INACTIVE) && (saveNewCallState != null)) {
	    removeMe();
	}

        // Set state to be prevState
	saveNewCallState = newCallState;
	
    }

    /**
     * @param cf new Feature object. New in sense of CDP.
     */
    protected void invokedCallFeatureChanged(Feature cf){

        // The invoked-call fields are static, so they are shared by every conference and transfer
        // model. A second open model overwrites what the first one recorded.
        invokedCallState = CallControlState.getState(cf.getState());
        invokedCallAgentFeature = (CallFeature)cf;

	// An inactive invoked call removes the model only while the new call is connected, ringing out
	// or on local hold. In any other state of the new call the model stays.
	if (invokedCallState == CallControlState.INACTIVE){
	    if((newCallState == CallControlState.CONNECTED) || (newCallState == CallControlState.RINGOUT)|| 
		(newCallState == CallControlState.LOCALHOLD)){
                removeMe();
	    }
    	}else {
	    if (invokedCallState == CallControlState.CONNECTED){
		if(newCallState == CallControlState.LOCALHOLD) {
		    itemStateChange(0, cf);
		    focusCallFeature = invokedCallFeature;
		    focusCallHandle = invokedCallHandle;
		} else {
		    itemStateChange(0, cf);
		    focusCallFeature = invokedCallFeature;
		    focusCallHandle = invokedCallHandle;
		}
	    } else if (invokedCallState == CallControlState.LOCALHOLD) {
		itemStateChange(0, cf);
	    }
    	}
     
    }

    /**
     * Implementation of ICallListener.callChanged
     * @param cnh CallNumberHandle of call in line.
     * @param cf CallFeature associated handling call.
     */
    protected void onFeatureChanged(CallNumberHandle cnh, Feature cf) {
        CallComponentFeature ccf;
	String callName;
	CallControlState focusedCallState;

	callName = getCallName(cnh.callNumber);
	ccf = (CallComponentFeature) callFeatureList.get(callName);

	focusedCallState = CallControlState.getState(cf.getState());
        
	// The first call seen going offhook while no new call exists becomes the new call. It also
	// takes focus. This happens before the dispatch below, so the same event is already handled as
	// a new-call change. ccf is null if callCreated was not seen for this call number.
	if( (newCallHandle == null) && (focusedCallState == CallControlState.OFFHOOK) ) {
	    /* The first call going offhook is taken as the new call
	     * of the Transfer/Conference operation.
	     */ 
	    newCallFeature = ccf;
	    newCallHandle = cnh;
            focusCallFeature = ccf;
	    focusCallHandle = cnh;

	    //Notify parent model in SRST mode.
	    if (OverviewModel.isSRST && (getName().startsWith(ConferenceFactory.getName()))) {
		notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL_IN_SRST);
	    }

    	}

	if (cnh.equals(newCallHandle)) {

            //Callfeature change event belongs to new call.	    
	    newCallFeatureChanged(cf);

	} 
	else if (cnh.equals(invokedCallHandle)){ //Invoked Feature
	
	    invokedCallFeatureChanged(cf);
	}

        if (ccf != null) {
            if (ccf.isFacCmcStarted()) {
                Component childModel = getChildByName(FacCmcFactory.getName());
                if (childModel != null) {
    	            //Will notify child model of facCmcModel to update feature set 
                    //when other call keys are pressed.
    		    notifyChildModel(CallUiHmvcEvents.FACCMC_CODE_CHANGED, this, cf, childModel.getName());
                }
            }
        }
    }

    /**
     * Class to store feature and precedence flag 
     */
    public final class MyCallFeature {
        public CallFeature callFeature;
        public boolean isPrecedenceList;
    
        public MyCallFeature (CallFeature callFeature) {
        	this (callFeature, false);
        }
	 
        public MyCallFeature (CallFeature callFeature, 
	      	            boolean isPrecedenceList) {
	        this.callFeature = callFeature;
		this.isPrecedenceList = isPrecedenceList;
	}
    }

    /**
     * Opens the call control feature list received for a call.
     *
     * @param cnh handle of the call.
     * @param cl feature list to be shown.
     */
    public void onSelectFeatureList(CallNumberHandle cnh, CallControlFeatureList cl) {
	// The feature list is shown only for a known call, while this model is open, and when both the
	// list and its feature set are present.
	String callName;
        CallComponentFeature callComponentFeature;
       
        callName = getCallName(cnh.callNumber);
        callComponentFeature = (CallComponentFeature)callFeatureList.get(callName);
        if(null == callComponentFeature){
            //Just return here is ok(UI will not show callfeature list component since 
	    //no such callFeature).
            return;
        }
	if(!opened){
            return;
	}
        if(null == cl){
            if(TraceDefaults.checkLevel(Level.DEBUG)) {
		TraceDefaults.traceInterface.debug(getClass().getName(), 
			"?",
			"LineModel: selectFeatureList: featureList is null");
	    }
	    return;
        }
        if(null == cl.getFeatureSet()){
            if(TraceDefaults.checkLevel(Level.DEBUG)) {
		TraceDefaults.traceInterface.debug(getClass().getName(), 
			"?",
			"LineModel: selectFeatureList: feature set is null");
	    }
	    return;
        }

	CallControlFeatureListUI callLogViewFactory =
	    new CallControlFeatureListUI();
        ComponentFeature callLogFeature = new ComponentFeature(cl.getLabel(), true, 0, null);

        //The callLogViewFactory needs an instance of callfeature associated 
	//with current call in order to set interface with ccapi.
	Component callLogViewComp = callLogViewFactory.createItem(cl,
                                                     getApplicationProxy(),
				 		     callLogFeature,
						     cnh,
					             callComponentFeature);

        addChild(callLogViewComp);
        openChild(callLogViewComp.getName());
        OverviewModel.showCallControlFeatureListModel(lineInstance);

    }
    
    public void onPresentAuthorizationRequest(CallNumberHandle cnh, AuthorizationFeature af) {
        String callName  = getCallName(cnh.callNumber);
        CallComponentFeature callComponentFeature = (CallComponentFeature)callFeatureList.get(callName);
        if(null == callComponentFeature){
	    // Ignoring the request
	    return;
	}
	// A FAC or CMC request replaces any existing FAC/CMC child. Otherwise, when highlighted, the
	// dialed number is first saved on the parent line model's call. Model 6162 uses the
	// LineModel7861 variant.
	if((opened)&&((af.getAuthType() == AuthorizationFeature.FAC_AUTH_TYPE) ||
				(af.getAuthType() == AuthorizationFeature.CMC_AUTH_TYPE))){
	    Component facCmcFactoryComp = getChildByName(FacCmcFactory.getName());
            ComponentFeature parentFeature;
	    if(facCmcFactoryComp != null){
		// Remove the existing FAC/CMC child model
		removeChild(facCmcFactoryComp);
		OverviewModel.showFacCmcModel(-1);
	     }else if(highlited){
		if (Skin.SNOOPY_MODEL != 6162){
                    ((LineModel)(getParent().getModel())).getCall(cnh).saveDialNumberFacCmc();
                }
                else{
		    ((LineModel7861)(getParent().getModel())).getCall7861(cnh).saveDialNumberFacCmc();
		}
	     }

            FacCmcFactory facCmcFactory = new FacCmcFactory();

            parentFeature = new ComponentFeature(FacCmcFactory.getName(),
            true, 0, "");
            Component fc = facCmcFactory.createItem(new FacCmcFactory.MyData(callComponentFeature,af), "",getApplicationProxy(),
                parentFeature);

             // attach new child to current model
             addChild(fc);
             // Establish a parent/child ref to relate ths two models
             openChild(fc.getName());
	     //Mark FAC/CMC as started for this call
	     callComponentFeature.setFacCmcStarted(true);
	     OverviewModel.showFacCmcModel(lineInstance);
	     return;

	}else if(af.getAuthType() == AuthorizationFeature.FAC_AUTH_NONE){
	    //Failed FAC/CMC

            callComponentFeature.setFacCmcStarted(false);
            Component facCmcFactoryComp = getChildByName(FacCmcFactory.getName());
	    if((facCmcFactoryComp != null) && ((CallControlState.getState(callComponentFeature.getState())== CallControlState.OFFHOOK) 
                    || (CallControlState.getState(callComponentFeature.getState())== CallControlState.PROCEEDING))){
		removeChild(facCmcFactoryComp);
		Skin.WINDOW_MODE.hide();
		removeMe();
		if(this instanceof TransferModel){
		    //Notify Skin to reactivate TransferModel when FAC AUTHENTICATION is failed 
		    OverviewModel.setLineIdOfReActivateTransModel(lineInstance);
		}else if(this instanceof ConferenceModel){
		    //Notify Skin to reactivate ConferenceModel when FAC AUTHENTICATION is failed 
		    OverviewModel.setLineIdOfReActivateConfModel(lineInstance);
		}
		OverviewModel.showFacCmcModel(-1);
	
	     }

	     return;
	}

	 // All other authorization types open the call item authorization child, but only while the
	 // model is open.
	 if(opened){
	    CallItemAuthorizationUI callItemAuthorizationUIFactory = new CallItemAuthorizationUI();

            ComponentFeature parentFeature = new ComponentFeature(af.getLabel(),
                    true, 0, null);
	    Component citm = null;
	    citm = callItemAuthorizationUIFactory.createItem(af,
		    af.getSatusLine(),
		    getApplicationProxy(),
		    parentFeature,
		    cnh,
		    callComponentFeature);

            // attach new child to current model
            addChild(citm);
            // Establish a parent/child ref to relate ths two models
            openChild(citm.getName());
	    //Goto CallItemAthorizationModel
            OverviewModel.showCallItemAuthorizationModel(lineInstance);
	  }
    }

    public CallPrecedence getNewCallPrecedence() {
	if(null == newCallAgentFeature){
            return null;
        }
	return newCallAgentFeature.getCallPrecedence(); 
    }

    // Only revoked-callback is needed
    public final void resourceAdded(ResourceReservation reservation,
	    Resource resource) {}
    public final void resourceRemoved(ResourceReservation reservation,
	    Resource resource) {}

	/**
	 * Implementation of IResourceListener methods
	 */
    public final void reservationGranted(ResourceReservation reservation,
	    Resource resource) {
	((LineResource) resource).subscribe((IFeatureListener)featureEventProxy);
    }		

    /**
     * Unsubscribing and yielding always happen. The reservation is disposed only when the model is
     * not paused. While paused, the request is kept so that resumeMe can request the line again
     * and be re-granted it.
     */
    public final void reservationRevoked(ResourceReservation reservation,
	    Resource resource, boolean confiscated) {
	// Another revoked model has taken the line resource, but we
	// still have a valid reservation request. Once that model is terminated, we
	// are re-granted the resource.
	((LineResource) resource).unsubscribe();
        
	lineReservation.yield();
	if (!pausing) {
	    lineReservation.dispose();
		getApplicationProxy().unsubscribe(featureEventProxy);
	    getApplicationProxy().unsubscribe(reservationEventProxy);
	}
    }

    /**
     * Returns the state of the focused call.
     */
    public final CallControlState getFocusCallState() {
	CallControlState focusCallState;
	if (opened) {
	    if (focusCallHandle != null) {
		if (focusCallHandle.equals(newCallHandle)) {
		    focusCallState = CallControlState.getState(newCallAgentFeature.getState());
	    	    return focusCallState;
	    	}else if(focusCallHandle.equals(invokedCallHandle)){
		    focusCallState = CallControlState.getState(invokedCallAgentFeature.getState());
	   	    return focusCallState;
	    	}
        	
	    } else {	
	        if (newCallAgentFeature != null) {
		    focusCallState = CallControlState.getState(newCallAgentFeature.getState());
	   	    return focusCallState;
	        }

	     }
	}
        return CallControlState.INACTIVE;
    }	

    /**
     * While an actionable toast is showing, the request goes to the parent and this model's
     * highlight and status are left as they are.
     */
    protected void highlite(String childName) {
	if (OverviewModel.isShowingActionToastModel()) {
	    if(TraceDefaults.checkLevel(Level.DEBUG)) {
	        TraceDefaults.traceInterface.debug(getClass().getName(), 
						   "highlite", 
						   "activate actionable toast");
	    }
	    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, null); 
	    return;	
	}
	// When a child model requests highlighting, we're going to make
	// sure we have highlitecontrol.

	highlited = true;
	proxy.controlStatus(theStatus);

	this.highlitedName = childName;
    }

    /**
     * Only the five listed precedence levels count; a null feature or precedence gives false.
     */
    public boolean isPrecedenceCall(CallFeature callFeature) {
	 if(null == callFeature){
             return false;
         }
         CallPrecedence callPrecedence;
         callPrecedence = callFeature.getCallPrecedence();
	 if (callPrecedence != null &&
	     ((callPrecedence == CallPrecedence.PRIORITY) ||
              (callPrecedence == CallPrecedence.OVERRIDE) ||
             (callPrecedence == CallPrecedence.FLASH) ||
             (callPrecedence == CallPrecedence.FLASH_OVERRIDE) ||
              (callPrecedence == CallPrecedence.EXEC_OVERRIDE))
	    )  {
	    	return true;
	 }
	else {
	   return false;
	}
    }

    /**
     * Implementation of IModel.childRemoved
     */
    public void childRemoved(int action, Object comp, Object model) {
	String childName = (String) model;
	if(TraceDefaults.checkLevel(Level.DEBUG)) {
	    TraceDefaults.traceInterface.debug(getClass().getName(), 
		    "childRemoved", 
		    "child name = "+ childName);
	}
	//Remove the known child models from this model
        if(childName.startsWith(CallControlFeatureListUI.getName())){
            removeChild(childName);
       	     // Have Skin return to its active state
	    Skin.WINDOW_MODE.hide();
	    OverviewModel.showCallControlFeatureListModel(-1);
        }else if(childName.startsWith(FacCmcFactory.getName())){
            removeChild(childName);
       	     // Have Skin return to its active state
	    Skin.WINDOW_MODE.hide();
	    OverviewModel.showFacCmcModel(-1);

	}else if(childName.startsWith(CallItemAuthorizationUI.getName())){
            removeChild(childName);
       	     // Have Skin return to its active state
	    Skin.WINDOW_MODE.hide();
	    OverviewModel.showCallItemAuthorizationModel(-1);

	 }
        super.childRemoved(action, comp, model);
    } // childRemoved

    /**
     * Matches by prefix and returns the first hit in enumeration order, or null.
     */
    private Component getChildByName(String name){
    	Component retChild = null;
        Enumeration allChildren = getChildren();
        while (allChildren.hasMoreElements()) {
	     Component childComp = (Component)allChildren.nextElement();
	     if (childComp.getName().startsWith(name)) {
		   retChild = childComp;
		   break;
	     }
	 }
	 return retChild;
    }
    //Methods which differ (works differently) between Conference and Transfer Model.

    /**
     * Method is supposed to be overwritten by subclass.
     * Initializes special stuff which has to be done by conf/transModel.
     */
    protected abstract void init();
    
    public CallComponentFeature getInvokedFeature() {
	return invokedFeature;
    }

    /**
     * highlited is cleared so that setDynamicFeatures stops pushing this model's softkeys while
     * the child is reopened. The application is made active and takes the idle token first.
     */
    protected boolean reopenChildByName(String name) {
	Component ACTIVE_child = getChildByName(name);
	if (ACTIVE_child != null) {
	    // Reactivate the application before reopening the child model
	    getApplicationProxy().setApplicationActive(true,
						       IApplicationListener.ActiveStateChangeCause.ACTIVE);

	    getApplicationProxy().reserveIdleToken(true);

	    highlited = false;

	    //Reopen the child model.
	    reOpenChild(ACTIVE_child.getName());

	    return true;
	}
	return false;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the original exception as cause.
     */
    static Class loadClass(String name) {
	try {
    		return Class.forName(name);
	} 
	catch (java.lang.ClassNotFoundException ex) {
    		throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
	}
    }

    //Instance variables

    //Hashtable which will hold all callfeature objects which are in line.
    protected Hashtable callFeatureList;
    protected static Hashtable preCallFeatureList = new Hashtable(); //used to keep the call info before reActivate TransferOrConferenceModel.

    //True until the new call has been connected for the first time.
    protected boolean firstConnected = true;

    // PropertyListener - Property change notifications
    protected IPropertyListener thePropertyListener = new MyPropertyListener();
    private final class MyPropertyListener implements IPropertyListener {
	public void propertyChanged( Property p ) {
	    // Only line properties are handled; every call in the table gets the new display options
	    // and is redrawn.
	    if(p.getName().startsWith("device.callagent.lines")) {
		LineProperty lp = (LineProperty) p;
		CallComponentFeature lcf;
		Enumeration elements = callFeatureList.elements();
		while(elements.hasMoreElements()) {
		    lcf = (CallComponentFeature) elements.nextElement();
		    lcf.setDisplayOptions(lp.getDisplayOriginalDialedNumber(), 
			    lp.getDisplayRedirectedDialedNumber(), 
			    lp.getDisplayCallingLineId(), 
			    lp.getDisplayCallingNameId()); 	
		    lcf.changed();
		}
	    }
	}
        public void propertyRemoved( Property p ) {
	}
	public void propertyAdded( Property p ) {
	}
    }

    //CallComponentFeature which represents the original(invoked) call.
    //This call is used to gain proxies to CallAgent as well as to feature contained.
    protected static CallComponentFeature invokedCallFeature;
    protected static CallNumberHandle invokedCallHandle;
    protected static CallControlState invokedCallState;
    protected static CallFeature invokedCallAgentFeature;

    /* Call feature and call number handle of the call which is currently the focused one.
     */
    protected CallComponentFeature focusCallFeature;
    protected CallNumberHandle focusCallHandle;

    //CallComponentFeature which represents the rollover call.
    protected CallComponentFeature newCallFeature;
    protected CallNumberHandle newCallHandle;

    //Variables which are necessary in order to handle calls.
    protected CallFeature newCallAgentFeature;
    protected CallControlState newCallState;
    
    /* Previous state of the new call, used in newCallFeatureChanged().
     */ 
    protected CallControlState saveNewCallState = null;
    
    // line instance
    protected final int lineInstance;

    protected final ILine lineCommandSink;
    
    protected final ItemComponentInterface theComponent;	
    
    //Class which handles the display of items.
    protected final MenuItems theMenu;	

    /**
     * Holds text entered by user for kate.
     */
    protected String editValue = "";
    /**
     * This field, when true puts kate input methods in 
     * effect.
     */
    protected boolean isUseKate = true;

    // The call status text, taken from the predecessor model
    protected String statusText;

    // Feature of the call from which the conf/trans operation was invoked
    protected final CallComponentFeature invokedFeature;


    protected final List callFeature;
 
    //Saves the feature softkeys of new call in connected state.
    protected Feature[] savedConnectedFeature;

    // Cached ConfTransItem class used for the menu items
    static Class confTransItemClass;

    /**
     * Indices into the menu list outside the 7811 layout: invoked call first, new call second.
     */
    static final int INVOKED_CALL = 0;
    static final int NEW_CALL = 1;
    
    /*
     * Reservation for the line that the call was invoked from
     */ 
    private LineResource lineResource;
    private ResourceReservation  lineReservation;
    private boolean pausing = false;


    /**
     * Held calls of the line.
     */
    private List holdFeatureList = new DoublyLinkedList();

    private StringBuffer dialBuffer = new StringBuffer(24);
    
    //Rollover line to listen to in addition to lineCommandSink
    protected ILine lineCommandSinkRollover = null;
    
    //True when the conf/trans model is reactivated
    protected boolean isReactivate = false;

    private final class MyLineListener implements ILineListener {
	public final void featureChanged(Feature cf) {      
	}
	
	public final void callCreated(CallNumberHandle cnh, ICall call) {
	   
            CallComponentFeature callComponentFeature;
 	    String callName;
	    
            callName = getCallName(cnh.callNumber);
	    
	    cip.callagent.ICallListener.Proxy listenProxy = 
		(cip.callagent.ICallListener.Proxy) 
		getApplicationProxy().subscribe( ICallListener.FAMILY,
			new ICallListener.Dispatcher(new MyCallListener()) );	
            
	    call.subscribe( listenProxy );  
	    
	    callComponentFeature = new CallComponentFeature(callName, 
		    (ICall.Proxy) call,
		    listenProxy,
		    cnh.getExternalAppId(),
		    cnh.getUseExternalAppUI(),
		    cnh );

            // Keyed by getCallName, so every lookup by call number must build the same "Call-N"
            // string.
            callFeatureList.put(callName, callComponentFeature);
	    /*
	     * Do necessary initiation after call creation
	     */
	    ConfTransModel.this.onCallCreated( cnh, call, listenProxy, callComponentFeature );
	    

	    try {
		// Each new call gets the display options at creation, because the property listener only
		// updates calls already in the table.
		LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty( LineProperty.createPropertyName( lineInstance ));    
		callComponentFeature.setDisplayOptions(lp.getDisplayOriginalDialedNumber(), 
			lp.getDisplayRedirectedDialedNumber(), 
			lp.getDisplayCallingLineId(), 
			lp.getDisplayCallingNameId());
	    }
	    catch( PropertyException e) {
		if(TraceDefaults.checkLevel(Level.DEBUG)) {
		    TraceDefaults.traceInterface.debug( getClass().getName(),
			    "?",
                            e.getMessage());
		}
	    }			
	}
	
	/* Method called when a call has been removed within a line.
 	 * @param CallNumberHandle CallNumberHandle of call going to be deleted from list and disposed.
	 */
	public final void callDisposed(CallNumberHandle cnh) {
	    String callName;
	    CallComponentFeature callComponentFeature;
	    callName = getCallName(cnh.callNumber);
	    callComponentFeature = (CallComponentFeature) callFeatureList.get(callName);
	    if(callComponentFeature != null) {
		callComponentFeature.getCallCommandProxy().unsubscribe(
				    callComponentFeature.getCallListenerProxy()); // This should be done AND the getApplicationProxy().unsubscribe.

		getApplicationProxy().unsubscribe(callComponentFeature.getCallListenerProxy());
		callFeatureList.remove(callName);
	    }

	}
	
	/*
	 * We see callCreated with this call and then we see callBegin
	 * for it later
	 */
	public final void callBegin(CallNumberHandle cnh) {
	  //Actions after begin of a call.
	    ConfTransModel.this.onCallBegin(cnh);
	}
	
	public final void callEnd(CallNumberHandle callNumber, int cause, boolean feature){
	}

	public final void alternate(int index, long weight){
	}

	public final void activate(boolean isActive, int currentCallCount, long weight){
	}

	public final void deactivate(){
	}

	public final void callOrder(ILineListener.CallOrderArray callOrderArray,boolean initial){
	}  

	public void crossLineFeature(boolean state, int forwardCallTermEnable) {
	}
	public void setLineWeight(int weightClass, long weight) {
	}
	public void notifyInFocusAppName(String appName) {
	}
    }

    private final class MyCallListener implements ICallListener {
	public final void activate(CallNumberHandle cnh, boolean activate){     
	}
	
	public final void callStatus(CallNumberHandle callNumber, String text){  
 	    String callName = ConfTransModel.getCallName(callNumber.callNumber);
 	    CallComponentFeature callComponentFeature = (CallComponentFeature) callFeatureList.get(callName);
	       
	    // Status text goes to the FAC/CMC child only while FAC/CMC is started for that call.
	    if (callComponentFeature != null) {
		if (callComponentFeature.isFacCmcStarted()) {
		    Component childModel = getChildByName(FacCmcFactory.getName());
		    if (childModel != null) {
		        //Notify the FAC/CMC child model about the call status.
		        notifyChildModel(CallUiHmvcEvents.FACCMC_CALL_STATUS, this, text, childModel.getName());
		    }
		}
	    }
	    // Only status text equal to phrase 182 is passed to the parent model.
	    if (text.equals(PhraseTags.getPhraseText(182))) {
		if(TraceDefaults.checkLevel(Level.DEBUG)) {
		    TraceDefaults.traceInterface.debug( getClass().getName(),
			    "UE ConfTransModel callStatus()",
			    "statusText:"+text);
		}
		notifyParentModel(CallUiHmvcEvents.SHOW_CANNOT_COMPLETE_TRANSFER, this, text);
	
	    }
	}
	
	public final void callStatus(CallNumberHandle callNumber, String text, int textType){
	}

	public final void selectFeatureSet(CallNumberHandle cnh, Feature[] features){
	    onSelectFeatureSet(cnh ,features );
	}

	public final void startDigitIntercept(CallNumberHandle cnh){
	    onStartDigitIntercept(cnh);
	}	

	public final void stopDigitIntercept(CallNumberHandle cnh){
	    onStopDigitIntercept(cnh);
	}	



	public final void addDialCharacter(CallNumberHandle cnh, char c){
	    onAddDialCharacter(cnh, c);
	}

	public final void addDialString(CallNumberHandle cnh, String digits){
	    onAddDialString(cnh, digits);
	}	

	public final void removeDialCharacter(CallNumberHandle cnh){
	    onRemoveDialCharacter(cnh);
	}

	public final void featureChanged(CallNumberHandle cnh, Feature cf){
	    onFeatureChanged(cnh, cf);
	}
	
	public final void selectFeatureList(CallNumberHandle cnh, CallControlFeatureList cl){
            onSelectFeatureList(cnh, cl); 
	}

	public final void presentAuthorizationRequest(CallNumberHandle cnh, AuthorizationFeature af){
            onPresentAuthorizationRequest(cnh, af); 
	}
    }
}
