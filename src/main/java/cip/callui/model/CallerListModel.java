/*
 * Builds a menu of the calls that one call-control action can apply to, such as answer, resume,
 * pick up, transfer, conference, divert or barge. The constructor copies the calls and settings
 * from the feature's CallerList.MyData. Each rebuild, in initialize and on update or delete
 * events, runs updateCallListTpye to count call states and pick the list type. It then filters the
 * calls into menu items, can reorder them by precedence, and closes the list when nothing
 * qualifies. A row or soft-key choice goes through featureInvoked, which sends a command to the
 * chosen call's proxy and arms a timer; removeMeWithCallChanged then watches later events to stop
 * that wait.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.NavigationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.model7861.CallList7861ItemDisplay;
import cip.comp.ListItemDisplay;
import cip.callui.market.LineModel;
import cip.callui.market.OverviewModel;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.setg.CallerItem;
import cip.setg.DrawInfo;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.BooleanValue;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class CallerListModel extends MenuModel{
	/**
	 * The action that asked for the list. updateCallListTpye compares it against
	 * CallControlFeature constants to choose the list type, and may replace it during
	 * initialization. The divert path passes it unchanged to the chosen call's proxy.
	 */
	private CallControlFeature ccf;
	
	/**
	 * The current list kind, one of the TYPE_ constants. updateCallListTpye overwrites it on every
	 * rebuild, and it drives the title, the soft keys and which call states are listed.
	 */
	private int callerListType = TYPE_RESUME;
	
	/**
	 * Holds the list type while createCallList briefly switches an all-calls list to TYPE_BARGE
	 * for a remote-in-use row. The barge branch restores it and resets this field to TYPE_BARGE.
	 */
	private int callerListType_bac = TYPE_BARGE;

	/**
	 * Zero means the list spans all lines. In that case the title uses a dedicated phrase, each
	 * label gets its line number appended, and updateCallList reads the overview's full call set.
	 */
	private int linePosition;
	private String lineLabel;

	/**
	 * The calls this list is built from.
	 */
	private List myCallOrder = null;
	
	/**
	 * Result of the last updateCallListTpye run; when false, createCallList closes the model
	 * instead of filling it.
	 */
	private boolean showCallerList = false;
	
	/**
	 * True only inside initialize. It lets updateCallListTpye apply first-open rules that rewrite
	 * ccf and prefer the resume list for soft-key input.
	 */
	private boolean preinit = false;

	/**
	 * Only INPUT_TYPE_LINEKEY or INPUT_TYPE_SOFTKEY allow a list to show; the initial -1 makes
	 * updateCallListTpye hide it.
	 */
	private int inputType = -1;
	
	/**
	 * The call a command was last sent to. Together with orignState, it lets
	 * removeMeWithCallChanged recognise the event reporting that call's new state.
	 */
	protected CallComponentFeature waitCallFeature = null;
	
	/**
	 * State of waitCallFeature at the moment the command was sent; an update showing any other
	 * state ends the wait.
	 */
	protected int orignState = -1;
	
	public static final int INPUT_TYPE_LINEKEY = 1;

	public static final int INPUT_TYPE_SOFTKEY = 2;
	
	public static final int TYPE_ANSWER = 1;

	public static final int TYPE_RESUME = 2;
	
	public static final int TYPE_REMOTE_RESUME = 3;

	public static final int TYPE_PICK_UP = 4;

	public static final int TYPE_REMOTE_PICK_UP = 5;
	
	public static final int TYPE_CONFERENCE = 6;
	
	public static final int TYPE_TRANSFER = 7;

	public static final int TYPE_DIVERT = 8;
	
	public static final int TYPE_BARGE = 9;
	
	public static final int TYPE_ALLLIST = 10;

	public static final int TYPE_CALLS_PICK_UP = 11;

	/**
	 * No pending close; update and delete events rebuild the list normally.
	 */
	private static final int NO_CLOSE = -1;

	/**
	 * Pending close ended by the next update or delete event for any call.
	 */
	private static final int CLOSE_TYPE_ANY_FEATURE_CHANGE = 1;

	/**
	 * Pending close ended only by an event for waitCallFeature whose state differs from
	 * orignState.
	 */
	private static final int CLOSE_TYPE_SPECIFIC_FEATURE_CHANGE = 2;

	private int closeType = NO_CLOSE;
	
	/**
	 * A single mutable holder shared by reference with every listed call's feature. Resetting it
	 * at the start of a rebuild changes what all those features read.
	 */
	private BooleanValue isPrecedenceList = new BooleanValue(false);
	
	/**
	 * All values come from the CallerList.MyData attached to feat, so that data must be of that
	 * type.
	 */
	CallerListModel(MenuItems menuItems, String name, String mainTitle,  ItemComponentInterface owner, Feature feat)
	{		
		super(name, menuItems, mainTitle, owner, feat);
		theComponent = owner;
		highlited = true;
		// ccf is read from the data's ListState; the call list is copied below so that adding and
		// removing rows here leaves the caller's list untouched.
		ccf = ((CallerList.MyData)feat.getData()).ListState;
		myCallOrder = newCallList(((CallerList.MyData)feat.getData()).callList);
		linePosition = ((CallerList.MyData)feat.getData()).linePosition;
		inputType = ((CallerList.MyData)feat.getData()).inputType;
		lineLabel =((CallerList.MyData)feat.getData()).lineLabel;
	}
	/**
	 * Copies the calls into a fresh DoublyLinkedList in the same order, and returns null when the
	 * source list is empty.
	 */
	private List newCallList(List callList) {
		List newCallList = new DoublyLinkedList();
		ListIterator iter = callList.listIterator();
		if (callList.size() > 0) {
			while (iter.hasNext()) {
				newCallList.add(iter.next());
			}
			if (newCallList.size() > 0) {
				return newCallList;
			}
		}
		return null;
	}
	/**
	 * preinit brackets the first build so that type selection applies its first-open rules. The
	 * timer is created before the list so that any later close wait finds it ready. The base
	 * initialize runs only after the menu items exist.
	 */
	protected void initialize() {
		preinit = true;	
		timerInitialize();		
		createCallList();
		super.initialize();				
		preinit = false;
	}	
	
	protected void activate() {
		// Tells the overview which line currently shows a caller list; myRemoveMe later resets
		// this with -1.
		OverviewModel.showCallerList(linePosition);
		super.activate();
	}
	
	/**
	 * Picks the title phrase for the current list type. Transfer and conference use an empty
	 * argument and return early. The all-calls title applies only on the XX1X skin, and any
	 * unmatched type leaves the title empty.
	 */
	protected void setTitle() {
		String title = "";
		if (callerListType == TYPE_ANSWER) {
			if (linePosition == 0) {		
				title = PhraseTags.getPhraseText(1439);
			}
			else {
				title = PhraseTags.SELECT_CALL_TO_ANSWER_S.toString(lineLabel);
			}
		} else if (callerListType == TYPE_RESUME) {
			title = PhraseTags.SELECT_CALL_TO_RESUME_S.toString(lineLabel);
		} else if (callerListType == TYPE_REMOTE_RESUME) {
			title = PhraseTags.SELECT_CALL_TO_RESUME_S.toString(lineLabel);
		} else if (callerListType == TYPE_TRANSFER) {
			setTitle(PhraseTags.SELECT_CALL_TO_TRANSFER_TO_S.toString(""));
            return;			
		} else if (callerListType == TYPE_CONFERENCE) {
			setTitle(PhraseTags.SELECT_CALL_TO_CONFERENCE_WITH_S.toString(""));
			return;		
		} else if (callerListType == TYPE_PICK_UP
				|| callerListType == TYPE_REMOTE_PICK_UP) {
			title = PhraseTags.SELECT_CALL_TO_PICK_UP_S.toString(lineLabel);
		} else if (callerListType == TYPE_CALLS_PICK_UP) {
			title = PhraseTags.SELECT_CALL_TO_PICK_UP_S.toString(lineLabel);
		} else if (callerListType == TYPE_DIVERT) {
			if (linePosition == 0) {		
				title = PhraseTags.getPhraseText(1440);
			}
			else {
				title = PhraseTags.SELECT_CALL_TO_DIVERT_S.toString(lineLabel);
			}
		} else if (callerListType == TYPE_BARGE) {
			title = PhraseTags.SELECT_CALL_TO_BARGE_S
					.toString(lineLabel);
		} else if (callerListType == TYPE_ALLLIST && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
			title = PhraseTags.SELECT_CALL_TO_RESUME_S.toString(lineLabel);
		}
		// Both branches set the same title, so linePosition affects only the phrase chosen above.
		if (linePosition == 0) {
			setTitle(title);
		} else {			
			setTitle(title);
		}
	}
	
	/**
	 * Builds the soft keys. Slot 0 is always an enabled Cancel, and the other slots depend on the
	 * list type and, on the XX1X skin, on the highlighted call's state. Slots that no branch fills
	 * stay null, e.g. a connected call in the XX1X all-calls list yields only Cancel. The array is
	 * re-read on NAV_UP and NAV_DOWN.
	 */
	protected Feature[] getFeatures() {
		Feature[] menuFeatures = null;
		// The XX1X skin has room for four soft keys, where other skins have three.
		if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
			menuFeatures = new Feature[4];
		} else {
			menuFeatures = new Feature[3];
		}
		
		menuFeatures[0] = Features.createApplicationFeature(Features.CANCEL, 1016);
		menuFeatures[0].setEnabled(true);
		CallControlState state = null;
		if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			// With nothing highlighted yet, the first row's call decides the state, so the menu
			// must already hold at least one item.
			if(highlitedName == null ){				
				CallComponentFeature feature =
				 		((CallerItem.MyData) ((MenuItem)theMenu.itemMenuList.get(0)).data).
						callFeature;
				if(feature == null)
					state = null;
				else
					state = CallControlState.getState(feature.getState());
			}
			else{
				CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;	
				if(feature == null)
					state = null;
				else
					state = CallControlState.getState(feature.getState());
				
				
			}
		}		
		if (callerListType == TYPE_RESUME) {
			menuFeatures[1] = Features.createApplicationFeature(Features.RESUME, 1016);
			menuFeatures[1].setEnabled(true);
		} else if (callerListType == TYPE_REMOTE_RESUME) {				
			// On the XX1X skin, a remote-held call gets Resume, Details and New Call; these three
			// are created without an explicit setEnabled.
			if(state == CallControlState.REMOTEHOLD && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){							
				menuFeatures[1] = Features.createApplicationFeature(Features.RESUME, 1016);
				menuFeatures[2] = Features.createApplicationFeature(Features.DETAILS, 1016);
				menuFeatures[3] = Features.createApplicationFeature(Features.NEW_CALL, 1016);										
			}else{
				menuFeatures[1] = Features.createApplicationFeature(Features.RESUME, 1016);
				menuFeatures[1].setEnabled(true);			
			}
		} else if (callerListType == TYPE_ANSWER) {
			menuFeatures[1] = Features.createApplicationFeature(Features.ANSWER, 1016);
			menuFeatures[1].setEnabled(true);
		} else if (callerListType == TYPE_PICK_UP) {
			menuFeatures[1] = Features.createApplicationFeature(Features.SELECT, 1016);
			menuFeatures[1].setEnabled(true);			
			menuFeatures[2] = Features.createApplicationFeature(Features.DIVERT, 1016);
			menuFeatures[2].setEnabled(true);
		} else if (callerListType == TYPE_REMOTE_PICK_UP || callerListType == TYPE_BARGE) {				
			// On the XX1X skin, a remote-in-use call gets New Call, the shared CBARGE feature with
			// integer data 32, and Details. Because CBARGE is a static, its enabled state and data
			// are set on the shared object.
			if(state == CallControlState.REMOTEINUSE && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				menuFeatures[1] = Features.createApplicationFeature(Features.NEW_CALL, 1016);
				menuFeatures[2] = CallControlFeature.CBARGE;
				menuFeatures[2].setEnabled(true, false);
				menuFeatures[2].setData(new Integer(32));
				menuFeatures[3] = Features.createApplicationFeature(Features.DETAILS, 1016);
			}else{
				menuFeatures[1] = Features.createApplicationFeature(Features.SELECT, 1016);
			}
			menuFeatures[1].setEnabled(true);			
		} else if (callerListType == TYPE_CONFERENCE) {
			menuFeatures[1] = Features.createApplicationFeature(Features.CONFERENCE, 1016);
			menuFeatures[1].setEnabled(true);
		} else if (callerListType == TYPE_TRANSFER) {
			menuFeatures[1] = Features.createApplicationFeature(Features.TRANSFER, 1016);
			menuFeatures[1].setEnabled(true);
		} else if (callerListType == TYPE_DIVERT) {
			menuFeatures[1] = Features.createApplicationFeature(Features.DIVERT, 1016);
			menuFeatures[1].setEnabled(true);
		} else if (callerListType == TYPE_ALLLIST && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {				
			if(state == CallControlState.REMOTEHOLD && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){							
				menuFeatures[1] = Features.createApplicationFeature(Features.RESUME, 1016);
				menuFeatures[2] = Features.createApplicationFeature(Features.DETAILS, 1016);
				menuFeatures[3] = Features.createApplicationFeature(Features.NEW_CALL, 1016);										
			}else if(state == CallControlState.REMOTEINUSE && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				menuFeatures[1] = Features.createApplicationFeature(Features.NEW_CALL, 1016);
				menuFeatures[2] = CallControlFeature.CBARGE;
				menuFeatures[2].setEnabled(true, false);
				menuFeatures[2].setData(new Integer(32));
				menuFeatures[3] = Features.createApplicationFeature(Features.DETAILS, 1016);
			}else if (state == CallControlState.LOCALHOLD && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				menuFeatures[1] = Features.createApplicationFeature(Features.RESUME, 1016);
			}else if (state == CallControlState.CONNECTED && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				// a connected call gets no extra option
			}else{
				menuFeatures[1] = Features.createApplicationFeature(Features.SELECT, 1016);
				menuFeatures[1].setEnabled(true);
			}
		}
		return menuFeatures;
	}

	/**
	 * Routes both row selection and soft keys for the highlighted call. Most branches send one
	 * command to the call's proxy, deactivate, and arm a delayed close that waits for that call's
	 * state to change. Cancel closes at once, while Divert and Details leave the list open.
	 */
	protected void featureInvoked(Feature feat, int keyOption) {		
		// A NavigationFeature means the row itself was selected. For conference and transfer lists
		// the action is fixed; for other types it follows the call's state, as in SELECT below.
		if (feat instanceof NavigationFeature) {
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if (feature == null) {
				return;
			}
			CallControlState state = CallControlState.getState(feature
					.getState());			
			if (callerListType == TYPE_CONFERENCE) {
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
				willRemoveMeWaitCallChanged(feature);
			}else if (callerListType == TYPE_TRANSFER) {
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.TRANSFER, 0);
				willRemoveMeWaitCallChanged(feature);
			} else if (callerListType == TYPE_DIVERT) {
				// Divert forwards the original ccf rather than a fixed command and arms no close
				// wait.
				feature.getCallCommandProxy().featureInvoked(ccf, 0);
			} else {
				if (callerListType == TYPE_ANSWER && !Skin.IS_7811_MODEL) {
					LineModel.show_all_call_list = false;
				}
				// A ringing call is answered, a held or hold-reverted call is resumed, and a
				// remote-in-use call is barged; calls in any other state get no command.
				if (feature != null && state == CallControlState.RINGIN) {
					feature.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
					willRemoveMeWaitCallChanged(feature);
				}else if (feature != null
						&& (state == CallControlState.LOCALHOLD
								|| state == CallControlState.REMOTEHOLD
								|| state == CallControlState.HOLDREVERTED)) {
					feature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);	
					willRemoveMeWaitCallChanged(feature);
				}else if(feature != null && state == CallControlState.REMOTEINUSE){
					feature.getCallCommandProxy().featureInvoked(CallControlFeature.BARGE, 0);
					willRemoveMeWaitCallChanged(feature);
				}
			}
		}else if(feat.getData().equals(Features.CANCEL)){
			super.deactivated();
			// Divert and answer lists clear the all-calls flag in LineModel before closing.
			if(callerListType == TYPE_DIVERT || callerListType == TYPE_ANSWER)
				LineModel.show_all_call_list = false;
			myRemoveMe();
		}else if (feat.getData().equals(Features.RESUME)) {
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;			
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);	
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if (feat.getData().equals(Features.TRANSFER)) {			
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.TRANSFER, 0);
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if (feat.getData().equals(Features.CONFERENCE)) {			
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.JOIN, 0);
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if (feat.getData().equals(Features.SELECT)) {			
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			CallControlState state = CallControlState.getState(feature
					.getState());
			if(feature != null && state == CallControlState.RINGIN){
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
			}
			else if(feature != null && (state == CallControlState.LOCALHOLD||state == CallControlState.REMOTEHOLD
							|| state == CallControlState.HOLDREVERTED)){
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);			
			}
			else if(feature != null && state == CallControlState.REMOTEINUSE){
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.BARGE, 0);			
			}
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if (feat.getData().equals(Features.ANSWER)) {			
			if(callerListType == TYPE_ANSWER && !Skin.IS_7811_MODEL)
				LineModel.show_all_call_list = false;
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if (feat.getData().equals(Features.DIVERT)) {			
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(ccf, 0);			
		}else if(feat.equals(CallControlFeature.CBARGE) && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.CBARGE, 0);	
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}else if(feat.getData().equals(Features.NEW_CALL) && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			if(feature != null)
				feature.getCallCommandProxy().featureInvoked(CallControlFeature.NEW_CALL, 0);	
			super.deactivated();
			willRemoveMeWaitCallChanged(feature);
		}
		else if(feat.getData().equals(Features.DETAILS) && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			CallComponentFeature feature = ((CallerItem.MyData) ((MenuItem)getListItem(highlitedName)).data).callFeature;
			handleCalllistDetail(feature);
			
		}        	
	}	
		
	/**
	 * Opens a CallerDetails child for one call. The row label is the calling party for inbound
	 * calls and the called party for outbound calls, using the number when the name is empty and
	 * leaving it empty for other call types. The child receives the current soft keys and the
	 * call, with the emergency flag fixed at false.
	 */
	private void handleCalllistDetail(CallComponentFeature feature){
		MenuItem item1;				

		boolean bEmgCallDetailFlag = false;
		String emgCallStateNumberStr = "";
		
		WiDebug.print(this);
		CallFeature callData = null;
		String CallerName = "";
		callData = (CallFeature) feature.getData();
		if(callData.getCallType() == CallType.INBOUND){											
			if(callData.getCallingParty().partyName.equals("")){
				CallerName = callData.getCallingParty().partyNumber;
			}else{
				CallerName = callData.getCallingParty().partyName;
			}
		}else if (callData.getCallType() == CallType.OUTBOUND) {
			if(callData.getCalledParty().partyName.equals("")){
				CallerName = callData.getCalledParty().partyNumber;
			}else{
				CallerName = callData.getCalledParty().partyName;
			}
		}
		
		
		CallerDetails.MyData callDetailData = 
			new CallerDetails.MyData(this.getDynamicFeatures(), feature, bEmgCallDetailFlag, emgCallStateNumberStr);
		MenuItems newItem = new MenuItems(CallerDetails.getName());
		
		// The CallerDetails class is loaded by name on first use and cached in the static
		// callerDetailsClass.
		item1 = new MenuItem(CallerName, feature, (callerDetailsClass != null ? callerDetailsClass : (callerDetailsClass = loadClass("cip.callui.model.CallerDetails"))), "", DrawInfo.drawInfo);		
		newItem.itemMenuList.add(item1);		

		CallerDetails callDetails = new CallerDetails();
		// Highlighting is dropped and the application is marked active, with an idle token
		// reserved, before the child is added and opened.
		highlited = false;
		ComponentFeature item1feat =
				 new ComponentFeature(CallerDetails.getName(), true, 0, callDetailData);
		Component callDetailComp = callDetails.createItem(newItem, "", getApplicationProxy(), item1feat);
		
		
		getApplicationProxy().setApplicationActive(
				true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		getApplicationProxy().reserveIdleToken(true);
		addChild(callDetailComp);
		openChild(callDetailComp.getName());			
	}
	
	/**
	 * A line-specific list takes the given calls; the all-lines list (position 0) ignores the
	 * argument and reloads every call from OverviewModel. Either way the list is then rebuilt.
	 */
	protected void updateCallList(List newList) {
		if (linePosition != 0) {
			myCallOrder = newList;
		} else {
			myCallOrder = OverviewModel.allCalls.getAllCalls();
		}
		createCallList();
	}

	/**
	 * A pending close that this event satisfies cancels the timer and skips the rebuild. Otherwise
	 * a known call triggers a rebuild, and an unknown call is appended only when not INACTIVE. For
	 * example, a new RINGIN call arriving on the line is added and the list rebuilt.
	 */
	protected void updateCall(ListItemDisplay call) {		
		if(removeMeWithCallChanged((CallComponentFeature)call.getFeature())) return;
		CallControlState state = CallControlState.getState(((CallComponentFeature) call
				.getFeature()).getState());
		if (myCallOrder.contains(call)) {
			createCallList();
		}else{
			if(state != CallControlState.INACTIVE){
				myCallOrder.add(call);
				createCallList();					
			}
		}
	}
	
	/**
	 * The list is rebuilt only when the call was actually in myCallOrder.
	 */
	protected void removeCall(ListItemDisplay call) {
		if(removeMeWithCallChanged((CallComponentFeature)call.getFeature())) return;
		if (myCallOrder.remove(call)) {	
			createCallList();
		}
	}

	/**
	 * Rebuilds the menu from scratch. It resets the shared precedence flag, clears the items,
	 * recomputes the type and title, and adds one item per call whose state suits the type. It
	 * then optionally reorders by precedence and wires each item to this model. When no list
	 * should show, it closes the model.
	 */
	protected void createCallList() {
		isPrecedenceList.set(false);
		clearList();
		theMenu.itemMenuList.clear();

		updateCallListTpye();
		setTitle();

		ListIterator iter = myCallOrder.listIterator();
		MenuItem item1;
		if (showCallerList) {			
			while (iter.hasNext()) {
				ListItemDisplay callItem = (ListItemDisplay) iter.next();
				CallControlState state = CallControlState.getState(((CallComponentFeature) callItem
						.getFeature()).getState());
				// On the XX1X all-calls list, a remote-in-use call is handled by the TYPE_BARGE
				// branch. The barge branch restores the saved type right after adding the row, and
				// the title set above is unaffected.
				if(state == CallControlState.REMOTEINUSE && 
					callerListType == TYPE_ALLLIST && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
						callerListType_bac = callerListType;
						callerListType = TYPE_BARGE;
				}
				// Precedence is accumulated by OR before the label check, so a call whose label is
				// null still counts towards isPrecedenceList.
				isPrecedenceList.set(isPrecedenceList.get() || isPrecedenceCall(((CallComponentFeature) callItem.getFeature())));
				String listLable = getListLable(callItem);
				// A call with no feature or call data has no label and gets no row.
				if(listLable == null)
					continue;				
				if(callerListType == TYPE_DIVERT){
					// Divert lists every call except those remote-in-use, off-hook or ringing out.
					if(state != CallControlState.REMOTEINUSE
							&& state != CallControlState.OFFHOOK 
							&& state != CallControlState.RINGOUT){
						item1 = new MenuItem(state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}					
				}else if(callerListType == TYPE_ANSWER){
					if(state == CallControlState.RINGIN){
						item1 = new MenuItem(state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}					
				}else if(callerListType == TYPE_RESUME){
					if(state == CallControlState.HOLDREVERTED || state == CallControlState.LOCALHOLD){						
						// Resume rows are built with the constructor that takes no call state,
						// unlike every other branch.
						item1 = new MenuItem(listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
				}else if(callerListType == TYPE_REMOTE_RESUME){
					if(state == CallControlState.REMOTEHOLD){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
					
				}else if(callerListType == TYPE_PICK_UP){
					if(state == CallControlState.LOCALHOLD || state == CallControlState.HOLDREVERTED || state == CallControlState.RINGIN){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
				}
				else if(callerListType == TYPE_REMOTE_PICK_UP){
					// The remote pick-up list shows remote-held and remote-in-use calls together.
					if(state == CallControlState.REMOTEHOLD || state == CallControlState.REMOTEINUSE){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
				}else if (callerListType == TYPE_CONFERENCE || callerListType == TYPE_TRANSFER){
					if(state == CallControlState.LOCALHOLD || state == CallControlState.HOLDREVERTED){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
				} else if (callerListType == TYPE_BARGE) {
					if(state == CallControlState.REMOTEINUSE){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
						callerListType = callerListType_bac;
						callerListType_bac = TYPE_BARGE;
					}					
				}
				else if(callerListType == TYPE_ALLLIST && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
					if(state == CallControlState.HOLDREVERTED || state == CallControlState.LOCALHOLD
							|| state == CallControlState.CONNECTED || state == CallControlState.REMOTEINUSE || state == CallControlState.REMOTEHOLD){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}
				}
				else if(callerListType == TYPE_CALLS_PICK_UP){
					if(state == CallControlState.RINGIN){
						item1 = new MenuItem( state, listLable, new CallerItem.MyData(
								(CallComponentFeature) callItem.getFeature(),  
								callerListType), 
								(callerItemClass != null ? callerItemClass : (callerItemClass = loadClass("cip.setg.CallerItem"))), "",
								DrawInfo.drawInfo, 1261);
						theMenu.itemMenuList.add(item1);
					}					
				}
			}
			if(isPrecedenceList.get() == true) {
				reorderMenuItemsByPrecedence();
			}
			// Every surviving item is given the application proxy, this menu, the owning component
			// and the shared precedence holder, then collected into a new list for setList.
			ListIterator iterMenuItems = theMenu.itemMenuList.listIterator();
			List callerList = new DoublyLinkedList();
			while(iterMenuItems.hasNext()){
				MenuItem item = (MenuItem)iterMenuItems.next();
				item.setApplicationProxy(getApplicationProxy());
				item.setMenu(this);
				item.register(theComponent);
				// share the list-wide precedence flag with each call
				setMenuItemPrecedence(item,isPrecedenceList);				
				callerList.add(item);
			}			
			setList(callerList);
		} else {
			// For the all-lines list, LineModel's flag is cleared before the model removes itself.
			if(linePosition == 0){
				LineModel.show_all_call_list = false;
			}
				
			myRemoveMe();
		}
	}
	/**
	 * A stable bucket sort by precedence: exec override, then flash override, flash, override,
	 * priority, and all remaining levels last. Order within each bucket is kept. Example: [normal
	 * A, flash B, priority C, flash D] becomes [B, D, C, A]. itemMenuList is replaced by the new
	 * list object.
	 */
	protected void reorderMenuItemsByPrecedence(){
		List newList = new DoublyLinkedList();
		List newNormalList = new DoublyLinkedList();
		List newPriorityList = new DoublyLinkedList();
		List newOverrideList = new DoublyLinkedList();
		List newFlashList = new DoublyLinkedList();
		List newFlashOverrideList = new DoublyLinkedList();
		List newExecOverrideList = new DoublyLinkedList();
		if (theMenu.itemMenuList.size() > 0) {				
			for (int i = 0; i < theMenu.itemMenuList.size(); i++) {
				CallPrecedence precedence = ((CallFeature)((CallerItem.MyData)(((MenuItem) theMenu.itemMenuList
										.get(i)).data)).callFeature.getData()).getCallPrecedence();
				if(precedence.equals(CallPrecedence.EXEC_OVERRIDE)){
					newExecOverrideList.add((MenuItem)theMenu.itemMenuList.get(i));
				}else if(precedence.equals(CallPrecedence.FLASH_OVERRIDE)){
					newFlashOverrideList.add((MenuItem)theMenu.itemMenuList.get(i));
				}else if(precedence.equals(CallPrecedence.FLASH)){
					newFlashList.add((MenuItem)theMenu.itemMenuList.get(i));
				}else if(precedence.equals(CallPrecedence.OVERRIDE)){
					newOverrideList.add((MenuItem)theMenu.itemMenuList.get(i));
				}else if(precedence.equals(CallPrecedence.PRIORITY)){
					newPriorityList.add((MenuItem)theMenu.itemMenuList.get(i));
				}else{
					newNormalList.add((MenuItem)theMenu.itemMenuList.get(i));
				}				
			}
			if(newExecOverrideList.size() > 0){
				newList.addAll(newExecOverrideList);
			}
			if(newFlashOverrideList.size() > 0){
				newList.addAll(newFlashOverrideList);
			}
			if(newFlashList.size() > 0){
				newList.addAll(newFlashList);
			}
			if(newOverrideList.size() > 0){
				newList.addAll(newOverrideList);
			}
			if(newPriorityList.size() > 0){
				newList.addAll(newPriorityList);
			}
			if(newNormalList.size() > 0){
				newList.addAll(newNormalList);
			}					
			if(newList.size() > 0){
				theMenu.itemMenuList.clear();
				theMenu.itemMenuList = newList;
			}										
		}
	}
	/**
	 * Counts the calls per state, with HOLDREVERTED counted as a local hold. It then maps ccf and
	 * those counts to a list type and sets showCallerList. Every branch that finds no suitable
	 * call sets showCallerList to false and returns.
	 */
	protected void updateCallListTpye() {
		int localHoldCount = 0;
		int remoteHoldCount = 0;
		int ringInCount = 0;
		int connectedCount = 0;
		int remoteInUseCount = 0;

		CallControlState state;
		if (inputType != INPUT_TYPE_LINEKEY && inputType != INPUT_TYPE_SOFTKEY) {
			showCallerList = false;			
			return;
		}
        if ( ccf == null ) {
            showCallerList = false;            
            return;
        }
		ListIterator iter = myCallOrder.listIterator();
		while (iter.hasNext()) {
			ListItemDisplay callItem = (ListItemDisplay) iter.next();
			state = CallControlState.getState(((CallComponentFeature) callItem
					.getFeature()).getState());
			if (state == CallControlState.LOCALHOLD
					|| state == CallControlState.HOLDREVERTED) {
				localHoldCount++;
			} else if (state == CallControlState.REMOTEHOLD) {
				remoteHoldCount++;
			} 
			else if (state == CallControlState.RINGIN) {
				ringInCount++;
			}else if (state == CallControlState.CONNECTED) {
				connectedCount++;
			}else if (state == CallControlState.REMOTEINUSE) {
				remoteInUseCount++;
			}
		}

		// On first open only, transfer or conference falls back to resume when a call is ringing
		// in. Resume becomes barge when no call is ringing in or locally held but at least one is
		// remote-held or remote-in-use.
		if (preinit) {
			if(ccf.equals(CallControlFeature.TRANSFER) || ccf.equals(CallControlFeature.CONFERENCE)){
				if (ringInCount > 0)
					ccf = CallControlFeature.RESUME;
			}else if (ccf.equals(CallControlFeature.RESUME)) {
				if ((ringInCount + localHoldCount) <= 0 && (remoteHoldCount+remoteInUseCount) > 0)
					ccf = CallControlFeature.BARGE;
			} 
		}		
		// When ccf carries the integer data 31, the list becomes TYPE_DIVERT if at least one call
		// is ringing in, locally held, remote-held or connected. This check needs ccf's data to be
		// an Integer.
		if (ccf instanceof CallControlFeature
				&& ((Integer)ccf.getData()).intValue() == 31) {		
			if ((ringInCount + localHoldCount + remoteHoldCount + connectedCount) < 1) {
				showCallerList = false;				
				return;	
			} else {
				showCallerList = true;
				callerListType = TYPE_DIVERT;
			}
		}else if (ccf.equals(CallControlFeature.ANSWER)) {
			if (ringInCount < 1) {
				showCallerList = false;				
				return;
			} else {
				showCallerList = true;
				callerListType =TYPE_ANSWER;
			}
		} else if (ccf.equals(CallControlFeature.TRANSFER)) {
			if (localHoldCount < 1) {
				showCallerList = false;				
				return;
			} else {
				showCallerList = true;
				callerListType = TYPE_TRANSFER;
			}
		} else if (ccf.equals(CallControlFeature.CONFERENCE)) {
			if (localHoldCount < 1) {
				showCallerList = false;				
				return;
			} else {
				showCallerList = true;
				callerListType = TYPE_CONFERENCE;
			}
		} else if (ccf.equals(CallControlFeature.RESUME)) {
			if ((ringInCount + localHoldCount) < 1) {
				showCallerList = false;				
				return;
			} else {
				// On the XX1X skin, mixes of connected, locally held, remote-held and
				// remote-in-use calls give the combined all-calls list instead of a single-purpose
				// one.
				if( (connectedCount > 0 && remoteHoldCount > 0 && 
					( remoteInUseCount != 0 || localHoldCount != 0)||(localHoldCount > 0 && remoteHoldCount > 0) || (localHoldCount > 0 && remoteInUseCount > 0)) && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
					//New RESUME LIst with Details, New call, and Barge in options
					callerListType = TYPE_ALLLIST;
				}else{
					// Example: one locally held call and one ringing call. A soft key at first
					// open gives TYPE_RESUME; later rebuilds see ringInCount 1 and give
					// TYPE_PICK_UP, which lists both calls.
					if(inputType == INPUT_TYPE_SOFTKEY && preinit && localHoldCount > 0){
						callerListType =  TYPE_RESUME;	
					}else if (ringInCount == 0 && localHoldCount > 0) {
						callerListType =  TYPE_RESUME;
					} else {
						callerListType =  TYPE_PICK_UP;
					}
				}
				showCallerList = true;
			}
		}else if(ccf.equals(CallControlFeature.BARGE)){
			if ((remoteHoldCount + remoteInUseCount) < 1) {
				showCallerList = false;			
				return;
			} else {
				if( (connectedCount > 0 && remoteHoldCount > 0 && (remoteInUseCount != 0 || localHoldCount != 0)||(localHoldCount > 0 && remoteHoldCount > 0) || (remoteInUseCount > 0 && remoteHoldCount > 0)) && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
					//New RESUME LIst with Details, New call, and Barge in options
					callerListType = TYPE_ALLLIST;
				}else{
					// With no remote-held calls the list is for barging, and with no remote-in-use
					// calls it is for remote resume. Two or more remote-held calls plus one in use
					// also give remote resume, but only at first open. Any other mix gives remote
					// pick-up.
					if (remoteHoldCount == 0) {
						callerListType = TYPE_BARGE;
					} else if (remoteInUseCount == 0) {
						callerListType = TYPE_REMOTE_RESUME;
					} else if (remoteHoldCount > 1 && remoteInUseCount > 0 && preinit) {
						callerListType = TYPE_REMOTE_RESUME;
					} else {
						callerListType = TYPE_REMOTE_PICK_UP;
					}
				}
				showCallerList = true;
			}
		}else {
			showCallerList = false;
			return;
		}
	}

	/**
	 * The line of a call row: the rows are the call bubbles of the lines, those of the 16-line
	 * call list on that model.
	 */
	private static int lineInstanceOf(ListItemDisplay callItem) {
		if (callItem instanceof CallList7861ItemDisplay) {
			return ((CallList7861ItemDisplay) callItem).getLineInstance();
		}
		return ((CallItemDisplay) callItem).getLineInstance();
	}

	/**
	 * Returns null when the item, its feature or its call data is missing, and createCallList
	 * skips such calls. For a ringing forwarded call the label combines the calling and original
	 * parties through the S_FOR_S phrase; in any other state it shows only the calling party. Call
	 * types other than forward, inbound or outbound get an empty label.
	 */
	protected String getListLable(ListItemDisplay callItem) {
		if (callItem == null) {
			return null;
		}
		CallComponentFeature callComp = (CallComponentFeature) callItem.getFeature();
		if (callComp == null) {
			return null;
		}
		CallFeature callData = null;		
		callData = (CallFeature) callComp.getData();
		
		if (callData == null) {
			return null;
		}
		String CallerName = "";

		CallType callType = callData.getCallType();
		if(callType == CallType.FORWARD){
			String forward = null,callingName = null,originalName = null;			
			if(callData.getCallInfo().callingParty.partyName.equals("")){
				callingName = callData.getCallInfo().callingParty.partyNumber; 
			}else{
				callingName = callData.getCallInfo().callingParty.partyName;
			}
			if(callData.getOriginalParty().partyName.equals("")){
				originalName = callData.getOriginalParty().partyNumber; 
			}else{
				originalName = callData.getOriginalParty().partyName;
			}
			CallControlState state = CallControlState.getState(callComp.getState());
			if (state == CallControlState.RINGIN){
				forward = PhraseTags.S_FOR_S.toString(callingName,originalName);
				CallerName = forward;
			}else{
				CallerName = callingName;
			}				
		}else if(callType == CallType.INBOUND){
			if(callData.getCallInfo().callingParty.partyName.equals("")){
				CallerName = callData.getCallInfo().callingParty.partyNumber; 
			}else{
				CallerName = callData.getCallInfo().callingParty.partyName;
			}
		}else if(callType == CallType.OUTBOUND){
			if(callData.getCallInfo().calledParty.partyName.equals("")){
				CallerName = callData.getCallInfo().calledParty.partyNumber; 
			}else{
				CallerName = callData.getCallInfo().calledParty.partyName;
			}
		}
	 	if(linePosition == 0 && !Skin.IS_7811_MODEL){
	 		CallerName += new StringBuffer().append("(Line ").append(lineInstanceOf(callItem)).append(")").toString();
	 	}

		return CallerName;

	}
	
	/**
	 * Call notification method for components to perform an actions from.
	 *
	 * @param [in] action integer representing action to perform.
	 * @param [in] state object containing current state information. (may be null)
	 * @param [in] event object containing specific event information. (may be null)
	 */
	protected void myPerformAction(int action, Object state, Object event) {
		switch(action) {
		case CallUiHmvcEvents.CLOSE_ALL_CALL_LIST:
			// Closing all caller lists arms a close that any subsequent call update or delete
			// satisfies.
			willRemoveMeWaitCallChanged();
			break;
		case CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL:
			removeCall((ListItemDisplay)event);
			break;
		case CallUiHmvcEvents.CALLER_LIST_UPDATE_ONE_CALL:
			updateCall((ListItemDisplay)event);
			break;
		case CallUiHmvcEvents.NAV_SELECT:
			// The event object itself is treated as the selected feature.
			featureInvoked((Feature)event,0);
			break;
		case CallUiHmvcEvents.NAV_UP:
			// The soft keys depend on the highlighted call's state, so they are rebuilt whenever
			// the highlight moves.
			setDynamicFeatures(getFeatures());
			break;
		case CallUiHmvcEvents.NAV_DOWN:
			setDynamicFeatures(getFeatures());
			break;
		}
	}
	/**
	 * True for any of the five raised precedence levels; a missing feature, call data or
	 * precedence counts as false.
	 */
	private boolean isPrecedenceCall(CallComponentFeature callComp){
		if(callComp == null)
			return false;
		CallFeature  callModel = (CallFeature)callComp.getData();
		if(callModel == null)
			return false;
		CallPrecedence precedence = callModel.getCallPrecedence();
		if(precedence == null)
			return false;
		if(precedence.equals(CallPrecedence.PRIORITY) 
			|| precedence.equals(CallPrecedence.OVERRIDE)
			|| precedence.equals(CallPrecedence.FLASH)
			|| precedence.equals(CallPrecedence.FLASH_OVERRIDE)
			|| precedence.equals(CallPrecedence.EXEC_OVERRIDE)){
			return true;
		}
		return false;
	}
	/**
	 * Stores the holder reference itself, not its current value, so later changes to
	 * isPrecedenceList reach this call too.
	 */
	private void setMenuItemPrecedence(MenuItem item,BooleanValue isPrecedenceList){
		if(item == null || item.data == null || !(item.data instanceof CallerItem.MyData)){
			return;
		}
		if(((CallerItem.MyData)item.data).callFeature == null){
			return;
		}
		if(isPrecedenceList == null){
			return;
		}
		((CallerItem.MyData)item.data).callFeature.isPrecedenceList = isPrecedenceList;
	}
	/**
	 * Clears the overview's caller-list marker with -1, and for an answer list clears LineModel's
	 * flag, before removing the model.
	 */
	public void myRemoveMe()
	{		
		OverviewModel.showCallerList(-1);   
		if (callerListType == TYPE_ANSWER)
			LineModel.show_all_call_list = false;
		removeMe();		
	}
	
	/**
	 * Arms a close that waits for this call's state to change from its current value, with the
	 * timer as a fallback. callFeature must be non-null, since its state is read here.
	 */
	protected void willRemoveMeWaitCallChanged(CallComponentFeature callFeature){
	    closeType = CLOSE_TYPE_SPECIFIC_FEATURE_CHANGE;
	    waitCallFeature = callFeature;
	    orignState = callFeature.getState();	    
	    startTime();	    	    
	}
	
	protected void willRemoveMeWaitCallChanged(){
	    closeType = CLOSE_TYPE_ANY_FEATURE_CHANGE;
	    startTime();	    	    
	}
	
	/**
	 * Disarms and returns true when the event satisfies the pending close. For example, a call
	 * answered from RINGIN that arrives as CONNECTED ends a specific wait, while an update still
	 * showing RINGIN does not. In any-call mode, every event ends the wait.
	 */
	protected boolean removeMeWithCallChanged(CallComponentFeature callFeature){
		 if (((closeType == CLOSE_TYPE_SPECIFIC_FEATURE_CHANGE) && (waitCallFeature != null) && (waitCallFeature.equals(callFeature))&& orignState != callFeature.getState())
				 ||(closeType == CLOSE_TYPE_ANY_FEATURE_CHANGE)){
			 cancelTime();
			 closeType = NO_CLOSE;
			 return true;
		 }	
		 return false;
	}
	
	/**
	 * Both a fired and a cancelled timer close the list.
	 */
	private  ITimerListener myTimerListener =    new ITimerListener() {
		  public void timerFired(Timer timer) {			 
			  // Clearing the reference marks the timer as spent before removal.
			  if (myTimer != Timer.NULL_TIMER)
			  {
				  myTimer = Timer.NULL_TIMER;
			  }
			  myRemoveMe();
		  }
		  
	      public void timerCanceled(Timer timer) {	
	    	  myRemoveMe();
	      }
	  } ;
	  
	  /**
	   * Subscribes a dispatcher for the listener to the application's timer family. The proxy is
	   * kept so that timerDispose can unsubscribe it.
	   */
	  private void timerInitialize() {
		  timerEventProxy =
		    (ITimerListener.Proxy)getApplicationProxy().subscribe(
		    		ITimerListener.FAMILY,
		    		new ITimerListener.Dispatcher(myTimerListener));
		  myTimer = new Timer(timerEventProxy,"removeCallerListModel.myTimer");
	  }
	  
	  private Timer myTimer;
	  
	  private void startTime() {		
		  // Setting an interval of 500 starts the close countdown.
		  myTimer.setInterval(500);
	  }
	  
	  private void cancelTime() {
		  // After cancelling, myTimer is left as NULL_TIMER.
		  myTimer.cancel();
		  myTimer = Timer.NULL_TIMER;
	  }
	  
	  /**
	   * Can run repeatedly: it releases the timer and the subscription only while they are still
	   * held.
	   */
	  private void timerDispose() {
			if(myTimer != Timer.NULL_TIMER){
				myTimer.cancel();
				myTimer = Timer.NULL_TIMER;
			}			
			if(timerEventProxy != null) {
				getApplicationProxy().unsubscribe(timerEventProxy);
				timerEventProxy = null;
			}			
	  }
	
	protected void dispose() {	

		// The timer and its subscription are released before the base class is disposed.
		timerDispose();		
		super.dispose();		
	}

	private ITimerListener.Proxy timerEventProxy;
	private CallControlState lastFocusedCallState = null;
	private CallControlState firstFocusedCallState = null;
	/* ----------------------------------------------------------------------- */
	/*                                                                         */
	/*                    Class loading and initialization                     */
	/*                                                                         */
	/* ----------------------------------------------------------------------- */

    static Class loadClass(String loadArg) {
      // A missing class is rethrown as a NoClassDefFoundError carrying the original exception as
      // its cause. Any throwable is then passed on unchecked.
      try {
        try {
          return Class.forName((loadArg));
        } catch (ClassNotFoundException e) {
          throw (java.lang.NoClassDefFoundError)(
                   new java.lang.NoClassDefFoundError(). initCause(e)); 
        }
      } catch(Throwable e) {
        throw rethrow(e);
      }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable object is thrown unchanged
      // and no checked declaration is needed by the caller.
      throw (T) thrown;
    }


    /**
     * Class caches shared by all instances; the ternaries in createCallList and
     * handleCalllistDetail fill them on first use through loadClass.
     */
    static Class callerDetailsClass;
    static Class callerItemClass;
    
 
}
