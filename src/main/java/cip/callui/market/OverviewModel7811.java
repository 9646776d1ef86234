/*
 * Drives a missed-call and voicemail page that sits on top of the line overview. It listens to the
 * missed-call history and message-waiting properties, and keeps MyLineitemsData as one record per
 * line that holds the voicemail flag and count. It also totals missed calls from every line
 * display into a static counter. When the totals and the phone state allow it, it builds the page
 * through MissedCallVMFactory and records whether the page is open in a shared boolean property.
 * Calls, new lines and an empty history close the page, and keys pressed on the page can lead into
 * predial. Many methods return early until every line display exists, that is, until their count
 * matches the call agent's line count.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICallAgent;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callui.Dialer;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineComponentFeature;
import cip.callui.PredialModel;
import cip.callui.model.UnregStatus;
import cip.callui.model7861.MissedCallVMFactory;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents the model for overview state handler.
 * It's responsible for the transaction between overview and others.
 */
public final class OverviewModel7811
extends OverviewModel
implements ITimerListener,IResourceListener,IFeatureListener,IPropertyListener,FocusCallInfoIF  {


	/**
	 * Component feature for a missed  call page.
	 */
	public ComponentFeature mcvm;


	/**
	 * One record per line display, in child order, holding the line number, directory number,
	 * name, MWI policy, voicemail flag and voicemail count. It stays null until updateMCVMInfo
	 * first runs with all lines present, and it is replaced with a new array whenever the set of
	 * lines changes.
	 */
	private MissedCallVMFactory.MyData []  MyLineitemsData=null;
	private ByteArrayProperty voiceMail;
	private ByteArrayProperty voiceMail_count;
	/**
	 * Static, so it is shared by every instance. It marks that the page should be shown, and
	 * removeVMpage clears it once the page is closed.
	 */
	public static boolean isMCVM=false;

	private BooleanProperty checkModeProperty;

	/**
	 * Static sum of getMissedCallCount over all line displays. setAllLineMissedCallCount rewrites
	 * it before each use, so it holds the latest computed value rather than a running total.
	 */
	public static int AllLine_missed_call_cnt=0;

	/**
	 * One-shot flag set after line creation when there is something to show.
	 * onselectFeatureSet7861 consumes and clears it.
	 */
	public boolean hasupdateMyLineitemsDataInfo=false;
	/**
	 * Static line instance shared through the static getter and setter below; -1 until something
	 * sets it.
	 */
	public static int preinstance=-1;


	/**
	 * Name of the boolean property that records whether the missed-call page is open. onInitialize
	 * creates it when it is absent, and the getter and setter below read and commit it.
	 */
	public static final String  MISSCALL_PAGE_STATE="device.settings.config.miscallpagestate";   

	// set when a key on the missed call page should start predial
	public boolean iskeyfrommcvm = false;
	public boolean iskeyfromRIU = false;
	/** Constructor to create a new OverviewModel7811. 
	 * @param  ica  ICallAgent, the ICallAgent.
	 * @param  f    Feature, the feature used to create line container
	 */
	public OverviewModel7811(ICallAgent ica, Feature f) {
		super(ica, f);
	}


	protected void onInitialize() {

		// Each property is looked up in its own try block, so a missing property is only traced
		// and does not stop the other listeners from being registered.
		try {
			history = (CallHistoryProperty)
			SystemManager.getPropertyManager().getProperty("device.calls.missed");
			// This listener is what delivers history changes to propertyChanged. The same history
			// field is read later by setAllLineMissedCallCount.
			history.addListener(thePropertyListener);

		}
		catch (PropertyException e) {
			//catch the propertyException
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onInitialize","### Failed to found CallHistoryProperty excep: "+e.getMessage());
			}
		}

		try {
			voiceMail = (ByteArrayProperty)
			SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
			voiceMail.addListener(thePropertyListener);

		}
		catch (PropertyException e) {
			//catch the propertyException
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onInitialize",
						"### Failed to found  SipPropertyNames MWI_STATUS excep: "+e.getMessage());
			}
		}

		try {
			voiceMail_count =(ByteArrayProperty) 
			SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount");
			voiceMail_count.addListener(thePropertyListener);

		}
		catch (PropertyException e) {
			//catch the propertyException
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onInitialize",
						"### Failed to found  SipPropertyNames MWI_COUNT excep: "+e.getMessage());
			}
		}


		try {
			checkModeProperty =(BooleanProperty) 
			SystemManager.getPropertyManager().getProperty("device.settings.histroycheck");
			checkModeProperty.addListener(thePropertyListener);

		}
		catch (PropertyException e) {
			//catch the propertyException
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onInitialize",
						"### Failed to found  CallHistory.CALL_HISTORY_CHECK_MODE excep: "+e.getMessage());
			}
		}


		//set missed_page state property
		if (!SystemManager.getPropertyManager().
				propertyExists(MISSCALL_PAGE_STATE)) 
		{
			// The property is created only on first start, and it is immediately committed as
			// false so that no page counts as open.
			BooleanProperty  miss_page_state =new BooleanProperty();
			try	{
				SystemManager.getPropertyManager().addProperty(miss_page_state, MISSCALL_PAGE_STATE,true);
				setMissedPageState(false); 
			}
			catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(),"?",
							"Failed to add property: " + MISSCALL_PAGE_STATE);
				}
			}
		}


	}

	protected void onDispose() {
		// The null checks cover lookups that failed in onInitialize, which leave these fields
		// unset.
		if (voiceMail != null) {
			voiceMail.removeListener(thePropertyListener);
		}
		if (voiceMail_count != null) {
			voiceMail_count.removeListener(thePropertyListener);
		}
		try {
			// The history is fetched again into a local variable that shadows the field, and the
			// listener is removed from that instance.
			CallHistoryProperty history = (CallHistoryProperty) 
			SystemManager.getPropertyManager().getProperty("device.calls.missed");
			history.removeListener(thePropertyListener);
		}
		catch(PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR)) {
				TraceDefaults.traceInterface.error(getClass().getName(),"?",e.toString());
			}
		}

		try {
			checkModeProperty =(BooleanProperty) 
			SystemManager.getPropertyManager().getProperty("device.settings.histroycheck");
			checkModeProperty.removeListener(thePropertyListener);
		}
		catch(PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR)) {
				TraceDefaults.traceInterface.error(getClass().getName(),"?",e.toString());
			}
		}
	}


	/**
	 * listener for SipProperty
	 */
	public void propertyChanged(Property property){
		// An emptied history closes an open page. Any other history change ends this branch
		// without further work.
		if (property.getName().equals("device.calls.missed")) {

			if (history.getCalls().length==0)
			{
				if (isMCVM&&isMCVMprompts())
				{
					setMissedPageState(false); 
					removeVMpage();

				}
				return;
			}
		}
		else if(property.getName().equals("device.settings.config.sipprofile.local.mwistatus")||property.getName().equals("device.settings.config.sipprofile.local.mwicount")) {
			// Any MWI status or count change recomputes every line. It does nothing until all line
			// displays have been created.
			int lineCount=checkLineCount();
			if (lineCount==0||lineCount!=CallAgent.getInstance().getAllLines().length)
			{
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),"propertyChanged","lineCount = 0, RETURN");
				}
				return ;
			}
			boolean has_voice_mail = false;
			int num = 0;
			for (int i=0;i<lineCount;i++){
				// SipLineProperty instances are 1-based while i is 0-based. Only lines whose lamp
				// policy is above 1 count toward has_voice_mail.
				byte mwiPolicy = SipLineProperty.getInstance(i + 1).msgWaitingLampPolicy;
				if ( checkVoiceMailState(i) && mwiPolicy > 1) {
					num++;
				}
			}
			if (num > 0)
				has_voice_mail = true;

			// Rebuilds the per-line array when lines were added or removed since it was last
			// built, carrying voicemail data over by directory number.
			if ( MyLineitemsData != null && lineCount != MyLineitemsData.length )  {
				TraceDefaults.traceInterface.debug(getClass().getName(),"propertyChanged" , " propertyChanged linecount is not equal to MyLineitemsData.length");
				updateMyLineitemsDataInfo(lineCount);
			}

			// Refreshes the records from the line displays, or creates the array when it is null.
			// The line count check above has passed, so MyLineitemsData is non-null after this
			// call.
			updateMCVMInfo();
			int vm_total=0;
			if ( MyLineitemsData.length == 0){
				vm_total = 0;
			}else {
				for (int i=0; i < MyLineitemsData.length;i++ ) {
					vm_total = vm_total + MyLineitemsData[i].vm_cnt;  
				}
			}
			setAllLineMissedCallCount();
			int call_history_total =  AllLine_missed_call_cnt;
			// With voicemail the page is marked for showing. With neither voicemail nor missed
			// calls it is unmarked. With only missed calls isMCVM keeps its previous value.
			if (has_voice_mail) {
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),"propertyChanged","propertyChanged has voice mail");
				}
				isMCVM=true;

			}else if  ( ( !has_voice_mail) && (AllLine_missed_call_cnt==0)) {

				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),"propertyChanged","propertyChanged has  no voice mail");
				}
				vm_total=0;
				isMCVM=false;

			}

			Component cc1 = getChildByName(MissedCallVMFactory.getName());
			// An open page is closed when both totals are zero, and otherwise redrawn with the
			// refreshed data. When no page is open, opening one is attempted.
			if  (cc1 != null ) {
				if ((call_history_total==0)&&(vm_total==0))
				{
					setMissedPageState(false); 
					cc1.getModel().performAction(CallUiHmvcEvents.CLOSE_7861_MCVM,this,MyLineitemsData);
					return;
				}
				// Points the mcvm feature at the current array, which may have been replaced
				// above, before the page redraws from it.
				onPropertyChanged();            
				cc1.getModel().performAction(CallUiHmvcEvents.NOTIFY_MV_REDRAW_7861,this,MyLineitemsData);
			}

			else {
				onactivated_MCVM();

			}
		}
		else {
			super.propertyChanged(property);
		}

	}


	/**
	 * @see OverviewModel#getCallAgentLinstener()
	 */
	protected OverviewModel.MyCallAgentListener getCallAgentLinstener() {
		// The 7811 listener defers createLine until the call agent is ready, then routes it to
		// handleCreateLine.
		return new MyCallAgentListener7811();
	}


	/**
	 * @see OverviewModel#handleCreateLine(int, LineFeature, Feature, ILine)
	 */
	public void handleCreateLine(int i, LineFeature lineFeat, Feature lineFeat2, ILine iLine) {
		// create the lineComponentFeature which specific to lineFeature
		// create the lineItemDisplay 
		LineComponentFeature lcFeat = new LineComponentFeature(lineFeat.getLabel(), true, lineFeat.getState(), lineFeat);

		// set the invocation flags
		lcFeat.setInvocationFlags(6);
		Skin.setCoordinate();
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),"createLine(7811)","model = 7811 createLine position = "+i);
		}
		// Each line display receives its position i and is linked both ways with its
		// LineContainer.
		LineItemDisplay lid = new LineItemDisplay(lineFeat2, lcFeat, i);

		LineContainer lContainer=new LineContainer(getApplicationProxy(), iLine, lcFeat, lineFeat, lid);
		lid.setLineContainer(lContainer);

		// register line display to the line container 
		// since the created view is already the parameter of the line container
		addChild(lContainer);

		lid.register(lContainer.getView());

		lid.setDnForAllLine(i, lid.getDn());

		notifyView(CallUiHmvcEvents.ADD_LINE,lid);

		// Line position 0 supplies firstLineFeature.
		if (i == 0)
		{
			firstLineFeature = lcFeat;
		}

		lcFeat.changed();
		// Only one AllCallsContainer is created, however many lines follow.
		if (!allCallsCCreated) {
			allCalls = new AllCallsContainer(getApplicationProxy());
			addChild(allCalls);
			allCallsCCreated = true;
		}
		// A new line invalidates any open page. When registered, the page data is re-checked, and
		// this only proceeds once the last line exists.
		if( isMCVMprompts() ) 
		{
			removeVMpage();
		}
		if(isRegistered){
			checkVoiceMailStateWhenCreateLine();
		}
	}


	public void callBegin(CallNumberHandle callNum, Hashtable models) {
		// Starting a call closes the page. The open-page flag is cleared only when an off-hook
		// line exists, so a call without one leaves the page pending for later.
		if( isMCVMprompts()) {
			removeVMpage();
			if (getOffhookLine()!=null)
			{
				setMissedPageState(false); 
			}
		}
		super.callBegin(callNum,models);
	}  

	public void callEnd(CallNumberHandle callNum, Hashtable models) {
		allCalls.callEnd(callNum, models);
		isDialing = false;

		// The ended call's model is looked up by its call name, and its entry is removed from the
		// caller list.
		Object present = models.get(getCallName(callNum.callNumber));
		callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL,present);

		// Once no calls remain on any line, openFIPS runs, and the task bar is refreshed when
		// isSRST is set.
		if (CallAgent.getInstance().getAllCallsOnAllLines().length==0) {
			openFIPS();
			if(isSRST){
				updateTaskBar();
			}    
		}


		// Voicemail counts may have changed during the call, so the page records are refreshed
		// while the page is wanted.
		if (isMCVM)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"callEnd","we have a missed call page");
			}
			updateMCVMInfo();

		}
	}



	//get line count
	public int checkLineCount() {
		int lineCount=0;
		Enumeration comps = getChildren();
		Component c = null;
		while (comps.hasMoreElements()) {
			c = (Component) comps.nextElement();
			// Only children whose item display class is exactly LineItemDisplay are counted;
			// subclasses and other children are ignored.
			if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) {
				lineCount++;
			}
		}
		return lineCount;
	}


	// returns true when every line container has weight -1
	public boolean checkAllLineWeight(){

		// With no lines this returns false, so the page never opens before lines exist.
		if (checkLineCount()==0)
			return false;
		Enumeration comps = getChildren();
		Object c = null;
		// The counter holds containers whose weight equals -1. The result is true only when that
		// count equals the line count, for example 3 lines with all 3 weights at -1.
		int weight_not_zero_count=0;
		while (comps.hasMoreElements()) {
			c = comps.nextElement();
			if (c instanceof LineContainer)			
				if (((LineContainer)c).getWeight()==-1)
					weight_not_zero_count++;
		}
		if (weight_not_zero_count==checkLineCount()) 
			return true;
		return false;

	}


	/**
	 * Runs after each line is created while registered. It syncs MyLineitemsData with the current
	 * lines and sets hasupdateMyLineitemsDataInfo for onselectFeatureSet7861 to act on.
	 */
	private void checkVoiceMailStateWhenCreateLine() {
		int lineCount=0;
		lineCount=checkLineCount();

		if (lineCount==0||lineCount!=CallAgent.getInstance().getAllLines().length)
			return ;

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailState","isMCVM ="+isMCVM );
			TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailState","getMissedPageState ="+getMissedPageState() );
		}
		if (MyLineitemsData!=null)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailState","MyLineitemsData is not null");
			}

			// A length mismatch forces a rebuild. With equal lengths, compareMyLineitemsDataInfo
			// rebuilds only if some line number or directory number differs.
			if (lineCount!=MyLineitemsData.length)
			{

				updateMyLineitemsDataInfo(lineCount);
			}

			else{
				compareMyLineitemsDataInfo(lineCount);
			}	
			updateMCVMInfo();
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailState","MyLineitemsData is null");
			}
			updateMCVMInfo();

		}
		// Creating a line resets the page-open flag to false.
		if (getMissedPageState())
		{
			setMissedPageState(false); 
		}
		int i=0;
		int vm_total=0;
		boolean has_voice_mail = false;
		int num = 0;
		for (i=0;i<lineCount;i++){
			byte mwiPolicy = SipLineProperty.getInstance(i + 1).msgWaitingLampPolicy;
			if ( checkVoiceMailState(i) && mwiPolicy > 1) {
				num++;
			}
			// The voicemail total adds up the count of every line, whatever its lamp policy, while
			// num counts only lines with policy above 1.
			vm_total += checkVoiceMailCount(i);
		}
		if (num > 0)
			has_voice_mail = true;

		setAllLineMissedCallCount();

		// The net result is that the flag is true when there are missed calls, or when a voicemail
		// line has a total above zero. For example, voicemail with vm_total 0 and no missed calls
		// leaves it false.
		if ( has_voice_mail) {
			if (vm_total>0|| AllLine_missed_call_cnt >0) {
				hasupdateMyLineitemsDataInfo=true;
			}else{
				hasupdateMyLineitemsDataInfo=false;
			}
		}
		else
		{
			hasupdateMyLineitemsDataInfo=false;
			if ( AllLine_missed_call_cnt > 0) {
				hasupdateMyLineitemsDataInfo=true;
			}
		}

	}


	/**
	 * Opens the missed call page when all lines are idle and a page is pending.
	 */
	protected void checkMissedCallPage()
	{
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),"checkMissedCallPage"," checkAllLineWeight" + " =" + checkAllLineWeight());
		}
		// Nothing happens unless every line container has weight -1.
		if (checkAllLineWeight())
		{
			// A page was open before. It is reopened when not predialing and not already showing,
			// and isMCVM is forced to true so that onactivated_MCVM passes its own check.
			if ( getMissedPageState()) 
			{
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),"checkMissedCallPage"," we already have a missed call page before");
				}
				if (!PredialModel.isPreDial) {
					if (isMCVMprompts()){
						return;
					}
					isMCVM=true;
					onactivated_MCVM();
				}
			}
			else  if (isMCVM)
			{
				if( isMCVMprompts() ) 
					return;
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),"checkMissedCallPage"," open a missed call page");
				}
				onactivated_MCVM();
			}
		}
	}


	/** 
	 * Set the selected caller highlighted in CallerListDisplay.
	 * @param  dn   String, the caller's directory number.
	 */
	protected void highlite(String dn) {
		// check to see if an active dialog is shown already
		if( isShowingCrossLinePrompts()||isShowingFIPSModel()||isMCVMprompts())
		{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"highlite","cannot override active dialog!");
			}
			return;
		}
		UnregStatus uregCC = getUregChild();
		if( uregCC != null )
		{
			// While unregistered, the unregistered window is shown and highlighting stops. Once
			// registered, that window is hidden and its child removed before highlighting goes
			// ahead.
			if (!registerState.look()) {
				Skin.WINDOW_UNREGI.show();
				return;
			}
			else {
				Skin.WINDOW_UNREGI.hide();
				removeChild(uregCC.getName());
			}

		}
		super.highlite(dn);
		startKeyEvents();            

	}    

	/**
	 * Precondition: MyLineitemsData must be non-null. Each current line gets a fresh record, which
	 * is used only to read its line number and directory number.
	 */
	protected  void compareMyLineitemsDataInfo(int lineCount) {    
		if ( lineCount == 0){
			return ;
		}
		int index=0;
		boolean flag=false;
		Enumeration comps = getChildren();
		Component c = null;
		LineItemDisplay lid = null;
		MissedCallVMFactory.MyData []  MyLineitemsData_on_common=null;

		MyLineitemsData_on_common=new MissedCallVMFactory.MyData[lineCount];

		int line_no;
		String dn; 
		int same_cnt=0;

		while (comps.hasMoreElements()) {
			c = (Component) comps.nextElement();
			if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) {
				int i=0;
				lid = (LineItemDisplay) c.getView().getControl().getItemDisplay();
				line_no=((LineModel)c.getModel()).getLineInstance();
				MyLineitemsData_on_common[index]  = new MissedCallVMFactory.MyData(line_no,lid) ;
				line_no= MyLineitemsData_on_common[index].line_no;
				dn= MyLineitemsData_on_common[index].dn;

				for (i=0; i<MyLineitemsData.length; i++) {
					// A line matches when both its line number and its directory number (ignoring
					// case) equal one existing entry. For example, with 2 lines where the second
					// has a new number, same_cnt is 1 and the array is rebuilt.
					if ((line_no == MyLineitemsData[i].line_no)&&(MyLineitemsData[i].dn.equalsIgnoreCase(dn))) {
						same_cnt++;
						break;
					}
				}
				index++;
			}
		}
		if ( same_cnt != lineCount )
			flag=true;
		if (flag) {
			updateMyLineitemsDataInfo(lineCount);
		}
	}

	// get whether there is a call active
	// if return true: has a call active

	public boolean getAllLinecall(){

		// Returns true only when calls exist and at least one is not REMOTEINUSE. No calls, or 3
		// calls all remote-in-use, both give false.
		boolean bb=false;
		CallInfoIF[] calls=CallAgent.getInstance().getAllCallsOnAllLines();
		int num=getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE);
		if ( calls.length > 0){
			if (calls.length==num)
			{
				bb=false;
			}else {
				bb=true;
			}

		}

		return bb;
	}

	protected  boolean getMissedPageState() {
		boolean value=false;
		BooleanProperty  miss_page_state =
			(BooleanProperty)SystemManager.getPropertyManager().
			getProperty(MISSCALL_PAGE_STATE);
		// Relies on onInitialize having created the property.
		value=miss_page_state.getValue();
		return value;
	}


	protected void onactivated_MCVM( ) {


		int lineCount =checkLineCount();

		// The page only opens when all line displays exist.
		if (lineCount==0||lineCount!=CallAgent.getInstance().getAllLines().length)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onactivated_MCVM"," return missed call page");
			}
			return ;
		}
		// getAllLinecall and hasAllLineRemoteInusecall both return false only when there are no
		// calls at all, so the page opens only on an idle, registered phone that is not predialing
		// or showing call-ended, with every line weight at -1.
		if ( isMCVM&&(!getAllLinecall())&&(!PredialModel.isPreDial)&&(!isShowingCallEnded())&& isRegistered&&(!hasAllLineRemoteInusecall())&&(checkAllLineWeight())){
			openMCVM();
		}
	}
	/**
	 * Static and the opposite case of getAllLinecall: true only when calls exist and every one is
	 * REMOTEINUSE.
	 */
	public static boolean hasAllLineRemoteInusecall() {
		int num=getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE);
		boolean hasInuse=false;
		CallInfoIF[] calls=CallAgent.getInstance().getAllCallsOnAllLines();
		if ( calls.length > 0){
			if (calls.length==num)
			{
				hasInuse=true;
			}else
				hasInuse=false;

		}

		return hasInuse;
	}

	protected final void onMyPerformAction(int action, Object params, Object source) {
		switch(action){    

		// Events from the page and related components are dispatched here.
		case CallUiHmvcEvents.MISSEDCALLVMPAGE_CHECK_7811: 

			checkMissedCallPage() ;
			break;
		case CallUiHmvcEvents.MISSEDCALLVMPAGE_REMOVE_7811:
			if (isMCVMprompts())
				removeVMpage();
			break;
        // Marks that the next digit comes from the page, so that predial will open the dialer.
        // predial clears the mark.
        case CallUiHmvcEvents.SET_MCVM_TO_DIAL_FLAG_7811:
            iskeyfrommcvm = true;
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "SET_MCVM_TO_DIAL_FLAG_7811", "SET_MCVM_TO_DIAL_FLAG_7811=" + iskeyfrommcvm);
            }
            break;

        case CallUiHmvcEvents.RETURN_MCVM_TO_DIAL_7811:
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"RETURN_MCVM_TO_DIAL_7811", "iskeyfrommcvm=" +iskeyfrommcvm);
			}
            // isMCVM is set first, but removeVMpage clears it again if the page is open, so it
            // stays true only when no page exists.
            isMCVM=true;
            removeVMpage();
            if (iskeyfrommcvm){
                // keys 11 and 12 are mapped to the keypad keys "0" and "11"
                if(((Integer)source).intValue()==11)
                {
                	// source must be an Integer. For example, 11 minus 11 gives key "0", 12 minus
                	// 1 gives "11", and any other value such as 5 is passed as "5".
                	processKeyDownEvent(KeypadKey.getKey(String.valueOf(((Integer)source).intValue()-11)));
                	break;
                }
                if(((Integer)source).intValue()==12)
                {
                	processKeyDownEvent(KeypadKey.getKey(String.valueOf(((Integer)source).intValue()-1)));
                	break;
                }
                processKeyDownEvent(KeypadKey.getKey(String.valueOf(((Integer)source).intValue())));
            }
            break;
            
		default:
			break;
		}
	}

	/**
	 * To start the predial 
	 */
	protected void predial(String dn) {
		// Synchronized, so that the source flags are checked and cleared together.
		synchronized (this)
		{
			// Only key presses flagged as coming from the call UI or the missed-call page start a
			// dialer. Both flags are cleared even when onhook dialing is unavailable.
			if( iskeyfromcallui || iskeyfrommcvm ) {
				if(onhookDialAvailable){
					taskBarDisplay("");
					Component cc = (Component) new Dialer(getApplicationProxy(), dn); 
					dialerName = cc.getName();
					// The dialer window is placed at the first line's location.
					Rect[] lineLocations = Skin.getLineLocations();
					Skin.WINDOW_LINE.setRect(lineLocations[0]);
					(this).addChild(cc);
					openChild(cc.getName());
					getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
					getApplicationProxy().reserveIdleToken(true);
				}
				iskeyfromcallui = false;// unset
				iskeyfrommcvm = false;
			}
		}
	}  

	protected void openMCVM() {
	  
		int vm_total=0;
		// Counts lines that have voicemail, not the messages, so 2 lines with 3 messages each give
		// 2.
		for (int i=0; i < MyLineitemsData.length;i++ ) {
			if (MyLineitemsData[i].has_voicemail ){
				vm_total++;
			}
		}
		setAllLineMissedCallCount();
		// With nothing to show, or with missed calls only and missed-call display not provisioned,
		// the page stays closed and both the flag and the property are cleared.
		if ((AllLine_missed_call_cnt==0)&&vm_total==0)
		{
			isMCVM=false;
			setMissedPageState(false); 
			return;
		}
		if (AllLine_missed_call_cnt > 0 && vm_total == 0 && !((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callhist.missedcallsprovisioned")).getValue())
		{
			isMCVM=false;
			setMissedPageState(false); 
			return;
		}
		MissedCallVMFactory fact=new MissedCallVMFactory();
		// mcvm must carry the current array before the factory builds the page from it.
		onPropertyChanged();
		Component cc1 = fact.createItem(fact,"",getApplicationProxy(), mcvm);
		// The application is marked inactive and the idle token reserved while the page is shown,
		// and the page-open property is committed true last.
		getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		getApplicationProxy().reserveIdleToken(true);
		highlited=false;
		addChild(cc1);
		openChild(cc1.getName());
		setMissedPageState(true);

	}                    

	/**
	 * onPropertyChanged
	 */
	public void onPropertyChanged()  {
		// The feature is created once and then only has its data re-pointed, because
		// updateMyLineitemsDataInfo swaps in a new array that the feature would otherwise not see.
		if ( mcvm == null){
			// create missed call page 		
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onPropertyChanged","mcvm == null");
			}
			mcvm = new ComponentFeature("MissedCallVM",true,0,"");
			mcvm.setData(MyLineitemsData); 
		}else {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"onPropertyChanged","mcvm is not null");
			}
			mcvm.setData(MyLineitemsData);
		}
	}

	protected void onselectFeatureSet7861(Feature[] featureSet) {
			// Runs on a feature set selection. It opens the page once, when lines are complete,
			// all weights are -1, and line creation left the pending flag set.
			int lineCount =checkLineCount();
			if (lineCount==0||lineCount!=CallAgent.getInstance().getAllLines().length)
			{
			return;
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),"onselectFeatureSet7861","hasupdateMyLineitemsDataInfo" + " =" + hasupdateMyLineitemsDataInfo);
		}
		if(checkAllLineWeight()&&hasupdateMyLineitemsDataInfo) {
			isMCVM=true;
			onactivated_MCVM();
			hasupdateMyLineitemsDataInfo=false;
		}
	}

	public void  removeVMpage( ) {
		// Looks up the page by its exact factory name, clears isMCVM, and asks the page to close
		// with the current records.
		Component cc1 = getChildByName(MissedCallVMFactory.getName());
		if ( cc1 != null) {
			isMCVM = false;
			cc1.getModel().performAction(CallUiHmvcEvents.CLOSE_7861_MCVM,this,MyLineitemsData);
		}
	}                

	/**
	 * Refreshes the missed count, then redraws the first child whose name starts with the factory
	 * name and marks the application inactive. Without such a child it does nothing.
	 */
	public void  reopenVMpage( ) {
		Component lineCComp = null;
		Enumeration comps = getChildren();
		Component cc = null;
		setAllLineMissedCallCount();
		while (comps.hasMoreElements()) {
			lineCComp = (Component)comps.nextElement();
			if (lineCComp.getName().startsWith(MissedCallVMFactory.getName())){
				cc = lineCComp;
				lineCComp = null;               
				cc.getModel().performAction(CallUiHmvcEvents.NOTIFY_MV_REDRAW_7861,this,MyLineitemsData);
				getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
				getApplicationProxy().reserveIdleToken(true);
				return;
			}
		}
	}


	public void updateMCVMInfo() {

		Enumeration comps = getChildren();
		Component c = null;

		LineItemDisplay lid = null;
		int line_no=0;
		int index=0;
		int lineCount =checkLineCount();
		if (lineCount==0||lineCount!=CallAgent.getInstance().getAllLines().length)
			return ;
		// First build: one record per line display, in child order. Voicemail data is taken from
		// the display when the policy is above 1, and is zero otherwise.
		if ( MyLineitemsData==null){        
			MyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
			while (comps.hasMoreElements()) {
				c = (Component) comps.nextElement();
				if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) {
					lid = (LineItemDisplay) c.getView().getControl().getItemDisplay();
					line_no=((LineModel)c.getModel()).getLineInstance();
					MyLineitemsData[index]  = new MissedCallVMFactory.MyData(line_no,lid) ;
					MyLineitemsData[index].mwiPolicy =lid.getMwiPolicy();
					if (MyLineitemsData[index].mwiPolicy>1) {
						MyLineitemsData[index].has_voicemail =lid.hasVoiceMail();
						MyLineitemsData[index].vm_cnt =lid.getVoiceMailCount();

					}                  
					else {
						MyLineitemsData[index].has_voicemail =false;
						MyLineitemsData[index].vm_cnt =0;
					}
					index++;
				}
			}
		}
		else                   
		{
			while (comps.hasMoreElements()) {
				c = (Component) comps.nextElement();
				if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) {
					int i=0;
					lid = (LineItemDisplay) c.getView().getControl().getItemDisplay();
					line_no=((LineModel)c.getModel()).getLineInstance();

					// Later calls update existing records matched by line number. The voicemail
					// lookups use line_no - 1 as the index, and a line without a matching record
					// is not added. Null slots are only traced.
					for (i=0; i<MyLineitemsData.length; i++) {
						if (MyLineitemsData[i]==null) {
							if (TraceDefaults.checkLevel(Level.DEBUG)) {
								TraceDefaults.traceInterface.debug(getClass().getName(),"updateMCVMInfo","------lineCount -" +  lineCount);
								TraceDefaults.traceInterface.debug(getClass().getName(),"updateMCVMInfo","----MyLineitemsData length -" +MyLineitemsData.length);
							}
						}
						else if (MyLineitemsData[i].line_no==line_no) {
							MyLineitemsData[i].mwiPolicy =lid.getMwiPolicy();
							if (MyLineitemsData[i].mwiPolicy>1) {
								MyLineitemsData[i].has_voicemail =checkVoiceMailState(MyLineitemsData[i].line_no-1);
								MyLineitemsData[i].vm_cnt =checkVoiceMailCount(MyLineitemsData[i].line_no-1);
							}   
							else {
								MyLineitemsData[i].has_voicemail =false;
								MyLineitemsData[i].vm_cnt =0;
							}
							 if (!MyLineitemsData[i].name.equalsIgnoreCase(lid.getDisplayText()))
							 {	 
								 MyLineitemsData[i].name =lid.getDisplayText();
							 }
							break;
						}

					}

				}
			}
		}
	}

	/**
	 * Static, so the value is shared by all instances and by callers that do not hold a model.
	 */
	public static int getlineInstanceOfMissedCall() {
		return preinstance;

	}


	public static void setlineInstanceOfMissedCall(int instance) {
		preinstance=instance;
	}


	/**
	 * Precondition: MyLineitemsData must be non-null. Builds a new array of lineCount records from
	 * the current lines and copies the voicemail flag and count from old records with the same
	 * directory number, ignoring case.
	 */
	protected  void updateMyLineitemsDataInfo(int lineCount) {    
		if ( lineCount == 0){
			return ;
		}

		int index=0;
		Enumeration comps = getChildren();
		Component c = null;
		LineItemDisplay lid = null;

		MissedCallVMFactory.MyData []  MyLineitemsData_on_common=null;

		MyLineitemsData_on_common=new MissedCallVMFactory.MyData[lineCount];

		int line_no;

		while (comps.hasMoreElements()) {
			c = (Component) comps.nextElement();
			if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) {
				int i=0;
				lid = (LineItemDisplay) c.getView().getControl().getItemDisplay();
				line_no=((LineModel)c.getModel()).getLineInstance();
				MyLineitemsData_on_common[index]  = new MissedCallVMFactory.MyData(line_no,lid) ;

				// All old records are scanned, so if two share a directory number the later one
				// wins. A line with a new number keeps whatever values the MyData constructor set.
				for (i=0; i<MyLineitemsData.length; i++) {

					if (( MyLineitemsData_on_common[index].dn.equalsIgnoreCase(MyLineitemsData[i].dn))) {
						MyLineitemsData_on_common[index].has_voicemail=MyLineitemsData[i].has_voicemail;
						MyLineitemsData_on_common[index].vm_cnt=MyLineitemsData[i].vm_cnt;
					}

				}
				index++;
			}
		}
		MyLineitemsData=null;
		MyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
		// Replaces the shared array. Callers holding the old reference, such as mcvm, must be
		// given the new one.
		System.arraycopy(MyLineitemsData_on_common, 0, MyLineitemsData, 0, lineCount);

	}




	protected void setMissedPageState(boolean state) {
		BooleanProperty  miss_page_state =
			(BooleanProperty)SystemManager.getPropertyManager().
			getProperty(MISSCALL_PAGE_STATE);
		// Commits the change so that the property's listeners see the new open-page state.
		miss_page_state.setValue(state);
		miss_page_state.commit();    
	}



	//update AllLine_missed_call_cnt

	private void setAllLineMissedCallCount() 
	{
		// Reset first, so an empty history always yields 0 whatever the lines report. Otherwise
		// the value is the sum of every line's missed count, for example 2 + 0 + 5 = 7.
		AllLine_missed_call_cnt=0;
		if (history.getCalls().length==0)
		{  
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"setAllLineMissedCallCount","missed call history length == 0");
			}
			return ;				
		}
		int call_history_missed_cnt=0;
		//update call_history_missed_cnt
		Enumeration comps = getChildren();
		Component c = null;
		LineItemDisplay lid = null;
		while (comps.hasMoreElements())
		{
			c = (Component) comps.nextElement();
			if(c.getView().getControl().getItemDisplay().getClass()==LineItemDisplay.class) 
			{
				lid = (LineItemDisplay) c.getView().getControl().getItemDisplay();
				call_history_missed_cnt+=lid.getMissedCallCount();
			}
		}
		//update  AllLine_missed_call_cnt
		AllLine_missed_call_cnt=call_history_missed_cnt;

	}


	protected class MyCallAgentListener7811
	extends OverviewModel.MyCallAgentListener
	{
		protected MyCallAgentListener7811() {
			super();
		}

		public void createLine(int i, LineFeature f, Feature lineFeature, ILine l) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"createLine(7811)","createLine message");
			}
			// createLine events that arrive before the call agent is ready are dropped.
			if(!CallAgent.getInstance().getCallAgentState()){
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(),"?","createLine(7811) when CallAgent is not ready yet! Ignore the consequent handling");
				}
				return;
			}
			OverviewModel7811.this.handleCreateLine(i, f, lineFeature, l);
		}
	}
}
