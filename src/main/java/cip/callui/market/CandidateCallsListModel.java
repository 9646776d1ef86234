/*
 * Presents the calls of one line as a selectable menu and turns the user's choice into a call
 * command: completing a conference or transfer, resuming, answering, barging or opening call
 * details. The constructor copies the call list, list type and line model from the instance data.
 * initialize reserves the line resource for list types 4, 6 and 7, sets the title and builds the
 * items through createCallList. Commands arrive in myPerformAction, where
 * UPDATE_CANDIDATECALLS_LIST swaps in a new call list and reruns updateCallList, which may change
 * the list type before rebuilding items and soft keys. Soft keys come from getFeatures by list
 * type and highlighted call state, featureInvoked acts on the highlighted call and mostly closes
 * the list through removeMyself, and these paths share listType, the highlighted item name, the
 * remembered focus and selection, and softkeyNotUpdate.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.NavigationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfo;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callagent.JoinAndDirectXferProperty;
import cip.callagent.LineFeature;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.RemoteCallDetail;
import cip.callui.model.RemoteCallDetailModel;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.push.UriRegistry;
import cip.setg.DrawInfo;
import cip.sipcc.JPlatUi;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.BooleanValue;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Enumeration;

/**
 * Menu model for the candidate call list, built from CandidateCallsList instance data and
 * answering FocusCallInfoIF through getFocusCallState.
 */
public class CandidateCallsListModel extends MenuModel implements FocusCallInfoIF
{
	/**
	 * Instance data cast from the feature given to the constructor; it supplies the call list,
	 * list type and line model once, after which the fields below are used instead.
	 */
	private CandidateCallsList.MyData myData;
	/**
	 * Entries are CallComponentFeature objects wrapping a CallFeature. sortRometeCall and
	 * sortAllCalls reorder this list in place with set, so the list object handed in through the
	 * instance data or through UPDATE_CANDIDATECALLS_LIST is itself reordered.
	 */
	private List candidateCalls = null;
	/**
	 * Selects title, soft keys, sort and select action: 1 conference, 2 transfer, 3 and 4 resume,
	 * 5 and 6 pick up, 7 barge, 8 mixed with a resume or pick-up title. updateCallListType can
	 * move it between 3 and 5, among 4, 6 and 7, and from 8 to 3, 4 or 7.
	 */
	private int listType;
	/**
	 * Taken from the line model; passed to OverviewModel.showCandidateCallsList and to
	 * JPlatUi.getMncReached.
	 */
	private int lineInstance;
    private String lineLabel;
	/**
	 * Source of the resume and dynamic feature sets, parent of the detail child, and told by
	 * removeMyself whether to reactivate after this list goes away.
	 */
	private LineModelAreaIF lineModel;
    /**
     * Read once in the constructor. When it is 1, selecting a type 4 item resumes that call;
     * otherwise select does nothing on type 4 and up/down navigation refreshes the soft keys
     * instead.
     */
    private int lineKeyBargeProp; 
    /**
     * Focus memory kept by label: resetFeatureKeySet records the highlighted call's label, and
     * createCallList refreshes the state from the item with the same label or clears both fields
     * when no item has it. Calls with equal labels share this memory, and the last match in the
     * list wins.
     */
    private CallControlState lastFocusedCallState = null;
    private String lastFocusedCallLabel = null;
    /**
     * State of the first entry after the latest rebuild; an empty list leaves the value from the
     * previous rebuild.
     */
    private CallControlState firstCallState = null;
    /**
     * Set by SAVE_HIGHLIGHT_ITEM. On each rebuild createCallList looks for the item whose feature
     * data equals this call and stores its name in lastSelectedItem, which is then sent to the
     * view with UPDATE_HIGHLIGHT_ITEM.
     */
    private CallComponentFeature lastSelectedCall = null;
    /**
     * Not reset between rebuilds, so when no item matches the saved call, the name found in an
     * earlier rebuild is sent again.
     */
    private String lastSelectedItem = null;
    /**
     * Set when remote-hold keys could not be built because the line had no resume set; command
     * NOTIFY_SOFTKEY_UPDATE retries.
     */
    private boolean softkeyNotUpdate = false;
    
	// Line Key Resource  
    private boolean pausing = false;
    /**
     * These proxies, the reservation and the resource are only created when isLineKeyAvaliable
     * holds during initialize; otherwise they stay null, which is why the reservation code checks
     * lineReservation for null.
     */
    private InterfaceProxy reservationEventProxy;
    private ResourceReservation lineReservation;
    private LineResource lineResource;
    private InterfaceProxy featureEventProxy;
    private boolean  updateCandidateList=false;
    
	/**
	 * One BooleanValue shared by reference: setMenuItemPrecedence stores this same object into
	 * every listed CallComponentFeature. createCallList resets it to false and ORs in each call,
	 * so every feature sees whether any call of the current list has precedence, including
	 * features kept from earlier rebuilds.
	 */
	private BooleanValue isPrecedenceList =  new BooleanValue(false);

	// subscribes to line features while the line reservation is granted and releases it when revoked
	private IResourceListener resourceListener = new IResourceListener()
	{
		public void resourceRemoved( ResourceReservation reservation, Resource resource )
		{
		}

		public void resourceAdded( ResourceReservation reservation, Resource resource )
		{
		}

		// Unsubscribes the line resource and yields the reservation. While pausing is true (set by
		// pauseMe) the reservation and both proxies are kept so resumeMe can request the line
		// again; otherwise the reservation is disposed and both proxies are unsubscribed, which
		// ends line key handling for this list.
		public void reservationRevoked( ResourceReservation reservation, Resource resource, boolean flag )
		{
			((LineResource)resource).unsubscribe();
			if( lineReservation != null )
			{
				lineReservation.yield();
			}
			if( !pausing )
			{
				if( lineReservation != null )
				{
					lineReservation.dispose();
				}
				CandidateCallsListModel.this.getApplicationProxy().unsubscribe( featureEventProxy );
				CandidateCallsListModel.this.getApplicationProxy().unsubscribe( reservationEventProxy );
			}
		}

		// Once granted, line feature events reach featureListener through featureEventProxy, which
		// initialize creates before it requests the reservation.
		public void reservationGranted( ResourceReservation reservation, Resource resource )
		{
			((LineResource)resource).subscribe( (IFeatureListener)featureEventProxy );
		}
	};

	/**
	 * getData of the instance feature must be a CandidateCallsList.MyData. listType, lineLabel and
	 * the barge property are read before setTitle because the title depends on listType and
	 * lineLabel.
	 */
	CandidateCallsListModel( MenuItems menuItems, 
							 String name, 
							 String sourceId,
							 ItemComponentInterface controller,
							 cip.app.Feature instanceData )
	{
		super( name, menuItems, sourceId, controller, instanceData );

		// Kept so createCallList can register each menu item with the controller.
		this.theComponent = controller;
		highlited = true;
        
		myData = (CandidateCallsList.MyData) instanceData.getData();
		candidateCalls = myData.callList;
		listType = myData.listType;
		lineModel = myData.lineModel;
        
		lineInstance = myData.lineModel.getLineInstance();
        lineLabel = myData.lineModel.getLineLabel();
        lineKeyBargeProp = ((IntegerProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.linekeybarge"))).getValue();
        
        setTitle();
		
	   
        // get notifier service
		notifier = (INotifier) SystemManager.getService(notifierClass == null ? (notifierClass = loadClass( "cip.app.INotifier" )) : notifierClass).getInterface(notifierClass == null ? (notifierClass = loadClass( "cip.app.INotifier" )) : notifierClass);
		
		 // get join and direct xfer property
		if (SystemManager.getPropertyManager().propertyExists("device.settings.config.joinanddirecttransfer")) {
            // Stays 0 when the property is absent. The value 2 on a MODEL_XX1X skin makes
            // featureInvoked refuse conference and transfer with a warning toast and close the
            // list.
            joinAndDirectXferProp  = ((JoinAndDirectXferProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.joinanddirecttransfer"))).getValue();
		} 
	}

	/**
	 * Order matters: the reservation proxy is subscribed before the reservation is created because
	 * the reservation reports to it, and featureEventProxy is subscribed before setRequested(true)
	 * so a grant can hand it to the line resource. Title and items are built after the request,
	 * then the list is activated.
	 */
	protected void initialize()
	{
        if(isLineKeyAvaliable()) {
            reservationEventProxy = getApplicationProxy().subscribe( IResourceListener.FAMILY,
                                                                     new IResourceListener.Dispatcher( resourceListener ) );
            lineResource = (LineResource)SystemManager.getResource("resource.line");	
            lineReservation = lineResource.createReservation( (IResourceListener)reservationEventProxy, 15 );
            featureEventProxy = getApplicationProxy().subscribe( IFeatureListener.FAMILY,
                                                                 new IFeatureListener.Dispatcher( featureListener ) );
            lineReservation.setRequested( true );
        }
        setTitle();
        createCallList();
        super.activate();
	}

	/**
	 * Rebuilds every menu item from candidateCalls: sort by list type, one item per call labelled
	 * by getCallLabel, focus memory refresh, precedence reorder for type 5, then registration and
	 * handover to setList. It ends by asking the view to restore the saved highlight.
	 */
	protected void createCallList()
	{
		isPrecedenceList.set(false);
		boolean hasFocusItem = false;

		
        // The view list and the backing itemMenuList are both cleared first; otherwise the items
        // of the previous build would remain next to the new ones.
        clearList();
        theMenu.itemMenuList.clear();
        // Type 6 moves REMOTEHOLD calls ahead of REMOTEINUSE calls and type 8 orders all states
        // with sortAllCalls; other types keep the order received.
        if(listType == 6)  {
            // Set when a new list has just arrived through command UPDATE_CANDIDATECALLS_LIST; a type 6 list then
            // keeps the given order for this one rebuild.
            if(!updateCandidateList) {
                sortRometeCall();
            }
            // Only type 6 rebuilds clear the flag, so a flag set while another type is shown still
            // skips the sort on the next type 6 rebuild.
            updateCandidateList=false;
        } else if(listType == 8 ) {
            sortAllCalls();
        }
        String callLabel;
        CallControlState callState;
		CallComponentFeature callData;
        int i = 0;
		for( i = 0; i < candidateCalls.size(); i++ )
        {
            callData = (CallComponentFeature) candidateCalls.get(i);
			callLabel = getCallLabel(callData);

			callState = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
			// One precedence call marks the whole list: states routine, FLASH, routine give true
			// after the second entry and keep it.
			isPrecedenceList.set(isPrecedenceList.get() || isPrecedenceCall(callData) );
			
			if(i == 0)  
			   firstCallState = callState;
			
            // Matching is by label text, so the focus memory survives a list replaced through
            // UPDATE_CANDIDATECALLS_LIST with new call objects that carry the same label.
            if((lastFocusedCallLabel != null) && callLabel.equals(lastFocusedCallLabel))
            {
               lastFocusedCallState = callState;  
               hasFocusItem = true;
            }
            // The item carries the call state for display, the label as its name and the
            // CallComponentFeature as data; later code reads the call back from the item's data or
            // its feature's data.
            MenuItem menuItem = new MenuItem( callState, 
                                              callLabel, 
                                              candidateCalls.get(i), 
                                              candidateCallsListClass == null ? (candidateCallsListClass = loadClass( "cip.callui.market.CandidateCallsList" )) : candidateCallsListClass,
                                              "", 
                                              DrawInfo.drawInfo, 
                                              1261 );
			theMenu.itemMenuList.add( menuItem );
        }
        
        // Drops the focus memory when the remembered call is no longer listed, so
        // resetFeatureKeySet sees the next highlighted state as a change and pushes its keys.
        if(!hasFocusItem)
        {
           lastFocusedCallLabel = null;
           lastFocusedCallState = null; 
        }
		
		// Precedence reorder applies only to type 5 and only when at least one call has
		// precedence; otherwise the sorted or received order stays.
		if((listType == 5)
        && (isPrecedenceList.get() == true)) {
			reorderMenuItemsByPrecedence();		
		}


		// Second pass over the possibly reordered itemMenuList: each item is bound to the proxy,
		// this menu and the controller, gets the shared precedence flag, and is copied into a
		// fresh list that setList installs.
		ListIterator iter = theMenu.itemMenuList.listIterator();

    	List menuItems = new DoublyLinkedList();
    	MenuItem menuItem;

		while( iter.hasNext() )
        {
			menuItem = (MenuItem) iter.next();
			menuItem.setApplicationProxy( getApplicationProxy() );
			menuItem.setMenu( this );
          	menuItem.register( theComponent );

			setMenuItemPrecedence(menuItem, isPrecedenceList);
            // Compares the feature's data, the CallComponentFeature, with the saved call by
            // equals; a match records that item's name for the highlight restore below.
            if(lastSelectedCall != null && menuItem.getFeature().getData().equals(lastSelectedCall)){
                lastSelectedItem =  menuItem.getName();
                
            }
			menuItems.add( menuItem );
        }
		setList(menuItems);
        if(lastSelectedItem != null){
            notifyView(CallUiHmvcEvents.UPDATE_HIGHLIGHT_ITEM, lastSelectedItem);
        }

	}
	
    /**
     * Stable bucket sort by precedence: EXEC_OVERRIDE, FLASH_OVERRIDE, FLASH, OVERRIDE, PRIORITY,
     * then all others. Order within a bucket is kept. Example: [routine A, FLASH B, PRIORITY C,
     * routine D] becomes [B, C, A, D]. A call with no precedence goes with all others.
     */
    protected void reorderMenuItemsByPrecedence( )
    {
		List iter = new DoublyLinkedList();
		List us = new DoublyLinkedList();
		List ps = new DoublyLinkedList();
		List ro = new DoublyLinkedList();
		List fs = new DoublyLinkedList();
		List fro = new DoublyLinkedList();
		List ero = new DoublyLinkedList();

		CallPrecedence cp;
			
		if(theMenu.itemMenuList.size() > 0) {
	
			for(  int i = 0; i < theMenu.itemMenuList.size(); i++ )
			{
				// Each item's data must be a CallComponentFeature whose data is a CallFeature; its
				// precedence picks the bucket.
				cp = ((CallFeature) ((CallComponentFeature) (((MenuItem)theMenu.itemMenuList.get(i)).data)).getData()).getCallPrecedence();

				if (cp == null) {
					us.add(theMenu.itemMenuList.get(i));
				} else if (cp.equals(CallPrecedence.EXEC_OVERRIDE)) {
					ero.add(theMenu.itemMenuList.get(i));
				} else if (cp.equals(CallPrecedence.FLASH_OVERRIDE)) {
					fro.add(theMenu.itemMenuList.get(i));
				} else if (cp.equals(CallPrecedence.FLASH)) {
					fs.add(theMenu.itemMenuList.get(i));
				} else if (cp.equals(CallPrecedence.OVERRIDE)) {
					ro.add(theMenu.itemMenuList.get(i));
				} else if (cp.equals(CallPrecedence.PRIORITY)) {
					ps.add(theMenu.itemMenuList.get(i));
				} else {
					us.add(theMenu.itemMenuList.get(i));
				}
			}

			if (ero.size() > 0) iter.addAll(ero); 
			if (fro.size() > 0) iter.addAll(fro); 
			if (fs.size() > 0) iter.addAll(fs); 
			if (ro.size() > 0) iter.addAll(ro); 
			if (ps.size() > 0) iter.addAll(ps); 
			if (us.size() > 0) iter.addAll(us);
		
			// The itemMenuList reference is replaced by the new list rather than refilled, so the
			// later iteration in createCallList reads the reordered list. An empty menu skips all
			// of this.
			if(iter.size() > 0) {
				theMenu.itemMenuList.clear();
	   	  		theMenu.itemMenuList = iter;
			}
		}
    }

	
	/**
	 * Reaction to a new call list: recomputes the list type, refreshes title, icon type and
	 * overview when the type changed (and the title for type 8, whose wording depends on the
	 * calls), rebuilds items and soft keys, and reactivates only while the application is in
	 * focus.
	 */
	protected void updateCallList()
	{
        // check need to change call list type
        int intType = listType;
        updateCallListType();
        if(intType != listType) {
            setTitle();
            setItemType(listType);
        	// Tells OverviewModel the new type for this line instance.
        	OverviewModel.showCandidateCallsList(lineInstance, listType);
        } else if (8 == listType){        	
        	setTitle();   
        }
        
        // myPerformAction handles this command id by storing lastSelectedCall, which
        // createCallList then looks for among the new items.
        notifyView(CallUiHmvcEvents.SAVE_HIGHLIGHT_ITEM);
		createCallList();
        // Soft keys are recomputed after the rebuild because getFeatures reads listType and the
        // highlighted item.
        setDynamicFeatures(getFeatures( ));

		if( getApplicationProxy().isAppInFocus() )
        {
        	super.activate();
		}

	}
    
    
    /**
     * Counts calls per state, skipping null entries, then moves the type only within its group.
     * Example: type 6 with 2 REMOTEHOLD and 0 REMOTEINUSE becomes 4; with 1 and 1 it stays 6; with
     * 0 of both it keeps its type. Type 5 becomes 3 once no call rings, and 3 becomes 5 when one
     * does.
     */
    protected void updateCallListType()
    {
        int remoteInUseCalls=0;
		int remoteHoldCalls=0; 
		int ringInCalls=0; 
		int ownHoldCalls=0;
        
        for(int i=0;candidateCalls!=null&&i < candidateCalls.size(); i++)
        {
            if(candidateCalls.get(i) != null)
            {
            	CallControlState state = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
            	if(state == CallControlState.REMOTEINUSE)
                {
            		remoteInUseCalls++;
                }else		if(state == CallControlState.REMOTEHOLD)
                {
            		remoteHoldCalls ++;
                }else
                if(state == CallControlState.RINGIN)
                {
					ringInCalls++;
                }else
				if(state == CallControlState.LOCALHOLD)
				{
					ownHoldCalls++;
                }
            }
            
        }
		if((listType == 4 ||
			listType == 7 ||
			listType == 6))
		{
			if(remoteHoldCalls != 0&&remoteInUseCalls == 0)
	        {
	           listType = 4;
	        }else       		if(remoteHoldCalls != 0 &&remoteInUseCalls !=0 )
	        {
	           listType = 6;
	        }else       		if(remoteHoldCalls == 0&&remoteInUseCalls != 0)
	        {
	           listType = 7;
	        }
		}else if(listType == 5)
		{
			if(ringInCalls == 0)
		   	{
				listType = 3;
		    }
		
		}else if(listType == 3)
		{
			if(ringInCalls != 0)
		   	{
				listType = 5;
		    }
		}else if(listType == 8)
		{
			
			// Type 8 switches only when every entry is in one state: 3 calls all LOCALHOLD give
			// type 3, while 2 LOCALHOLD and 1 RINGIN stay 8. The comparison uses the full size, so
			// a null entry keeps the list at 8.
			if(remoteInUseCalls != 0 &&remoteInUseCalls == candidateCalls.size())
		   	{
				listType = 7;
		    }else
			if(remoteHoldCalls != 0 && remoteHoldCalls == candidateCalls.size())
	       	{
				listType = 4;
		    }else
			if(ownHoldCalls != 0 && ownHoldCalls == candidateCalls.size())
	       	{
				listType = 3;
		    }
		}
		
    }

	/**
	 * Picks a phrase by list type and fills in the line label; types 3 and 4 share the resume
	 * phrase, 5 and 6 the pick-up phrase. Type 8 uses the resume phrase when hasOnlyHoldCalls
	 * finds no ringing or remote in-use call. An unknown type leaves the title unchanged and only
	 * logs at debug level.
	 */
	protected void setTitle()
	{
		String title = null;
		
		switch( listType )
		{
			case 1:
                title = PhraseTags.SELECT_CALL_TO_CONFERENCE_WITH_S.toString(lineLabel);
				break;

			case 2:
                title = PhraseTags.SELECT_CALL_TO_TRANSFER_TO_S.toString(lineLabel);
				break;

			case 3:
			case 4:
                title = PhraseTags.SELECT_CALL_TO_RESUME_S.toString(lineLabel);				
				break;
				
			case 5:
			case 6:
                title = PhraseTags.SELECT_CALL_TO_PICK_UP_S.toString(lineLabel);	
				break;

			case 7:
                title = PhraseTags.SELECT_CALL_TO_BARGE_S.toString(lineLabel);                
                break;
			case 8:
                if(hasOnlyHoldCalls()) {
       			    title = PhraseTags.SELECT_CALL_TO_RESUME_S.toString(lineLabel);
                } else {
                	title = PhraseTags.SELECT_CALL_TO_PICK_UP_S.toString(lineLabel);
                }
			default :
				break;
		}	
		if( title != null ) {
			setTitle( title );
	   	} else {
	        if (TraceDefaults.checkLevel(Level.DEBUG)) {
		        TraceDefaults.traceInterface.debug( getClass().getName(), 
		   		        "setTitle",
		   		        "title is null!");      	        
	        }
		}
	}
    
	/**
	 * Dispatches commands from the view. Selection commands go to featureInvoked; the remove
	 * commands call deactivated first, releasing the line reservation, before the model removes
	 * itself.
	 */
	protected final void myPerformAction( int command, Object arg1, Object arg2 )
	{
		String name;
		CallControlFeature item;
        
		switch( command )        
		{
			// arg2 carries the call control feature; featureInvoked routes it by identity or
			// label.
			case CallUiHmvcEvents.CALL_CONTROL_MODEL:
				item = (CallControlFeature) arg2;
                featureInvoked(item, 0);				
				break;
				
			case CallUiHmvcEvents.NAV_SELECT:				
				featureInvoked((Feature)arg2, 0);
				break;

			// resetFeatureKeySet also records the focus label that createCallList keeps across
			// rebuilds, so navigation on these types updates both the keys and that memory.
			case CallUiHmvcEvents.NAV_UP:
			case CallUiHmvcEvents.NAV_DOWN:
				if(listType == 7 || listType == 6 || (listType == 4 && lineKeyBargeProp != 1)) {
					resetFeatureKeySet();
				}
				break;

			// Closes and removes the named child and hides the window mode. A feature in arg2 is
			// then handled as if chosen here; without one, the command re-enters itself as
			// REMOVE_CANDIDATECALLS_LIST and closes this list too.
			case CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST_CHILD:
				name = (String) arg1;
				closeChild( name );
				removeChild( name );
				Skin.WINDOW_MODE.hide();

				if( arg2 != null ) {
					featureInvoked((Feature) arg2, 0);
				} else {
					myPerformAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
				}
				break;				
				
			case CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST:
				deactivated();
				removeMe();
				break;
				
			case CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST_DONOT_OPEN_PARENT:
				deactivated();
				removeMeWithoutFeedBack();
				break;
				
			case CallUiHmvcEvents.SAVE_HIGHLIGHT_ITEM:
				CallComponentFeature call = (CallComponentFeature)arg2;
				lastSelectedCall = call;
				break;
				
			// Retry path for remote-hold soft keys: the flag is cleared before updateRemoteHoldSK
			// builds keys from the line's resume set, and the result, null included, goes to
			// controlDynamicFeatures.
			case CallUiHmvcEvents.NOTIFY_SOFTKEY_UPDATE:				
				if(isSoftkeyNotUpdate()) {
					setSoftkeyNotUpdate(false);
					Feature[] dynamicKeys = null;
					dynamicKeys = updateRemoteHoldSK();
					proxy.controlDynamicFeatures(dynamicKeys);				
				}
				break;
				
			// The flag makes a type 6 rebuild keep the order of the new list. The new list
			// replaces candidateCalls, so later in-place sorts reorder it rather than the instance
			// data's list.
			case CallUiHmvcEvents.UPDATE_CANDIDATECALLS_LIST:
				updateCandidateList=true;
				candidateCalls = (List)arg2;
				updateCallList();
				break;
				
			case CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST:
				activate();   			
				break;
				
			// Rebuilds keys for the highlighted call with getRinginFeatureKeySet whatever the list
			// type.
			case CallUiHmvcEvents.UPDATE_RINGIN_SOFTKEY:
				setDynamicFeatures( getRinginFeatureKeySet() );
				break;
				
			default:
				break;
		}
	}
	/**
	 * Builds CANCEL followed by the line's resume set, inserting DETAILS right after the entry
	 * whose label starts with the RESUME label. Example: [X, Resume, Y] gives [CANCEL, X, Resume,
	 * DETAILS, Y]; with no matching entry the last slot stays null. Returns null when the line has
	 * no resume set.
	 */
	protected Feature[] updateRemoteHoldSK()
	{
		Feature returnDynamicFeatures[] = null;	
		returnDynamicFeatures  = lineModel.getResumeFeatureSet();
		if(returnDynamicFeatures != null ){
			Feature[] newFeature = new Feature[returnDynamicFeatures.length+2];
			newFeature[0] =  Features.createApplicationFeature( Features.CANCEL, 1016 ); 
			int position = 1;
			for(int count = 0 ; count < returnDynamicFeatures.length ;count++ )
			{
				newFeature[position++] = returnDynamicFeatures[count]; 
				
				if(returnDynamicFeatures[count]!=null &&returnDynamicFeatures[count].getLabel().startsWith(CallControlFeature.RESUME.getLabel())) {
					newFeature[position++] = Features.createApplicationFeature( Features.DETAILS, 1016 );
				}

			}		
			return newFeature;
		}
		
		return null;
		
	}
    
	/**
	 * Party name, or number when the name is empty: inbound uses the calling party, outbound the
	 * called party. A forwarded call shows the calling party, and while ringing the S_FOR_S phrase
	 * combines calling and original party, e.g. calling name A with original number 4001 fills A
	 * and 4001 into that phrase. Other call types give an empty label.
	 */
	private String getCallLabel(CallComponentFeature callComponentFeature) {
		String callLabel = "";
		CallInfo callInfo = ((CallFeature) callComponentFeature.getData()).getCallInfo();
		CallType callType = ((CallFeature) callComponentFeature.getData()).getCallType();
		
		if (callType == CallType.INBOUND) {
			callLabel =  callInfo.callingParty.partyName;
            if (callLabel.equals("")) {
                callLabel = callInfo.callingParty.partyNumber;
            }
		}
		else if (callType == CallType.OUTBOUND) {
			callLabel =  callInfo.calledParty.partyName;
            if (callLabel.equals("")) {
				callLabel = callInfo.calledParty.partyNumber;
			}
		}
		else if (callType == CallType.FORWARD) {
			String CallingPartyName = callInfo.callingParty.partyName.equals(
					"") ? callInfo.callingParty.partyNumber : callInfo.callingParty
					.partyName;
			String OriginalPartyName = ((CallFeature) callComponentFeature.getData())
					.getOriginalParty().partyName.equals("") ? ((CallFeature) callComponentFeature
					.getData()).getOriginalParty().partyNumber
					: ((CallFeature) callComponentFeature.getData()).getOriginalParty()
							.partyName;
			if (CallControlState.getState(
					callComponentFeature.getState()) == CallControlState.RINGIN) {				
				callLabel = PhraseTags.S_FOR_S.toString(CallingPartyName, OriginalPartyName);
			} else {
				callLabel = CallingPartyName;
			}
		}
		return 	callLabel;
	}        
    
	/**
	 * Records the highlighted call's label and pushes new keys when its state differs from the
	 * remembered one. REMOTEINUSE keys are pushed on every move, even with an unchanged state,
	 * because getRemoteFeatureKeySet builds them from the highlighted call's handle.
	 */
	private void resetFeatureKeySet( )
	{
        CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;
        CallControlState callState = CallControlState.getState(callComponentFeature.getState());
        lastFocusedCallLabel = getCallLabel(callComponentFeature);
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
	        TraceDefaults.traceInterface.debug( getClass().getName(), 
	   		        "resetFeatureKeySet",
	   		        "lastFocusedCallLabel = " + lastFocusedCallLabel);       	        
        }

        if(lastFocusedCallState != callState || callState == CallControlState.REMOTEINUSE) {
            lastFocusedCallState = callState;
            proxy.controlDynamicFeatures( getRemoteFeatureKeySet(callState) );
        }
    }

	/**
	 * REMOTEHOLD gives a fixed four-key set on MODEL_XX1X, otherwise the resume-set layout shared
	 * with updateRemoteHoldSK, or null while the line has no resume set. REMOTEINUSE gives CANCEL,
	 * DETAILS and the line's dynamic features. Other states return null.
	 */
	private Feature[] getRemoteFeatureKeySet(CallControlState callState)
	{
		Feature[] features = null;
		try{
			if( callState == CallControlState.REMOTEHOLD )
			{
				if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
				{
				   features = new Feature[4];
				   features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
				   features[1] = Features.createApplicationFeature( Features.RESUME, 1016 ); 
				   features[2] = Features.createApplicationFeature( Features.DETAILS, 1016 ); 
				   features[3] = Features.createApplicationFeature( Features.NEW_CALL, 1016 ); 
				   return features;
				}
				
		       	Feature returnDynamicFeatures[] = null;
			
				returnDynamicFeatures  = lineModel.getResumeFeatureSet();
				if(returnDynamicFeatures != null )
				{
					Feature[] newFeature = new Feature[returnDynamicFeatures.length+2];
					newFeature[0] =  Features.createApplicationFeature( Features.CANCEL, 1016 ); 
					int position = 1;
					for(int count = 0 ; count < returnDynamicFeatures.length ;count++ )
					{
						newFeature[position++] = returnDynamicFeatures[count]; 
						
						if(returnDynamicFeatures[count]!=null &&returnDynamicFeatures[count].getLabel().startsWith(CallControlFeature.RESUME.getLabel())) {
							newFeature[position++] = Features.createApplicationFeature( Features.DETAILS, 1016 );
						}
						}		
					return newFeature;
				}
				else
				{

					// The line has no resume set yet. The flag lets command NOTIFY_SOFTKEY_UPDATE build the keys
					// later through updateRemoteHoldSK.
					softkeyNotUpdate = true;
				}
			}
			else if( callState == CallControlState.REMOTEINUSE )
			{
				Feature returnDynamicFeatures[]  = null ;
				Object data = null;
				
				// Prefers features for the highlighted call's handle; falls back to the line's
				// REMOTEINUSE set when there is no highlight, no handle or no per-call set.
				if(highlitedName != null && getListItem(highlitedName) != null) {
					data = ((CallComponentFeature)((MenuItem) getListItem( highlitedName )).data).getCallHandle();
					if( data != null )
					{
						returnDynamicFeatures = lineModel.getDynamicFeatures( (CallNumberHandle)data );
					}
				}

				if( returnDynamicFeatures == null )
				{
					returnDynamicFeatures = lineModel.getDynamicFeatures( CallControlState.REMOTEINUSE );
				}
								
				// Layout: CANCEL, DETAILS, then each dynamic feature shifted by two; an entry
				// labelled UnDefinedSoftKey becomes an empty slot, written back into
				// returnDynamicFeatures before copying.
				Feature[] newFeature = new Feature[returnDynamicFeatures.length+2];
				newFeature[0] =  Features.createApplicationFeature( Features.CANCEL, 1016 );
				newFeature[1] =  Features.createApplicationFeature( Features.DETAILS, 1016 );
				
				for( int i = 0; i < returnDynamicFeatures.length; i++ )
				{
	 				if(returnDynamicFeatures[i] != null && returnDynamicFeatures[i].getLabel().equals("UnDefinedSoftKey")) {
	 					returnDynamicFeatures[i] = null;
	 				}
					newFeature[i+2] = returnDynamicFeatures[i];
				}				
				return newFeature;
			}
		}catch(Exception exception)
		{
			// Any exception while building keys is logged frame by frame (file, class, method) and
			// the method returns null.
			for(int count = 0 ; count < exception.getStackTrace().length; count++ )
			{
				TraceDefaults.traceInterface.error(getClass().getName(), "?", "FileName: "+exception.getStackTrace()[count].getFileName());
				TraceDefaults.traceInterface.error(getClass().getName(), "?", "Class : "+exception.getStackTrace()[count].getClassName());
				TraceDefaults.traceInterface.error(getClass().getName(), "?", "Method: "+exception.getStackTrace()[count].getMethodName());
			}
		}
		return features;		
		
	}
    
    /**
     * For a ringing highlighted call: CANCEL, SELECT and, in slot 2, the last line feature whose
     * data is the Integer 31. The array has max(n+1, 3) slots but only three are filled; with n =
     * 4 it has 5 slots, the last two null. Null when the line has no ringing set. A held call gets
     * CANCEL and RESUME; anything else, or no highlight, CANCEL and SELECT.
     */
    private final Feature[] getRinginFeatureKeySet(  )
    {
    	Feature[] features = null;


       
        // add buttons
        MenuItem menuItem = (MenuItem)getListItem( highlitedName );
       
        if( menuItem != null )
        {
            CallControlState callState =  CallControlState.getState( ((CallComponentFeature)menuItem.data).getState() );

            if( callState == CallControlState.RINGIN )
            {
                Feature returnDynamicFeatures[] = null;

                             
                returnDynamicFeatures = lineModel.getDynamicFeatures( CallControlState.RINGIN );
                
                if(returnDynamicFeatures != null) {
                    features = new Feature[Math.max(returnDynamicFeatures.length+1, 3)];
                    features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
                    features[1] = Features.createApplicationFeature( Features.SELECT, 1016 );
                   
                    for(int count = 0; count <returnDynamicFeatures.length  ;count++) {
                        if((returnDynamicFeatures[count].getData() != null)&&((Integer)returnDynamicFeatures[count].getData()).intValue() == 31) {
                           features[2] = returnDynamicFeatures[count];
                        }
                    }
                }
    	    }
            else if(callState == CallControlState.LOCALHOLD)
            {
				features = new Feature[2]; 
				features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
				features[1] = Features.createApplicationFeature( Features.RESUME, 1016 ); 
            }
			else {  // for softkeys
                features = new Feature[2]; 
			    features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
                features[1] = Features.createApplicationFeature( Features.SELECT, 1016 ); 
            }
		}else { // for softkeys
            features = new Feature[2]; 
            features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
            features[1] = Features.createApplicationFeature( Features.SELECT, 1016 ); 
        }
    
		return features;
	}


    /**
     * Same layout as getRinginFeatureKeySet with ANSWER in place of SELECT; when the line has no
     * ringing set it still returns CANCEL and ANSWER.
     */
    private final Feature[] getNewRinginFeatureKeySet(  )
    {
		Feature[] features = null;

        Feature returnDynamicFeatures[] = null;

		returnDynamicFeatures = lineModel.getDynamicFeatures( CallControlState.RINGIN );

		if(returnDynamicFeatures != null)
		{
			features = new Feature[Math.max(returnDynamicFeatures.length+1, 3)];
			features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
			features[1] = Features.createApplicationFeature( Features.ANSWER, 1016 );

			for(int count = 0; count <returnDynamicFeatures.length  ;count++) {

				if((returnDynamicFeatures[count].getData() != null)&&((Integer)returnDynamicFeatures[count].getData()).intValue() == 31) {
				   features[2] = returnDynamicFeatures[count];
				}
			}
		} else {
			features = new Feature[2]; 
			features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
			features[1] = Features.createApplicationFeature( Features.ANSWER, 1016 ); 
		}

		return features;
	}

      
    /**
     * Keys by highlighted call state: ringing gets the answer layout, local hold four keys, hold
     * reverted CANCEL and ANSWER, remote states getRemoteFeatureKeySet, connected CANCEL only.
     * Other states and no highlight fall to getRinginFeatureKeySet.
     */
    protected Feature[] getCallsPickupFeatureSet( )
    {
       
        MenuItem menuItem = (MenuItem)getListItem( highlitedName );
		Feature[] features = null;
       
        if( menuItem != null)
        {
            CallControlState callState =  CallControlState.getState( ((CallComponentFeature)menuItem.data).getState() );
            
            if (callState == CallControlState.RINGIN ) {
            	return getNewRinginFeatureKeySet();
            }else
            if(callState == CallControlState.LOCALHOLD) {
				features = new Feature[4]; 
            	features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
            	// On type 3, a held item drawn with the ringing icon offers ANSWER in place of
            	// RESUME.
            	if (3 == listType && isRinginIconHighlightItem() == true) {
            		features[1] = Features.createApplicationFeature( Features.ANSWER, 1016 );
                } else {
            	    features[1] = Features.createApplicationFeature( Features.RESUME, 1016 );
                }
            	features[2] = Features.createApplicationFeature( Features.DETAILS, 1016 );
            	features[3] = Features.createApplicationFeature( Features.NEW_CALL, 1016 );
            }else if(callState == CallControlState.HOLDREVERTED ) {
				features = new Feature[2];
				features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
				features[1] = Features.createApplicationFeature( Features.ANSWER, 1016 );
			}else if(callState == CallControlState.REMOTEHOLD ) {
				return getRemoteFeatureKeySet(callState);			
			}else if(callState == CallControlState.REMOTEINUSE )	{
            	return  getRemoteFeatureKeySet(callState);
            }else if(callState == CallControlState.CONNECTED)
			{
				features = new Feature[1];
				features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
			}else        {
				return getRinginFeatureKeySet();
			}
        }else        {
			return getRinginFeatureKeySet();
        }				
		return features;
    }
    /**
     * Without a highlight the first item is checked, so the menu must not be empty then. The item
     * display must be a MyMenuItemDisplay, which reports whether the ringing icon is drawn.
     */
    private boolean isRinginIconHighlightItem() {
        MenuItem menuItem = null;
        if (null == highlitedName) {
            menuItem = (MenuItem)(theMenu.itemMenuList.get(0));//first menu item
        } else {
            menuItem = (MenuItem)getListItem(highlitedName);
        }
        if (null == menuItem) {
            return false;
        }
        MyMenuItemDisplay itemDisplay = (MyMenuItemDisplay)menuItem.getItemDisplay();
        return itemDisplay.isRinginItemIcon();
	}

	/**
	 * Conference and transfer lists get CANCEL plus their action, type 4 gets remote-hold keys,
	 * types 3, 5, 6, 7 and 8 delegate to getCallsPickupFeatureSet, and any other type returns
	 * null.
	 */
	protected cip.app.Feature[] getFeatures( )
	{
		cip.app.Feature[] features = null;

		switch( listType )
		{
			case 1:
				features = new cip.app.Feature[2];
				features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
				features[1] = Features.createApplicationFeature( Features.CONFERENCE, 1016 );
				break;
				
			case 2:
				features = new cip.app.Feature[2];
				features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 );
				features[1] = Features.createApplicationFeature( Features.TRANSFER, 1016 );
				break;

			case 3:
            case 5:
            case 8:
				features = getCallsPickupFeatureSet();
                break;
				
        case 4:
			if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
               features = new Feature[4];
               features[0] = Features.createApplicationFeature( Features.CANCEL, 1016 ); 
               features[1] = Features.createApplicationFeature( Features.RESUME, 1016 ); 
               features[2] = Features.createApplicationFeature( Features.DETAILS, 1016 ); 
               features[3] = Features.createApplicationFeature( Features.NEW_CALL, 1016 ); 
               break;
            }
			// May return null when the line has no resume set; command NOTIFY_SOFTKEY_UPDATE then supplies the
			// keys later.
			return getRemoteFeatureKeySet(CallControlState.REMOTEHOLD);
				
			case 6:
			case 7:
                features = getCallsPickupFeatureSet();
				break;
				
			default:
				break;
		}
		
		return features;
	}
	
	/**
	 * Order: the line model learns whether to reactivate after this child leaves, deactivated
	 * releases the line reservation, then removeMe detaches the model.
	 */
	private void removeMyself(boolean needActivateParent) {
		lineModel.needActivateAfterRemovingChild(needActivateParent);
		deactivated();
		removeMe();		
	}
	/**
	 * Completes a conference with the highlighted call, marks it complete in OverviewModel, closes
	 * a showing conference or transfer overview model, clears the original connected call id and
	 * closes the list without reactivating the parent.
	 */
	protected void invokeConference(Feature feature, int addParam) {
		CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;

		if(callComponentFeature != null) {
			callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.COMPLETE_CONF, 0 );
			OverviewModel.setConfComplete ( true );		
		}
		
		if (OverviewModel.isShowingConferenceModel()) { // is choose candidate call for conference
            OverviewModel.showConferenceModel(-1);
		} else if(OverviewModel.isShowingTransferModel()) { // is choose candidate call for transfer
            OverviewModel.showTransferModel(-1);
		}
		OverviewModel.clearOriginalConnectedCallId();
		removeMyself(false);		
	}

	/**
	 * Same steps as invokeConference with COMPLETE_TRSF, but without removeMyself, so the list
	 * stays open.
	 */
	protected void invokeTransfer(Feature feature, int addParam) {
		CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;

		if(callComponentFeature != null) {
			callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.COMPLETE_TRSF, 0 );
			OverviewModel.setTransferComplete ( true );		
		}
		
		if (OverviewModel.isShowingConferenceModel()) { // is choose candidate call for conference
            OverviewModel.showConferenceModel(-1);
		} else if(OverviewModel.isShowingTransferModel()) { // is choose candidate call for transfer
            OverviewModel.showTransferModel(-1);
		}
		OverviewModel.clearOriginalConnectedCallId();
	}

    /**
     * Command REMOVE_CANDIDATECALLS_LIST_CHILD can re-enter here with a feature taken from a child. Every branch that reads
     * the highlight needs a highlighted item.
     */
    protected void featureInvoked( Feature feature, int addParam )
    {
        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            LineModel.endcall_flag = 0; // When quitting the candidate calls display or selecting a call, reset the flag to default.

        // Select on the list: the action depends on list type and the highlighted call state.
        if( feature instanceof NavigationFeature )
		{
			CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;
			CallControlState state = CallControlState.getState(callComponentFeature.getState());
			switch( listType )
			{
				case 1:
					if(callComponentFeature != null) {
						callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.COMPLETE_CONF, 0 );
						OverviewModel.clearOriginalConnectedCallId();
					}
					removeMyself(false);					
					break;
				// Type 2 completes the transfer and marks it complete; the list stays open.
				case 2:
					if(callComponentFeature != null) {
						callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.COMPLETE_TRSF, 0 );
						OverviewModel.clearOriginalConnectedCallId();
					}
					OverviewModel.setTransferComplete( true );
					break;
				case 3: 	
					if(callComponentFeature != null) {
						callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
					}
					removeMyself(true);		
					break;
                // Type 4 resumes only when the barge property is 1; otherwise select does nothing
                // and the list stays open.
                case 4:	 
					if(lineKeyBargeProp == 1) {
					    if(callComponentFeature != null) {
						   callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
						   removeMyself(true);	
						}
					}
					break;
				// Type 5 resumes held or reverted calls and answers ringing ones; the list closes
				// even when the state matches neither.
				case 5:	
					 if(callComponentFeature != null) {
                        if((state == CallControlState.LOCALHOLD) || (state == CallControlState.HOLDREVERTED)) {
												callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );                        	
                        } else if(state == CallControlState.RINGIN) {
						    callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.ANSWER, 0 );
                        }
					 }
					removeMyself(true);		
					break;
				// Type 8 also resumes REMOTEHOLD calls.
				case 8: 				
					if(callComponentFeature != null) {
	                    if((state == CallControlState.LOCALHOLD)
						   || (state == CallControlState.HOLDREVERTED)) { 
												callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
						} else if(state == CallControlState.RINGIN) {
						    callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.ANSWER, 0 );
                        } else if(state == CallControlState.REMOTEHOLD) {
							callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
						}
					}
					removeMyself(true);
					break;
                // Type 7 barges unless JPlatUi.getMncReached is true for the line; then a toast
                // with phrase 1094 and timeout 5 replaces the action and the list closes without
                // reactivating. Types 6 and unknown types do nothing on select.
                case 7:   
                    if(JPlatUi.getMncReached(lineInstance))
                    {
                        showNotifyToast(PhraseTags.getPhraseText(1094), 5);
                		removeMyself(false);
                    }else {
                 	   if(callComponentFeature != null) {
						   	callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.CBARGE, 0 );	
					   	removeMyself(true);
                	   }
                 }		
				   		
                   break;
				default:
					break;
			}

		}else  if(feature instanceof CallControlFeature &&
		           (feature.equals(CallControlFeature.CONFERENCE) ||feature.equals(CallControlFeature.TRANSFER) )) {
			   // Conference and transfer keys act only on their own list type and are ignored on
			   // any other.
			   if( listType ==  1 && feature.equals(CallControlFeature.CONFERENCE) )   {
			       // With the property at 2 on MODEL_XX1X, a warning toast replaces the action and
			       // the list closes; the same rule guards the Features keys below.
			       if(joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
					   showNotifyToast(createToast(feature));
		 			   removeMyself(false);
				   	   return;
			       }

				   invokeConference(feature, addParam);
			   } else if( listType ==  2 && feature.equals(CallControlFeature.TRANSFER) ) {
			       if(joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
					   showNotifyToast(createToast(feature));
		 			   removeMyself(false);
				   	   return;
			       }
			       invokeTransfer(feature, addParam);
			   }
           
        }else if(feature.equals(CallControlFeature.BARGE)) {
			// BARGE checks getMncReached first: when it holds, the toast is shown and the list
			// closes without reactivating; otherwise the highlighted call barges and the list
			// closes with reactivation.
			CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;     
			
            if(JPlatUi.getMncReached(lineInstance)){
                showNotifyToast(PhraseTags.getPhraseText(1094), 5);
		 		removeMyself(false);
            }else
            {
			    if(callComponentFeature != null) {
				    callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.BARGE, 0 );	
				    removeMyself(true);
		    	}
            }
        }else if(feature.equals(CallControlFeature.CBARGE)) {
			// CBARGE follows the same check and close rules as BARGE.
			CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;     

			if(JPlatUi.getMncReached(lineInstance)) {
				showNotifyToast(PhraseTags.getPhraseText(1094), 5);
                	removeMyself(false);
			}else {
			   	if(callComponentFeature != null) {
				   	callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.CBARGE, 0 );	
					removeMyself(true);
				}
		  	}
      	}else if(feature.getLabel().equals(CallControlFeature.NEW_CALL.getLabel())) {
		  // Reached by label comparison, so any feature carrying the NEW_CALL label takes this
		  // path.
		  CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;     

          if(JPlatUi.getMncReached(lineInstance)) {
                showNotifyToast(PhraseTags.getPhraseText(1094), 5);
                removeMyself(false);
		  }else {
	 		if(callComponentFeature != null) {
	  		   callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.NEW_CALL, 0 );	
			   	removeMyself(true);
			}
		  }
		} 
        else if(feature.getData() != null) {
			// Remaining features are told apart by their data; test order matters because the last
			// branch treats the data as an Integer.
			if( feature.getData() instanceof LineFeature )
			{				
				// Pressing this list's own line key closes an open detail child, or the list when
				// none is open; another line key is invoked first and then handled the same way.
				if((lineModel != null ) && ((ComponentModel)lineModel).getFeature().getData().equals(feature.getData() ) )
				{
					processLineKeyPress( );
                    
				}else  if(lineModel != null )
				{
					((LineFeature)feature.getData()).invoke(addParam);	
					processLineKeyPress( );
				}
			}else if( feature.getData().equals(Features.CANCEL)||feature.getData().equals(Features.BACK))
			{
                // The original connected call id is kept while a conference or transfer overview
                // model is showing.
                if(!OverviewModel.isShowingConferenceModel() && !OverviewModel.isShowingTransferModel()){
                    OverviewModel.clearOriginalConnectedCallId();
                }
				removeMyself(false);				
			}else if( feature.getData().equals(Features.TRANSFER)) {
				if(joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
					showNotifyToast(createToast(feature));
		 			removeMyself(false);
				   	return;
				} else {
					invokeTransfer(feature, addParam);
				}
				
			}else if( feature.getData().equals(Features.CONFERENCE) ) {
				if(joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
					showNotifyToast(createToast(feature));
		 			removeMyself(false);
				   	return;
				}else {
					invokeConference(feature, addParam);				
				}
			}
			else if( feature.getData().equals(Features.RESUME) || feature.equals(CallControlFeature.RESUME))
			{			
				// RESUME is accepted either as the Features key or as the CallControlFeature
				// itself.
				CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;			
				if(callComponentFeature != null) {
					callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );	
				}
				if (OverviewModel.isShowingConferenceModel()) { // is choose candidate call for conference
                    OverviewModel.showConferenceModel(-1);
				} else if(OverviewModel.isShowingTransferModel()) { // is choose candidate call for transfer
                    OverviewModel.showTransferModel(-1);
				}
				removeMyself(true);
			}else if( feature.getData().equals(Features.SELECT) )
			{
				// SELECT maps the highlighted state to resume, answer or CBARGE; other states only
				// close the list.
				CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;
			
				if(callComponentFeature != null) {
					CallControlState state = CallControlState.getState(callComponentFeature.getState());
					if ( (state == CallControlState.LOCALHOLD)
						|| (state == CallControlState.HOLDREVERTED)
						|| (state == CallControlState.REMOTEHOLD)) {
												callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
					}
					else if (state == CallControlState.RINGIN) {
						callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.ANSWER, 0 );
					}
                    
					else if( (state == CallControlState.REMOTEINUSE))
					{
						callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.CBARGE, 0 );
					}
				}
                
				if(OverviewModel.isShowingConferenceModel()) { // is choose candidate call for conference
                    OverviewModel.showConferenceModel(-1);
				} else if(OverviewModel.isShowingTransferModel()) { // is choose candidate call for transfer
                    OverviewModel.showTransferModel(-1);
                }
				removeMyself(true);
				
			}else if( feature.getData().equals(Features.ANSWER)) {
			
				// ANSWER answers a ringing call and resumes a reverted one; the list closes in
				// every case.
				CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;
			
                if(callComponentFeature != null){
                    CallControlState state = CallControlState.getState(callComponentFeature.getState());
    
                    if (state == CallControlState.RINGIN) {							
                        callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.ANSWER, 0 );
                    }else if(state == CallControlState.HOLDREVERTED) {					
                        callComponentFeature.getCallCommandProxy().featureInvoked( CallControlFeature.RESUME, 0 );
                    }
                }
				removeMyself(true);
				
			}else if( feature.getData().equals(Features.DETAILS))      {	
				// DETAILS opens a child detail menu and leaves this list open; a later press of
				// this line's key closes the child through processLineKeyPress.
				WiDebug.print(this);
				CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem) getListItem( highlitedName )).data;
				openDetail( new RemoteCallDetailModel.MyData(callComponentFeature, lineModel) );
			}else if( feature.getData().equals(Features.RECENTS)) {			
		    	UriRegistry.executeUri( "Key:CallHistory" );			
			}else if( ((Integer)feature.getData()).intValue() == 31 ) {    	    	    
				// A feature whose data is 31 is passed unchanged, with its parameter, to the
				// highlighted call's command proxy.
				CallComponentFeature callComponentFeature = (CallComponentFeature)((MenuItem)getListItem( highlitedName )).data;
				if(callComponentFeature != null) {
                    callComponentFeature.getCallCommandProxy().featureInvoked( feature, addParam );	                    
                }
			}			
		}
    }

  // new line key res.
    protected void pauseMe() 
    {
        // A paused list stops requesting the line; pausing tells reservationRevoked to keep the
        // reservation and proxies so resumeMe can request again.
        if( isLineKeyAvaliable() ) 
        {
            if( lineReservation != null ) 
            {
                pausing = true;
                lineReservation.setRequested( false );
            }
        }
        super.pauseMe();
    }
    
    /**
     * Clears pausing before requesting again, so a later revoke disposes the reservation normally.
     */
    protected void resumeMe() 
    {
        if( isLineKeyAvaliable() ) 
        {
            if( lineReservation != null ) 
            {
                pausing = false;
                lineReservation.setRequested( true );
            }
        }
        super.resumeMe();
    }
    
    /**
     * A granted reservation is only unrequested here and disposal is left to reservationRevoked,
     * which now sees pausing false; an ungranted one is disposed and both proxies unsubscribed
     * right here.
     */
    protected void deactivated() 
    {
        if( isLineKeyAvaliable() ) 
        {
            if( lineReservation != null ) 
            {
                pausing = false;
                if( lineReservation.isGranted() ) 
                {
                    lineReservation.setRequested( false );
                }
                else 
                {
                    lineReservation.dispose();
                    getApplicationProxy().unsubscribe( reservationEventProxy );
                    getApplicationProxy().unsubscribe( featureEventProxy );
                }
            }
        }
        super.deactivated();
    }

    /**
     * The line is reserved only for types 4, 6 and 7. A type 8 list can switch to 4 or 7 after
     * initialize without a reservation, which the null checks on lineReservation cover.
     */
    private boolean isLineKeyAvaliable()
    {
        switch (listType)
        {
            case  4:
            case  6:
            case  7:
                return true;
            default:
                return false;
        }
    }

	/**
	 * Closes the first child whose name starts with the RemoteCallDetail name and reactivates the
	 * list; with no such child the list itself closes without reactivating the parent.
	 */
	private void processLineKeyPress() {
		WiDebug.print(this);
        Object childObject;
        Enumeration allChildObjects = _controller.getChildren();
        while (allChildObjects.hasMoreElements()) {
            childObject = allChildObjects.nextElement();
            if (((Component)childObject).getName().startsWith(RemoteCallDetail.getName())) {
				closeChild(((Component)childObject).getName() );
				removeChild((Component)childObject);	
                activate();
                return;
			}
        }
        // not bring detail list
        removeMyself(false); 
	}
	
	/**
	 * Detail menu: party name, party number, and for calls not ringing a state text chosen by call
	 * type (phrase 1344 for outbound, 1345 otherwise); outbound calls use the called party, others
	 * the calling party. Empty texts are left out. The child gets a root feature whose parent is
	 * the line model, then is added and opened.
	 */
	private void openDetail(Object data) {   
		WiDebug.print(this);
		String number ="";
		String label ="";
		String name = "";

		CallFeature remoteCallData = (CallFeature)((RemoteCallDetailModel.MyData)data). ccf.getData();

        String additionalInfo;
		// number
		number = remoteCallData.getCallType().equals(CallType.OUTBOUND) ?
				remoteCallData.getCalledParty().partyNumber:
				remoteCallData.getCallingParty().partyNumber;
		// label
		label = remoteCallData.getCallType().equals(CallType.OUTBOUND)?
				remoteCallData.getCalledParty().partyName:
				remoteCallData.getCallingParty().partyName;
				
                // add name
		if (remoteCallData.getCallType() == CallType.INBOUND) {
			name = remoteCallData.getCallingParty().partyName.equals("")? 
			remoteCallData.getCallingParty().partyNumber : remoteCallData.getCallingParty().partyName;
		}else if (remoteCallData.getCallType() == CallType.OUTBOUND) {
		    name = remoteCallData.getCalledParty().partyName.equals("")? 
            remoteCallData.getCalledParty().partyNumber : remoteCallData.getCalledParty().partyName;        
        }

		MenuItems theMenu = new MenuItems(RemoteCallDetail.getName());
		
		// Add label and number
		if (label != "" && !label.equals(""))
		{
			MenuItem item = new MenuItem( label,           		// text
										  data,                 // Object data
										  remoteCallDetailClass == null ? (remoteCallDetailClass = loadClass( "cip.callui.model.RemoteCallDetail" )) : remoteCallDetailClass,         						// class to load
										  "",                   // resourceId
										  DrawInfo.drawInfo );  // drawInfo
			theMenu.itemMenuList.add(item);
		}

		if (number != "" && !number.equals(""))
		{
			MenuItem item = new MenuItem( number,               // text
										  data,                 // Object data
										  remoteCallDetailClass == null ? (remoteCallDetailClass = loadClass( "cip.callui.model.RemoteCallDetail" )) : remoteCallDetailClass,         						// class to load
										  "",                   // resourceId
										  DrawInfo.drawInfo );  // drawInfo
			theMenu.itemMenuList.add(item);
		}
		
        // add state info
        if (CallControlState.RINGIN.equals(CallControlState.getState(remoteCallData.getState())) ) {
            additionalInfo = "";
        } else {
            additionalInfo = remoteCallData.getCallType().equals(CallType.OUTBOUND) ? 
                    PhraseTags.getPhraseText(1344) : 
                    PhraseTags.getPhraseText(1345);
            MenuItem state = new MenuItem( additionalInfo,               // text
                    data,                 // Object data
                    remoteCallDetailClass == null ? (remoteCallDetailClass = loadClass( "cip.callui.model.RemoteCallDetail" )) : remoteCallDetailClass,          // class to load
                    "",                   // resourceId
                    DrawInfo.drawInfo );  // drawInfo
            theMenu.itemMenuList.add(state);            
        }
        
		RemoteCallDetail remoteCallDetail = new RemoteCallDetail();
		highlited = false;
		
		ComponentFeature cFeature = new ComponentFeature(RemoteCallDetail.getName(),  // name
														 true,                			// indRoot
														 0,       							// attribute
														 lineModel);   						// parent
														  
		
		Component model = remoteCallDetail.createItem ( theMenu,                           // menu
														 "",
														 getApplicationProxy(),            	// proxy
														 cFeature );    					// feature
        
		addChild(model);
		openChild(model.getName());
    }

	 /**
   	   * Determines if the specified call is a precedence call
   	   */	
    private boolean 	isPrecedenceCall(CallComponentFeature callComponentFeature)
	{
		// A null call, null call data or null precedence counts as routine.
		boolean isPrecedenceCall = false;
		CallFeature callData;

		if (callComponentFeature == null) {
			return isPrecedenceCall;
		}

	    callData = ((CallFeature) callComponentFeature.getData());

		if (callData == null) {
			return(isPrecedenceCall);
		}

		CallPrecedence cp;

	   	cp = callData.getCallPrecedence();

		if (cp == null) {
			return isPrecedenceCall;
		}
	   	if (cp.equals(CallPrecedence.PRIORITY)
	   	|| 	cp.equals(CallPrecedence.OVERRIDE)
	   	|| 	cp.equals(CallPrecedence.FLASH)
	   	||	cp.equals(CallPrecedence.FLASH_OVERRIDE)
	   	||	cp.equals(CallPrecedence.EXEC_OVERRIDE)
	   	) {
	   		isPrecedenceCall = true;
	   	}
	   	return(isPrecedenceCall);
    }
    /**
     * Skips items whose feature data is not a CallComponentFeature; otherwise stores the shared
     * flag object itself, not its current value.
     */
    private void 	setMenuItemPrecedence(MenuItem menuItem, BooleanValue isPrecedenceListReference) 
    {
        if((menuItem == null) 
                || (menuItem.getFeature() == null) 
                || (menuItem.getFeature().getData() == null)
                || (!(menuItem.getFeature().getData() instanceof CallComponentFeature))
                || (isPrecedenceListReference == null)) {
            return;
        }
        ((CallComponentFeature)(menuItem.getFeature().getData())).isPrecedenceList = isPrecedenceListReference;

        return;
    }
    
    // set the listType to Candidate Calls Icon generator
    private void setItemType(final int listType) {
        // Static field, so the icon type is shared by every CandidateCallsList, not only this
        // list.
        CandidateCallsList.myListType = listType;
    }
    
	/**
	 * Looks the notifier up on each call; an empty message shows nothing.
	 */
	protected void showNotifyToast(String toastMessage, int timeout )
	{
		INotifier notifier = (INotifier) SystemManager.getService(notifierClass == null ? (notifierClass = loadClass( "cip.app.INotifier" )) : notifierClass).getInterface(notifierClass == null ? (notifierClass = loadClass( "cip.app.INotifier" )) : notifierClass);
		if( !toastMessage.equals("") )
		{
			cip.toast.Toast toast = new Toast();
			toast.setContent(toastMessage);
			toast.setTimeOut(timeout);
			notifier.startToastNotification(toast);
		}
	}

	
    /**
     * Bubble sort that swaps only a REMOTEINUSE call followed by a REMOTEHOLD call. Example: [use
     * A, use B, hold C] gives [A, C, B] after pass one and [C, A, B] after pass two. A call in any
     * other state stops this movement, so [use, ringing, hold] stays. A pass without swaps ends
     * the sort.
     */
    public void sortRometeCall(){
    	
    	int pass;
    	boolean noChange;
        CallControlState state =null;
        CallControlState stateNext =null;

    	for(pass = candidateCalls.size()-1 ; pass >0 ; --pass){
    		noChange = true;
    		for(int i=0 ; i<pass ;i++  ){
    			state = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
    			stateNext = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i+1)).getState());
    			
    			if(state == CallControlState.REMOTEINUSE && stateNext == CallControlState.REMOTEHOLD  ){
    				Object current = candidateCalls.get(i);
    				candidateCalls.set(i,candidateCalls.get(i+1));
    				candidateCalls.set(i+1,current );
    				noChange  = false;
    				
    			}
    		
    		}
    		if(noChange)
    			break;
    	}
    	
    }
    
    /**
     * Bubble sort putting ringing calls first, then local hold or hold reverted, then remote hold,
     * with remote in-use last. Example: [in-use A, local hold B, ringing C, remote hold D] gives
     * [B, C, D, A] after pass one, [C, B, D, A] after pass two, and pass three makes no swap.
     * Calls in other states are passed only by in-use calls.
     */
    public void sortAllCalls(){
    	
    	int pass;
    	boolean noChange;
        CallControlState current =null;
        CallControlState currentNext =null;
        

    	for( int i=0 ; i<candidateCalls.size() ;i++  ){
    		CallControlState state = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
    	}
    	
    	
    	for(pass = candidateCalls.size()-1 ; pass >0 ; --pass){
    		noChange = true;
    		for(int i=0 ; i<pass ;i++  ){
    			boolean exChange=false;
    			current = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
    			currentNext = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i+1)).getState());
    			
    			if(current == CallControlState.REMOTEINUSE && currentNext != CallControlState.REMOTEINUSE){
    				exChange=true;
    			}else if(current == CallControlState.REMOTEHOLD&&  ((currentNext == CallControlState.HOLDREVERTED ||currentNext == CallControlState.LOCALHOLD|| currentNext == CallControlState.RINGIN)))   {
					exChange=true;
    			}else if((current == CallControlState.LOCALHOLD|| current == CallControlState.HOLDREVERTED )&&  (currentNext == CallControlState.RINGIN) )   {
					exChange=true;
   				}
    			if(exChange ) {

	    				Object objectCurrent = candidateCalls.get(i);
	    				candidateCalls.set(i,candidateCalls.get(i+1));
	    				candidateCalls.set(i+1,objectCurrent );
	    				noChange  = false;

    			}
    		}
    		if(noChange)
    			break;
    	}
    }
    
    /**
     * this function returns next calls focus state
     * this will allow to update line states and
     * softkey states according to it in advance
     * @return next call state
     */
    public final CallControlState getFocusCallState() {
     	// INACTIVE unless the list is open and has a highlighted item found in the list.
     	CallControlState nextFocusCallState = CallControlState.INACTIVE;
        if(opened) {
            if(highlitedName != null && !highlitedName.equals("")) {
                MenuItem menuItem = (MenuItem)getListItem(highlitedName);
                if(menuItem != null) {
                    nextFocusCallState = CallControlState.getState(((CallComponentFeature)menuItem.data).getState());
                }
            }
        }
        return nextFocusCallState;
    }   
    
    /**
     * True for a null or empty list; any state other than RINGIN or REMOTEINUSE counts as held
     * here.
     */
    public final boolean hasOnlyHoldCalls() {
    	boolean hasOnlyHoldCalls = true;
    	
    	for(int i=0;candidateCalls!=null&&i < candidateCalls.size(); i++) {
    		CallControlState state = CallControlState.getState(((CallComponentFeature)candidateCalls.get(i)).getState());
    		if((state == CallControlState.RINGIN) || (state == CallControlState.REMOTEINUSE)) {
    			hasOnlyHoldCalls = false;
    			break;
    		}
    	}
		return hasOnlyHoldCalls;
    }
    /**
     * 
     * @return create a new Toast for join transfer or join conference
     */
	private final Toast createToast(Feature feature)
	{
		// Conference phrases for a conference key in either form, transfer phrases for a transfer
		// key; any other feature gets an empty title.
		Toast toast = new Toast();
		String title = "";
		
		toast.setTitleIcon(Skin.AG_WARNING.copy());
		if (feature.equals(CallControlFeature.CONFERENCE)||feature.getData().equals(Features.CONFERENCE)) {
			title = PhraseTags.getPhraseText(1489);
			toast.setContent(PhraseTags.getPhraseText(4390));
		}else if (feature.equals(CallControlFeature.TRANSFER)||feature.getData().equals(Features.TRANSFER)) {	
			title = PhraseTags.getPhraseText(1488);
			toast.setContent(PhraseTags.getPhraseText(1491));
		}
		
		toast.setTitle(title);
		return toast;
	}

    /**
     * Uses the notifier looked up in the constructor; a null toast or one without content is not
     * shown.
     */
    protected void showNotifyToast( Toast toast ) 
    {
    	if((toast != null) && (toast.getContent() != null)) {
        	notifier.startToastNotification( toast );
    	} else {
    		return;
    	}
    }


	public boolean isSoftkeyNotUpdate() {
		return softkeyNotUpdate;
	}


	public void setSoftkeyNotUpdate(boolean softkeyNotUpdate) {
		this.softkeyNotUpdate = softkeyNotUpdate;
	}


	/**
	 * Looked up once in the constructor through the INotifier service.
	 */
	protected final INotifier notifier;

	protected int joinAndDirectXferProp;	

	/**
	 * Class objects resolved lazily through loadClass and cached in static fields shared by all
	 * instances.
	 */
	static Class  notifierClass;
	static Class candidateCallsListClass;
	static Class remoteCallDetailClass;
	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps it as cause, so the
	 * lazy lookups above need no checked handling.
	 */
	static Class loadClass( String className )
	{
		Class theClass = null;

		try
		{
			theClass = Class.forName( className );
		}
		catch( ClassNotFoundException cnfe )
		{
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause( cnfe );
		}

		return theClass;
	}

}
