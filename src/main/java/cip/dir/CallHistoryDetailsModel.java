package cip.dir;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callui.CallUi;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7861;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.DialableFeature;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.snf.BLFSubscriptionData;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.Iterator;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * -  This handles button press of a softkey on a particular call. 
 *    It handles functionality like Dial, Edit Dial and Delete call 
 *
 */
public class CallHistoryDetailsModel extends MenuModel implements DialReservationIF
{
    /** Call Item for the details */
    private final cip.callagent.CallHistoryProperty.CallHistoryItem callItem;

    /** Call type in or out */
    private int direction;

    /** Keep the line index */
    private int lineIndex;
    
	/**
	 * Action code handled by myPerformAction: removes the details view
	 * after a call was deleted.
	 */

    public static final int CALL_DELETE = 6291472;
    
    /**
     * Dialer reservation
     */
    private DialReservationProxy dialerReservation;
    
/**
	 * Property holding the enabled call features
	 */
    private CallFeaturesProperty callFeaturesEnabled;
    
    
    /**
	 * Property listener
	 */
    private IPropertyListener thePropertyListener;
    
    /**
	 * this variable keeps the track of resources gained
	 */
	private boolean resourcesGained = false;
	
	/** Requested to be highlited item */
    private int  highlightedItem = 0;
	/**
	 * Ctor.
	 */
    CallHistoryDetailsModel(final String name, final cip.comp.ItemComponentInterface myImpl,
            			final String model, final Feature enbleFeature, 
                       	final cip.callagent.CallHistoryProperty.CallHistoryItem item, 
                       	final int dir, final int lineIndex)
    {
        // The menu starts with an empty item list; buildMenu fills it on every activate.
        super(name, new MenuItems("CallHistoryDetails"), model, myImpl, enbleFeature, 2057,2058);  

        this.callItem = item;
        this.direction = dir;
        this.lineIndex = lineIndex;
        // Refreshes the softkeys whenever the enabled call features property changes. Other
        // property events are ignored. The name check runs only when an event arrives, after the
        // constructor has set callFeaturesEnabled.
        thePropertyListener = new IPropertyListener() {

			public void propertyAdded(Property property) {
				
			}
			public void propertyChanged(Property property) {
				if(property.getName().equals(callFeaturesEnabled.getName()))
				{
					setDynamicFeatures(getFeatures());
				}
			}
			public void propertyRemoved(Property property) {
				
			}
		};
		
		try {
			// If the lookup throws, callFeaturesEnabled stays null.
			callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
		} catch (PropertyException propException) {
			// the property stays unset if it is not available
		}
	    

		
    } //  ctor.

    /**
     * Returns the BLF subscribee number for the processed line number.
     * Depending on the direction, 
     * CallingPartyNumber/AlternateCallingPartyNumber or CalledPartyNumber is
     * returned.
     * 
     * @param line is the linenumber, starting with 0
     */
    private String getSubscribee(final int line) 
    {
    	
		String subscribee;
		//if direction is outgoing call
		if(direction == 0)
		{
			//then for outgoing call, CalledPartyNumber is subscribee
			subscribee = callItem.callerId[line].calledPartyNumber;
		}
    	//else if direction is incoming call
		else
		{
			// then for incoming call, if Alter Calling number exist,
			// then Alter CallingNumber is BLF subscribee
			subscribee = callItem.callerId[line].alternateCallingPartyNumber;
			// A null and an empty alternate number are treated alike, so an incoming call falls
			// back to the calling party number.
			if(subscribee == null || subscribee.equals(""))
			{
				//then if Alter Calling number not exist,
				// then Calling Number is BLF subscribee
				subscribee = callItem.callerId[line].callingPartyNumber;
			}
		}
		return subscribee;
    	
    }//end getSubscribee

    /**
	 * Release the dialer reservation and stop the property events
	 */
	private void releaseResources()
	{
		// Nulling the reservation lets pauseMe, resumeMe and highlite skip it until gainResources
		// creates a new one.
		if (dialerReservation != null)
    	{
    		dialerReservation.dispose();
    		dialerReservation = null;
    	}
		if (callFeaturesEnabled != null)
		{
			callFeaturesEnabled.removeListener(thePropertyListener);
		}
		// Clearing the flag lets the next gainResources create a fresh reservation and listener.
		resourcesGained = false;
	}// End releaseResources
	
/**
	 * Reserve the dialer and start the property events
	 */
	private void gainResources()
	{
		// the flag prevents the resources from being gained twice
		if(resourcesGained == false)
		{
			// This needs a built menu and a highlighted item, because the dial string is read from
			// that item's CallHistoryData.
			dialerReservation = new DialReservationProxy(this,getApplicationProxy());
			dialerReservation.initialize();
			dialerReservation.setDialString(((CallHistoryData)getMenuItem(highlitedName).data).directoryNumber);
			
			if (callFeaturesEnabled != null)
			{
				callFeaturesEnabled.addListener(thePropertyListener);
			}
			resourcesGained = true;
		}
	}// End gainResources
	
    /** Stop the property events */
    final protected void dispose()
    {
    	releaseResources();
    }

    /**
     * Before calling inherited version, This method builds menu with records
     * from the call array;
     */
    final protected void activate()
    {	
    	// Items are rebuilt before super.activate so the inherited code sees the current record
    	// list.
    	buildMenu();
    	setStatus(this.createStatus(PhraseTags.dRecords.toString(callItem.getCallerIdCount())));
        setDynamicFeatures(getFeatures());
        // Unknown history names count as missed (0), so the missed title is shown for them.
        final int callType = getCallType(callItem);
    	if (callType == 0) // missed
    		setTitle(PhraseTags.CALL_HISTRORY_DETAILS.toString(
    				PhraseTags.getPhraseText(1342)+" (2)"));
    	else if(callType == 1) // received
    		setTitle(PhraseTags.CALL_HISTRORY_DETAILS.toString(
    				PhraseTags.getPhraseText(1343)+" (2)"));
    	else if(callType == 2) // placed
    		setTitle(PhraseTags.CALL_HISTRORY_DETAILS.toString(
    				PhraseTags.getPhraseText(1341)+" (2)"));
    			
    	super.activate();
    } // activate
   
    /**
     * Shows the details of the selected record.
     */
    final protected void activate(final int recNo)
    {
    	// Opening a record shows its details instead of the inherited behaviour. EDIT_DIAL reaches
    	// the inherited version through super.activate.
    	callDetails();
    }// activate

    /**
     * Gains the resources and refreshes the features.
     */
    final protected void activated(final int recNo)
    { 	
    	// Resources are taken here and released on deactivate, details, delete or busy. The flag
    	// keeps repeated activation from reserving the dialer twice.
    	gainResources();
        setDynamicFeatures( getFeatures() );
        super.activated(recNo);
    }//activated

    
    /** Free menuItems */
    final protected void deactivated()
    {
        // Items are disposed before the list is cleared so none keeps its resources after the view
        // closes.
        Iterator i = theMenu.itemMenuList.iterator();
        while(i.hasNext())
        {
            ((MenuItem)i.next()).dispose();
        }
        theMenu.itemMenuList.clear();
        super.deactivated();
        
        // Stop any registered notifications
        getApplicationProxy().stopNotification(1);
        releaseResources();
    }// deactivated


    /**
     * Fill the menu with the records from the call array, link them to data
     * from call array, set the model to CallHistoryItemMenu (that knows about
     * states and icons), then add the menu to theMenu menu structure.
     */
    private void buildMenu()
    {
    	// The old items are disposed before rebuilding so repeated activation does not leak them.
    	Iterator i = theMenu.itemMenuList.iterator();
        // First, destroy the old items, just to be on the safe side.
        while(i.hasNext())
        {
         ((MenuItem)i.next()).dispose();
        }
    	theMenu.itemMenuList.clear();

        //Menu items
        int numItems = 2;
    	final String myDllName = PhraseTags.getPhraseText(762);
        // Exactly numItems (2) items are built. The loop index is passed as the line and stored in
        // the item data.
        for(int j = 0; j < numItems; j++)
        {
        	final String number = getNumber(callItem,j);
            final String value = getValue(callItem,j);
            final int callType = getCallType(callItem);
            final String callerId = getCallerId(callItem,j);
            final String timeStamp = getTimeStamp(callItem); 
            // The name joins caller id and timestamp, and the timestamp itself contains a comma.
            // For example "Desk (100)" and "10:15,..." give "Desk (100),10:15,...".
            final String itemName = callerId+","+timeStamp;
            CallHistoryData theItemData = new CallHistoryData(lineIndex, callType,callerId,timeStamp,number, value,j,
                              		new BLFSubscriptionData (callItem.getDn(), getSubscribee(j)));
            // Outgoing calls (direction 0) use a different draw cause than incoming ones.
            int drawCause = (direction == 0)? 2067 : 2066;
            MenuItem mi = 
            	new MenuItem(
            		DialableFeature.DIAL_STATE.getId(), // Required for features by deferFeature
            		itemName,
            		theItemData,
            		CallHistoryItemMenu.class,
            		myDllName,
            		CallHistoryDrawInfo.drawInfo,
            		drawCause
  				);
            //Add the menu item to theMenu menu structure.
            theMenu.itemMenuList.add(mi);
        } // for
    } //buildMenu


    /**
     * This method receives the call error
     */
    final public void callError()
    {
    	getApplicationProxy().startNotification(PhraseTags.getPhraseText(532), 3000, 0);
    	
    	IApplicationListener.ActiveStateChangeCause  cause = IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE; 
    	// After the error notification starts, focus is released with DIAL_FEATURE_INACTIVE.
    	getApplicationProxy().requestLoseAppFocus(cause);
    }// End callError
   
    /**
     * Receive call complete indication
     */
    final public void callComplete()
    {
    	// While a conference, transfer or forward model is showing, the app is closed instead of
    	// only losing focus.
    	if(OverviewModel.isShowingConferenceModel() || 
    	   OverviewModel.isShowingTransferModel() ||
    	   OverviewModel.isShowingForwardModel()
    		) 
    	{
    		IApplicationListener.ActiveStateChangeCause  cause = 
    			IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE; 
        	getApplicationProxy().requestCloseApp(cause);
    	}
    	else
    	{
    		IApplicationListener.ActiveStateChangeCause  cause = 
    			IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE; 
        	getApplicationProxy().requestLoseAppFocus(cause);
    	}
    }// End callComplete

    /**
     * Dial the selected record on the top line instance of the overview model.
     */
    final public void dial()
    {
	    MenuItem theItem = (MenuItem)getListItem(highlitedName);
	    int inst = 0;
	    
	    
	    // The overview model's class depends on the skin model, and the cast must match it to get
	    // the top line instance.
	    if (Skin.SNOOPY_MODEL == 6162)
	    {
	    	inst = ((OverviewModel7861)CallUi.CallUiOverviewModel).getTopLineInstance();
	    }
	    else
	    {
	    	inst = ((OverviewModel)CallUi.CallUiOverviewModel).getTopLineInstance();
	    }
	    
	    // This relies on gainResources having created the reservation.
	    dialerReservation.dialEnbloc(inst,((CallHistoryData)theItem.data).directoryNumber);
    }//dial


    /**
     * Dial the selected record with the given string.
     */
    final public void dial(String directoryNumber)
    {
	    MenuItem theItem = (MenuItem)getListItem(highlitedName);
	    // The highlighted record's number goes first and the given string second.
	    dialerReservation.dialEnbloc(((CallHistoryData)theItem.data).directoryNumber,directoryNumber);
    }//dial


    /** Displays details of the call, by creating a child of type CallDetails. */
    final private void callDetails()
    {
    	// The reservation and notification 1 are released before the details child opens.
    	releaseResources();
        getApplicationProxy().stopNotification(1);
    	// The highlighted item's position is used as the line index into the call item.
    	int theItem = getListItemNumber(highlitedName);
    	String number = getNumber(callItem,theItem);
        ComponentFeature backFeature = new ComponentFeature("", false,0,null);
        String name = getCallerId(callItem,theItem);
        Component d = (new CallDetails()).createItem(
        		new CallDetails.MyData(callItem, theItem, number, 
        				callItem.getCallHistoryName(), 
        				getCallType(callItem), name,lineIndex),
        					"", getApplicationProxy(), backFeature);
    
        addChild(d);
        openChild (d.getName());
 
    }


    /**
     * Receives a busy indication and opens the given component as child.
     */
    final public void callBusy(final Component myImpl)
	{
		// The dialer reservation is freed before the busy component is shown as a child.
		releaseResources();
		addChild(myImpl);
		openChild (myImpl.getName());
	}

    /**
     * Handles the softkey features of this model; others are deferred.
     */
     protected void featureInvoked(Feature feature, int state) 
    {
	    if( feature.getData().equals(Features.EDIT_DIAL) )
	    {
	    	// This calls the inherited activate(int) directly, bypassing this class's override
	    	// that would open the details view.
	    	super.activate(getListItemNumber(highlitedName));
	    }
	    else if( feature.getData().equals(Features.DEL_CALL) )
	    {
	    	delCall();
	    }
	    else if (feature.getData().equals(Features.DIAL))
	    {
	    	dial();
	    }
	    else if (feature.getData().equals(Features.EXIT) && opened)
	    {
	    	removeMe();
	    }
	    else if (feature.getData().equals(Features.DETAILS))
	    {
	    	callDetails();
	    }
	    else if (feature.getData().equals(Features.BACK) && opened)
	    {
	    	removeMe();
	    }
	    else
	    {
	    	deferFeature(feature, state);
	    } 
	} // featureInvoked

     final protected void highlite(String name) 
     {
    	 final MenuItem theItem = (MenuItem)getListItem(name);

    	 // The dial string follows the highlight only while a reservation exists. An unknown name
    	 // changes nothing.
    	 if (dialerReservation != null && theItem != null)
    	 {
    		 dialerReservation.setDialString(((CallHistoryData)theItem.data).directoryNumber);
    	 }
    	
    	 if (theItem != null)
    	 {
    		 highlightedItem = this.getListItemNumber(name);
    		 // The inherited highlight and the softkey refresh run only for a name found in the
    		 // list.
    		 if (highlightedItem >= 0)
    		 {
    			 super.highlite(name);
                 // refresh feature list each time the highlight is changed
                 setDynamicFeatures(getFeatures());
    		 }
    	 }
     } //highlite
    
     /**
 	 * Returns the features supported by this model.
 	 * 
 	 * @return The standard supported features for this model.
 	 * 
 	 *  It supports functions as SKBack, details and delete call features
 	 */
     protected Feature[] getFeatures() 
	{      
    	 // Exactly three softkeys: BACK with softkey type 1, DETAILS and DEL_CALL. The array size
    	 // must match the number of assignments.
    	 int index = 0; final int MAX_FEATURES = 3;
    	 final Feature f[] = new Feature[MAX_FEATURES];
     	f[index++] = Features.createApplicationFeature(Features.BACK).setSKType(1);
     	f[index++] = Features.createApplicationFeature(Features.DETAILS);
     	f[index++] = Features.createApplicationFeature(Features.DEL_CALL);
     return f;
	} // end getFeatures
    
     
 	/**
 	 * Subscribes to messages through the application proxy.
 	 * 
 	 * @param family
 	 *            of the listening point.
 	 * @param sink
 	 *            for incoming messages.
 	 */
 	public final InterfaceProxy subscribe(final MessageFamily family,
 			final MessageSink sink) {
 		return getApplicationProxy().subscribe(family, sink);
 	}

 	public final void unsubscribe(final InterfaceProxy sub) {
 		getApplicationProxy().unsubscribe(sub);
 	}

/**
 * Returns the caller Id for the processed line number.
 * Depending on the direction the method will return
 * alterCallingPartyName|(alterCallingPartyNumber) or 
 * callingPartyName|(callingPartyNumber) or
 * CalledPartyName|(CalledPartyNumber)
 * @param item is the calls array
 * @param line is the linenumber, starting with 0
 * @return return name string to be shown as callerId
 */
    private String getCallerId(CallHistoryProperty.CallHistoryItem item, int line) {
        String callerIdName;
        String callerIdNumber;
        
        // Outgoing calls use the item-level called party and ignore the line. Incoming calls use
        // per-line values, preferring the alternate calling number.
        if(direction == 0){
            callerIdName = item.getCalledPartyName();
            callerIdNumber = item.getCalledPartyNumber();
        }
        else{

            callerIdName = item.getCallingPartyName(line);
            callerIdNumber = item.getAlternateCallingPartyNumber(line);
            if((callerIdNumber==null) || callerIdNumber.equals("")){
                callerIdNumber = item.getCallingPartyNumber(line);
            }
        }

        // With a reversed UI, a non-empty name that R2d leaves unchanged is wrapped in
        // LEFT-TO-RIGHT EMBEDDING (U+202A) and POP DIRECTIONAL FORMATTING (U+202C).
        boolean isUI_reverse = Skin.isUserInterfaceReversed();
		if (isUI_reverse)
		{
	    	//Calling name should have overridden Unicode character 
			//if the user interface is reversed
	    	if ((!callerIdName.equals("")) &&
	   			(R2d.getDisplayString(callerIdName).equals(callerIdName)))
	    	{
	    		callerIdName = "\u202a" + callerIdName + "\u202c";
	    	}
		}
        // Without a hunt pilot, an empty name becomes the number, and a blank result becomes
        // phrase 879.
        if (item.getHuntPilotName().equals("") && item.getHuntPilotNumber().equals(""))
        {
	        if(direction == 0)
	        {
	            if(callerIdName.equals(""))
	            {
	                callerIdName = callerIdNumber;
	            }
	            if(callerIdName.trim().equals(""))
	            {
	                callerIdName = PhraseTags.getPhraseText(879);
	            }
	        }
	        else
	        {
	            if(callerIdName.equals(""))
	            {
	                callerIdName = callerIdNumber;
	            }
	            if(callerIdName.trim().equals(""))
	            {
	                callerIdName = PhraseTags.getPhraseText(879);
	            }
	        }
        }
        else
        {
        	// With a hunt pilot, the number is appended in brackets. For example, name "Desk" and
        	// number "100" give "Desk (100)". With no name, the number or phrase 879 is shown
        	// alone.
        	if (callerIdName.equals(""))
    		{
        		if (callerIdNumber.equals(""))
        		{
        			callerIdName = PhraseTags.getPhraseText(879);
        		}
        		else
        		{
    		    	callerIdName = callerIdNumber;
        		}
    		}
        	else
        	{
	        	String tmpStr = null;
	        	if (isUI_reverse)
	        	{
	        		tmpStr = (callerIdNumber.equals("")) ? "" : "\u202a (" + callerIdNumber + ")" + '\u202c';
	        	}
	        	else
	        	{
	        		tmpStr = (callerIdNumber.equals("")) ? "" : " ("+callerIdNumber+")";
	        	}
				
					callerIdName = callerIdName + tmpStr;
        	}

        }
        return callerIdName;
    }

    /**
     * Returns the number  for the processed line number.
     * Depending on the direction the method will return
     * alterCallingPartyNumber or 
     * callingPartyNumber or
     * CalledPartyNumber
     * @param item is the calls array
     * @param j is the linenumber, starting with 0
     */
    private String getNumber(CallHistoryProperty.CallHistoryItem item,int j ) {
        String number;

        // This uses the same number choice as getCallerId and getSubscribee, so the dialed number
        // matches the one displayed.
        if(direction == 0){
            number = item.getCalledPartyNumber();
            
        }
        else{
            number = item.getAlternateCallingPartyNumber(j);
            if((number==null) || number.equals("")){
                number = item.getCallingPartyNumber(j);
            }
        }
        return number;
    }

    /**
     * Returns the timestamp for the processed line number.
     * @param item is the calls array
     */
    private String getTimeStamp(CallHistoryProperty.CallHistoryItem item){
        String myTime;
        // The time is formatted in the TimeFormat time zone. The date is formatted from the raw
        // timestamp.
        Calendar myTimeStamp =  Calendar.getInstance();
        myTimeStamp.setTime(new java.util.Date(item.getTimestamp()));
        myTimeStamp.setTimeZone(TimeFormat.getTimeZone());
        myTime = TimeFormat.formatTimeString(myTimeStamp, false, true);
        // The result is "time,date".
        return myTime+","+TimeFormat.formatDateString(new Date(item.getTimestamp())); 
    }


    /**
     * Returns the value  for the processed line number.
     * Without hunt pilot it is the party number when a party name exists,
     * otherwise the hunt pilot name or number is returned.
     * @param item is the calls array
     * @param j is the linenumber, starting with 0
     */
    private String getValue(CallHistoryProperty.CallHistoryItem item,int j ) {
        String callerName;
        String callerNumber;
        String callerInfo = "";

        if(direction == 0){
            callerName = item.getCalledPartyName();
            callerNumber = item.getCalledPartyNumber();
        }
        else{
            callerName = item.getCallingPartyName(j);
            callerNumber = item.getAlternateCallingPartyNumber(j);
            if((callerNumber==null) || callerNumber.equals("")){
                callerNumber = item.getCallingPartyNumber(j);
            }
        }
        
        String hName = item.getHuntPilotName();
        String hNumber = item.getHuntPilotNumber();
        // Only the displayed hunt pilot number loses a leading "+". For example "+4989" becomes
        // "4989".
        if (hNumber != null && hNumber.startsWith("+"))
		{
        	hNumber = hNumber.substring(1);
		}
        
        // Without a hunt pilot, the number is shown only when a name exists, since otherwise the
        // caller id line already shows the number.
        if(hName.equals("") && hNumber.equals(""))
        {
            if(!callerName.equals(""))
            {
                callerInfo = callerNumber;
            }
        }
        else{
        	// The hunt pilot is shown by name, then by number, then as phrase 319, wrapped in the
        	// Fors phrase.
        	if(hName.equals(""))
        	{
            			hName = hNumber.equals("")  ? PhraseTags.getPhraseText(319):hNumber;
        	}
        	else
        	{
        		boolean isUI_reverse = Skin.isUserInterfaceReversed();
        		//Calling name should have overridden Unicode character 
    			//if the user interface is reversed
        	    if (isUI_reverse)
        		{
        	    	if (R2d.getDisplayString(hName).equals(hName))
        	    	{
        	    		hName = "\u202a" + hName + "\u202c";
        	    	}
        		}
        	}
            callerInfo = PhraseTags.Fors.toString(hName);
        }
        return callerInfo ;
    }


    /**
     * Return the call type for the call: 0 missed, 1 received, 2 placed
     * @param item is the calls array
     */
    private int getCallType(CallHistoryProperty.CallHistoryItem item)
    {
        String name = item.getCallHistoryName();
        if(name.equals("device.calls.missed"))
        {
            return 0;
        }
        else if(name.equals("device.calls.received"))
        {
            return 1;
        }
        else if(name.equals("device.calls.placed"))
        {
            return 2;
        }
        // Any other history name is treated as missed.
        return 0;
    }


    
	/**
	 * Pause DialReservationProxy
	 */
	public void pauseMe() {
		// Pause the dial reservation on this line
		if (dialerReservation != null) {
			dialerReservation.pause();

		} // end if dialerReservation != null

	} // End pauseMe

	/**
	 * Resume DialReservationProxy
	 */
	public void resumeMe() {
		// Resume the dial reservation on this line
		if (dialerReservation != null) {
			// The reservation is registered again before it is resumed.
			dialerReservation.register();
			dialerReservation.resume();
		} 
	} // End resumeMe

    
    /**
     * Handles the actions returned to this model
     *
     */
    
	protected void myPerformAction(final int actionCode, final Object data1,
			final Object data2) 
	{

		switch (actionCode) {

		// The CallDetailsModel child is removed first, then this model. removeMe runs even when
		// data1 is null or of another type.
		case CALL_DELETE:
			if (data1 != null) {
				if (data1 instanceof CallDetailsModel)
				{
					CallDetailsModel cdm = (CallDetailsModel) data1;
					cdm.myRemoveMe();
				}
			}
			
				removeMe();
		}
	}// myPerformAction

	
	 /**
	 * Gets features for the delete call confirmation dialog and confirm dialog
	 */
	private  Feature[] getConfirmFeatureSet()
	{

		int index = 0;
		final int MAX_FEATURES = 2;

		final Feature features[] = new Feature[MAX_FEATURES];
		features[index++] = Features.createApplicationFeature(Features.CANCEL);
		// CANCEL comes first and DELETE second. The last slot fills the two-element array, so
		// index is not advanced.
		features[index  ] = Features.createApplicationFeature(Features.DELETE);

		return features;
	}

    /**
	 * Delete this call from the call history. Before doing it, a
	 * confirmation is requested by creating Confirmer as a child.
	 */
	protected void delCall() {
		String title = PhraseTags.getPhraseText(1338);
		String confirmText = PhraseTags.getPhraseText(1339);

		// The dialer reservation and notification 1 are released before the confirmation dialog
		// opens.
		releaseResources();
		getApplicationProxy().stopNotification(1);

		Confirmer confirmThisImpl = new Confirmer(getApplicationProxy(), title, getConfirmFeatureSet(),
				new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null,
						confirmText, null), this);
		addChild(confirmThisImpl);
		openChild(confirmThisImpl.getName());

	} // end delCall()

	
    /**
     *  Respond to button, parameters from dialog.
     */
    public void confrimerSoftkeyFeatureInvoked(Feature feature, int state, ComponentModel cm) 
    {
	    // Only CANCEL and DELETE are handled. Any other feature leaves the dialog open.
	    if( feature.getData().equals(Features.CANCEL) )
	    {
	        ((ConfirmModel)cm).myRemoveMe();
	    }
	    else if( feature.getData().equals(Features.DELETE) )
	    {
	    	// The call is removed from this line's history by its call type. The dialog closes and
	    	// then this model closes.
	    	new LineCallHistory(lineIndex).removeCall(callItem, getCallType(callItem));
	    	
	                        ((ConfirmModel)cm).myRemoveMe();
	                        removeMe();
	    } // else
	} // end confrimerSoftkeyFeatureInvoked
}// eof
