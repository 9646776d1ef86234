/*
 * Models a screen that shows the details of one call-history entry and offers back, call,
 * edit-and-dial and delete soft keys. getValue builds the multi-line text from the stored
 * CallHistoryItem, adding Unicode left-to-right embedding marks when the interface is reversed. A
 * DialReservationProxy and a listener on the call-features property are set up by gainResources on
 * activation. They are dropped by releaseResources on deactivation, dispose, editDial, delCall and
 * callBusy, so the dial methods only work while the screen is active. Deleting goes through a
 * Confirmer child whose soft keys come back through confrimerSoftkeyFeatureInvoked.
 */
package cip.dir;

import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callui.CallUi;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7861;
import cip.comp.Component;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the entry, the leg, line and call type chosen by its creator, and acts as both the text
 * source and the dial-reservation client for the screen.
 */
class CallDetailsModel extends ComponentModel implements  cip.go4.TextAreaIF, DialReservationIF {
  /**
   * CallDetailsView sends this value when SELECT is pressed, and myPerformAction answers it by
   * calling dial().
   */
  public static final int NAV_KEY_SELECT = 6291473;
  private String callerId;
  /**
   * A value of -1 makes the getters use the item's no-argument forms; any other value is passed as
   * the leg index to the leg-indexed getters.
   */
  private int callLeg;
  /**
   * A value of 2 selects the called party; other values select the calling party. getValue writes
   * per-type lines only for 0, 1 and 2.
   */
  private int callType;
  /**
   * Looked up once in the constructor and left null if that lookup throws; while it is null,
   * gainResources and releaseResources skip attaching and detaching the listener.
   */
  private CallFeaturesProperty callFeaturesEnabled;
  private int lineIndex;
  private String directoryNumber;
  /**
   * Created in gainResources and disposed and nulled in releaseResources; both dial methods
   * dereference it without a check.
   */
  private DialReservationProxy dialerReservation;
  /**
   * Stops a second activation from creating another reservation and adding the listener twice.
   */
  private boolean resourcesGained = false;
  private String status;
  private CallHistoryProperty.CallHistoryItem callData;
  private String history;
  /**
   * Built once, so the same instance can later be passed to both addListener and removeListener.
   */
  private IPropertyListener thePropertyListener;

    public CallDetailsModel( String name, String text,
                            ItemComponentInterface callingComponent,
                            Feature feature, CallHistoryProperty.CallHistoryItem itemData,
                            int leg, String theDirNumber, String historyData,
                            int theCallType, String CallerId, int theLineIndex ) {
      super( name, feature);
      status = text;
      callData = itemData ;
      callLeg = leg;
      directoryNumber = theDirNumber;
      history = historyData;
     callType=theCallType;
      callerId =CallerId;
      lineIndex= theLineIndex;
      setFullData(this);

      // Reacts only to changes of the call-features property, by rebuilding the soft keys through
      // getFeatures.
      thePropertyListener = new IPropertyListener() {
					public void propertyChanged(Property property) {
						if (property.getName().equals(callFeaturesEnabled.getName())) {
							// Refresh the soft keys
							setDynamicFeatures(getFeatures());
						}
					}
					public void propertyAdded(Property property) {}
					public void propertyRemoved(Property property) {}
                };

	// If the lookup throws, the field stays null and soft keys are only refreshed on activation,
	// not on property changes.
	try {
		callFeaturesEnabled = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
	}catch (PropertyException e) {
		// This should never ever happen, but if it does .....
	}
  }

  /**
   * Picks the action from the feature's data; any feature other than these four is handed to
   * deferFeature.
   */
  public void featureInvoked( Feature feature, int list ) {
    if( feature.getData().equals( Features.BACK ) ){
      removeMe();
    }else
      if( feature.getData().equals( Features.CALL ) ){ //If a Normal Call
        dial();
      }else
        if( feature.getData().equals( Features.EDIT_DIAL ) ){
          editDial();
        }else
          if( feature.getData().equals( Features.DEL_CALL ) ){
            delCall();
          }else{
            deferFeature( feature, list );
          }
  }

  /**
   * Slot 0 is always BACK. For example, an empty directoryNumber gives [BACK, DEL_CALL, null,
   * null], and a non-empty number with call features on gives all four keys. Slots that are not
   * filled stay null.
   */
  protected Feature[] getFeatures() {
   Feature back =Features.createApplicationFeature( Features.BACK )
                 .setSKType( 1 );
    Feature[] f = new Feature[ 4 ];
    f[ 0 ] = back;
    // Stays true when the property does not exist, so call features are treated as enabled by
    // default.
    boolean callFeatures=  true;
    // Reads the property again here instead of using the field, so the keys follow its current
    // value even when the constructor lookup failed.
    if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled")) {
	    CallFeaturesProperty callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
    	callFeatures= callFeaturesEnabled.getValue();
    }
    if (callFeatures)
    	{
    // Compares against phrase 879, the same text that getValue puts in place of an empty number.
    // directoryNumber must not be null here.
    if ((directoryNumber.equals("")) || (callerId.equals(PhraseTags.getPhraseText(879)))) //Do not display the Call feature if from `Unavailable number`
    {
        f[ 1 ] = Features.createApplicationFeature( Features.DEL_CALL );
    }
    else
    {
       f[ 1 ] = Features.createApplicationFeature( Features.CALL );
       f[ 2 ] = Features.createApplicationFeature( Features.EDIT_DIAL );
       f[ 3 ] = Features.createApplicationFeature( Features.DEL_CALL );
    }
    	}
    else
    {
      f[ 1 ] = Features.createApplicationFeature( Features.DEL_CALL );

    }

    return f;
  }

  /**
   * Installs all four keys without checking the property; activated later replaces them with the
   * set from getFeatures.
   */
  protected void setMinFeatures() {
    Feature back =
      Features.createApplicationFeature( Features.BACK )
              .setSKType( 1 );
    Feature[] f = new Feature[ 4 ];
    f[ 0 ] = back;
    f[ 1 ] = Features.createApplicationFeature( Features.CALL );
    f[ 2 ] = Features.createApplicationFeature( Features.EDIT_DIAL );
    f[ 3 ] = Features.createApplicationFeature( Features.DEL_CALL );
    setDynamicFeatures( f );
  }

  /**
   * Runs before activation, so the first key set is the full one from setMinFeatures.
   */
  protected void initialize() {

	this.setTitle(PhraseTags.getPhraseText(861)); // Menu heading

    setMinFeatures();
    setStatus( createStatus( status ) );
  }

  /**
   * The reservation and listener are set up before the keys are rebuilt, so a property change
   * after this point refreshes the keys through the listener.
   */
  protected final void activated( int reason ){
    gainResources();
    setDynamicFeatures( getFeatures() );
    super.activated( reason );
  }

  /**
   * Releases the reservation and listener while the screen is hidden; activated sets them up
   * again.
   */
  protected final void deactivated(){
    super.deactivated();
    getApplicationProxy().stopNotification( 1 );
    releaseResources();
  }

  protected void dispose(){
    releaseResources();
  }

  /**
   * Can be called more than once: the null checks skip what is already gone, and clearing the flag
   * lets the next gainResources start over.
   */
  private void releaseResources(){
    if( dialerReservation != null ){
      dialerReservation.dispose();
      dialerReservation = null;
    }
    // Remove listener from the callFeaturesEnabled property
    if (callFeaturesEnabled != null)
      callFeaturesEnabled.removeListener(thePropertyListener);
    resourcesGained = false;
  }

  /**
   * Does nothing if already gained. Otherwise it sets up the reservation with directoryNumber as
   * its dial string and starts listening to the property.
   */
  private void gainResources(){
    if( !resourcesGained ){
      dialerReservation = new DialReservationProxy( this, getApplicationProxy() );
      dialerReservation.initialize();
      dialerReservation.setDialString(directoryNumber);

      // Add listener to the callFeaturesEnabled property
      if (callFeaturesEnabled != null)
        callFeaturesEnabled.addListener(thePropertyListener);

      resourcesGained = true;
    }
  }

  /**
   * Drops this screen's reservation, then opens an editable call-history item for the same line
   * and number as a child. The resources come back on the next activation.
   */
  protected void editDial() {

	  releaseResources();
	  getApplicationProxy().stopNotification( 1 );

      CallHistoryData modelData= new CallHistoryData(lineIndex,directoryNumber,"", -1, null);
      ComponentFeature componentFeature= new  ComponentFeature("",false,0,null); // Dummy feature set
      Component number=  new CallHistoryItemMenu().createItem(modelData,"",getApplicationProxy(),componentFeature);
      addChild(number);
      openChild(number.getName());

  }

 /**
  * The two keys match the CANCEL and DELETE branches handled in confrimerSoftkeyFeatureInvoked.
  */
 private Feature[] getConfirmFeatureSet() {
    Feature[] f = new Feature[2];
    f[0] = Features.createApplicationFeature(Features.CANCEL);
    f[1] = Features.createApplicationFeature(Features.DELETE);
    return f;
  }

 /**
  * CANCEL only closes the dialog. DELETE removes the entry from this line's history for callType,
  * closes the dialog, and then closes the details screen. Any other feature is ignored.
  */
 public void confrimerSoftkeyFeatureInvoked(Feature feature, int list,
                                             ComponentModel me){
    if(feature.getData().equals(Features.CANCEL)) {
     ((ConfirmModel)me).myRemoveMe();
    }
    else {
     if(feature.getData().equals(Features.DELETE)) {
          LineCallHistory line = new LineCallHistory(lineIndex);
          line.removeCall(callData, callType);
     ((ConfirmModel)me).myRemoveMe();

        // If opened from the call history details model let it handle the deletion,
        // otherwise just close this details model
        if(getParent().getModel() instanceof CallHistoryDetailsModel)
        	notifyParentModel(CallHistoryDetailsModel.CALL_DELETE, this, null);
        else {
        	// A parent CallHistoryDetailsModel gets CALL_DELETE and handles closing; otherwise
        	// this model closes itself.
        	removeMe();
        }
     }
   }
 }


  /**
   * Releases the reservation first, then opens a Confirmer with an alert icon and the two keys
   * from getConfirmFeatureSet, passing this model to it.
   */
  protected void delCall() {
	  Confirmer.MyData confirmData;
	  String confirmingText;

	  confirmingText    =PhraseTags.getPhraseText(1338);
      confirmData = new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null,null, PhraseTags.getPhraseText(1339), null);

	  releaseResources();
	  getApplicationProxy().stopNotification( 1 );

      Confirmer  confirm = new Confirmer( getApplicationProxy(), confirmingText,
                                  getConfirmFeatureSet(),
                                  confirmData, this );

      addChild(confirm);
      openChild(confirm.getName());

   }


  /**
   * Closes the appmenu application if it is active, gets the top line from the shared overview
   * model, and dials directoryNumber on it. This must run after gainResources, while
   * dialerReservation is set.
   */
  public final void dial()
    {
    ApplicationManager applicationManager = SystemManager.getApplicationManager();
    if (applicationManager != null && applicationManager.getApplicationByName("appmenu").isActive())
    {
        ((ComponentApplication) applicationManager.getApplicationByName("appmenu")).requestToClose(
          IApplicationListener.ActiveStateChangeCause.
          APPLICATION_KEY_INACTIVE);
    }

    // The shared overview model is cast to OverviewModel7861 when Skin.SNOOPY_MODEL is 6162, and
    // to OverviewModel otherwise. Both casts supply the top line.
    int topLine = ( Skin.SNOOPY_MODEL ==
                   6162 ) ?
        (( (OverviewModel7861) CallUi.
          CallUiOverviewModel).
         getTopLineInstance()) :
        (( (OverviewModel) CallUi.
          CallUiOverviewModel).
         getTopLineInstance());

    dialerReservation.dialEnbloc(topLine, directoryNumber );

    }

  /**
   * Passes the stored directory number together with the given number to the reservation's
   * two-string dialEnbloc; no top line is looked up.
   */
  public final void dial( final String number ){
    dialerReservation.dialEnbloc( directoryNumber, number );
  }

  /**
   * Releases the reservation before showing the indicator component as a child.
   */
  public final void callBusy(Component indicator){
    releaseResources();
    addChild(indicator);
        openChild(indicator.getName());
  }

  /**
   * Shows phrase 532 with the arguments 3000 and 0, then asks to give up application focus.
   */
  public final void callError(){
    getApplicationProxy().startNotification( PhraseTags.getPhraseText(532), 3000, 0 );
    getApplicationProxy().requestLoseAppFocus( IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE );
  }

  public final void callComplete(){
    /**
     * If not making a conference, transfer or forwarded call then bring up the call
     * on the app and lose the focus, else close the app
     */
    if(!(OverviewModel.isShowingConferenceModel() || OverviewModel.isShowingTransferModel() || OverviewModel.isShowingForwardModel()))
      getApplicationProxy().requestLoseAppFocus( IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE );
    else
      getApplicationProxy().requestCloseApp( IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE );
  }

  /**
   * Forwards to the application proxy; unsubscribe undoes it with the proxy returned here.
   */
  public final InterfaceProxy subscribe( final MessageFamily family,
                                         final MessageSink sink ){
    return getApplicationProxy().subscribe( family, sink );
  }

  public final void unsubscribe( final InterfaceProxy proxy ){
    getApplicationProxy().unsubscribe( proxy );
  }


   /**
    * Returns the other party's name: the called party name for callType 2, otherwise the calling
    * party name for callLeg, or the item's default name when callLeg is -1. The number found along
    * the way is not part of the result.
    */
   private String getLabel( CallHistoryProperty.CallHistoryItem item )
   {   String name;
       String number;
    if(callType==2) {
       name=  item.getCalledPartyName();
       number= item.getCalledPartyNumber();
    }else {
       if( callLeg != -1 ){
         name =      item.getCallingPartyName( callLeg );
         number =   item.getAlternateCallingPartyNumber( callLeg );
        // Use calling party number if alternate number not present for calling party
        if((number==null) || number.equals("")) {
           number = item.getCallingPartyNumber( callLeg );
        }
       }else{
         name=  item.getCallingPartyName();
         number =    item.getAlternateCallingPartyNumber();
        // Use calling party number if alternate number not present for calling party
        if((number==null) || number.equals("")) {
            number =   item.getCallingPartyNumber();
        }

      }
      }

    // Isolate left-to-right names in a reversed user interface
    if (Skin.isUserInterfaceReversed() &&!name.equals("") ) {
        if (R2d.getDisplayString(name).equals(name))
            name = "\u202a" + name + "\u202c";
    }

    return name;


  }
  /**
   * Builds the text again on every call from callData, callType and callLeg. The lines are the
   * label, the number or hunt-pilot line, the alternate number, the phrase for the call kind, then
   * the time and date, and last the duration.
   */
  public String getValue(){




      /**
       * Builds the call details text:
       *      label of the other party
       *      party number or hunt pilot, alternate number if any
       *      call kind (missed/outgoing/received)
       *      time and date, followed by the duration if known
       */
    StringBuffer details = new StringBuffer();
    Calendar calendar;
    String calledPartyName;
    String calledPartyNumber;
    String callingPartyName;
    String callingPartyNumber;
    String altCallingPartyNumber;
    String lineLabel;
   String callDate;
    String callDuraton;
   String callingParty;
    String calledParty;
    String huntPilotNumber;
    String huntPilotName;



    //Getting the calling party name and number and alternate number if any for the Incoming/Missed Call
    if( callLeg != -1 ){
         callingPartyName = callData.getCallingPartyName( callLeg );
         callingPartyNumber =   callData.getCallingPartyNumber( callLeg );
    }else{
         callingPartyName =callData.getCallingPartyName();
         callingPartyNumber =    callData.getCallingPartyNumber();
        }

    // An empty calling number is replaced by phrase 879, so that phrase is shown instead of a
    // blank line.
    if(callingPartyNumber.equals(""))
         callingPartyNumber=  PhraseTags.getPhraseText(879);


     //Getting hunt pilot name and number
     huntPilotName=callData.getHuntPilotName();
     huntPilotNumber=callData.getHuntPilotNumber();

     //Remove a leading + from the number if any
     if ((huntPilotNumber!=null) && (huntPilotNumber.startsWith("+")))
         huntPilotNumber=huntPilotNumber.substring(1);

     //Getting the Alternate Calling Party number for the Incoming/Missed Call
    if( callLeg != -1 ){
          altCallingPartyNumber =    callData.getAlternateCallingPartyNumber( callLeg );
    }else{
         altCallingPartyNumber =    callData.getAlternateCallingPartyNumber();
        }

     //Getting the called party name and number for the Outgoing call
    calledPartyName= callData.getCalledPartyName();
    calledPartyNumber= callData.getCalledPartyNumber();

    if(calledPartyNumber.equals(""))
        calledPartyNumber=  PhraseTags.getPhraseText(879);

    //Getting the Line Name
    lineLabel=callData.getLineLabel();
    callData.getCallType();

    // Determine directionality and isolate names
    boolean nameLTR;
    boolean numberLTR;

    // Under a reversed interface, a name counts as left-to-right when R2d leaves it unchanged.
    // Otherwise both flags are false and no marks are added.
    if (Skin.isUserInterfaceReversed() )    {
        String displayName = R2d.getDisplayString(calledPartyName);
        String displayNumber = R2d.getDisplayString(callingPartyName);
        nameLTR = displayName.equals(calledPartyName);
        numberLTR = displayNumber.equals(callingPartyName);

    }
    else {
      nameLTR = false;
      numberLTR = false;
    }

      calledParty = "";
      if( calledPartyName.equals( "" ) ){ //No Name for Called Party
          calledParty = calledPartyNumber;
      }else{
    		 calledParty = nameLTR ?
                "\u202a" + calledPartyName + "\u202c" : calledPartyName ;
       // Under a reversed interface the bracketed number is wrapped as one left-to-right run;
       // otherwise a name "Bob" with number "1234" gives "Bob (1234)".
       calledParty=calledParty + (Skin.isUserInterfaceReversed() ? "\u202a" + " (" + calledPartyNumber + ")"  +"\u202c" : " (" + calledPartyNumber + ")" );

      }
   callingParty = "";
   if( callingPartyName.equals( "" ) ){ //No Name for Calling Party
          callingParty = callingPartyNumber;
       }else{
         callingParty = numberLTR ? "\u202a" + callingPartyName + "\u202c" :callingPartyName;
         callingParty= callingParty+ (Skin.isUserInterfaceReversed() ? "\u202a" + " (" + callingPartyNumber + ")"  +"\u202c" : " (" + callingPartyNumber + ")" );

      }
      // Falls back to the entry's Dn when the line has no label.
      if( lineLabel.equals( "" ) ) //No Line Name
          lineLabel= callData.getDn();

      // The time zone is set after the instant, so the Calendar keeps the instant and shows its
      // fields in TimeFormat's zone. The date part is formatted separately from the raw timestamp,
      // giving "time,date".
      calendar = Calendar.getInstance();
      calendar.setTime( new Date( callData.getTimestamp() ) );
      calendar.setTimeZone(TimeFormat.getTimeZone());

      callDate = TimeFormat.formatTimeString(calendar, false, true);
      callDate = callDate + "," +
                  TimeFormat.formatDateString( new Date( callData.getTimestamp() ) );



      // The label goes first and is left out entirely when it is empty after trimming.
      String printString = getLabel(callData).trim();
      if (!printString.equals(""))
         details.append(printString + "\n");
      callDuraton=null;
       // For type 2 the called number is followed by phrase 1344 when the disposition is 6, and by
       // phrase 1358 otherwise. Other types write no number line here.
       if (callType==2)
       {
         if(callData.getCallDisposition() == 6)
         {
           details.append(calledPartyNumber + "\n");
           details.append(PhraseTags.getPhraseText(1344) + "\n");
         }
         else
         {
           details.append(calledPartyNumber + "\n");
           details.append(PhraseTags.getPhraseText(1358) + "\n");
         }
          // A duration of "hidden" leaves callDuraton null, so no duration line is added.
          if (!(callData.getCallDuration().equals("hidden")))
            callDuraton=callData.getCallDuration();
       }

         else if (callType==0)
         {
              // The hunt pilot takes the place of the calling number when it has a name or a
              // number. For example, name "" and number "+5000" give Fors("5000"), because the
              // leading plus was removed earlier.
              if(huntPilotName.equals("") && huntPilotNumber.equals("")){
                  details.append(callingPartyNumber + "\n");
              }
             else {
                 if(huntPilotName.equals(""))
                     details.append( PhraseTags.Fors.toString(huntPilotNumber)+ "\n");
                 else
                     details.append(PhraseTags.Fors.toString(huntPilotName+" "+huntPilotNumber)+ "\n");
             }
             if (altCallingPartyNumber!=null && !altCallingPartyNumber.equals(""))
             {
                 details.append(PhraseTags.ALTERNATE_NUMBER.toString(altCallingPartyNumber)+": ");
                 details.append(altCallingPartyNumber + "\n");
             }
             // Type 0 ends with phrase 1360 and never records a duration.
             details.append(PhraseTags.getPhraseText(1360) + "\n");

         }
         else if (callType==1)
         {
              if(huntPilotName.equals("") && huntPilotNumber.equals("")){
                  details.append(callingPartyNumber + "\n");
              }
             else {
                 if(huntPilotName.equals(""))
                     details.append( PhraseTags.Fors.toString(huntPilotNumber)+ "\n");
                 else
                     details.append(PhraseTags.Fors.toString(huntPilotName+" "+huntPilotNumber)+ "\n");
             }
             if (altCallingPartyNumber!=null && !altCallingPartyNumber.equals(""))
             {
                 details.append(PhraseTags.ALTERNATE_NUMBER.toString(altCallingPartyNumber)+": ");
                 details.append(altCallingPartyNumber + "\n");
             }
             // Type 1 uses phrase 1345 when the disposition is 5 and phrase 1359 otherwise, then
             // takes the duration unless it is "hidden".
             if(callData.getCallDisposition() == 5)
             {
               details.append(PhraseTags.getPhraseText(1345) + "\n");
             }
             else
             {
               details.append(PhraseTags.getPhraseText(1359) + "\n");
             }
             if (!(callData.getCallDuration().equals("hidden")))
               callDuraton=callData.getCallDuration();

         }

      // The time and date are always added, even for a call type with no lines of its own.
      details.append(callDate);
      if (callDuraton !=null)
      {
          details.append( "\n");
          // Expects the form HH:MM:SS. For example, "01:02:03" gives "01:02:03" after phrase 877,
          // "00:05:07" gives "05:07", and "00:00:09" gives "00:09".
          String hours=callDuraton.substring(0,2);
          String minutes=callDuraton.substring(3,5);
          String seconds=callDuraton.substring(6);
          if(hours.equals("00"))
          {
            if(minutes.equals("00"))
            {
              details.append( PhraseTags.getPhraseText(877)+ " "+"00"+":"+ seconds);
            }
            else
            {
              details.append( PhraseTags.getPhraseText(877)+ " "+minutes+":"+ seconds);
            }
          }
          else
          {
            details.append( PhraseTags.getPhraseText(877)+ " "+hours+":"+ minutes+ ":"+seconds);
          }
      }



      return details.toString();
  }

  /**
   * Returns the same freshly built text as getValue.
   */
  public String getText(){
    return getValue();
  }

  protected boolean validate(){
    return true;
  }

  /**
   * Does nothing when there is no reservation, for example after releaseResources.
   */
  public void pauseMe() {

      if( dialerReservation != null ){
        dialerReservation.pause();
      }

  }

  /**
   * Registers the reservation again before resuming it, and skips both when there is no
   * reservation.
   */
  public void resumeMe() {

      if( dialerReservation != null ){
        dialerReservation.register();
        dialerReservation.resume();
      }


  }
  public void myRemoveMe(){
    removeMe();
  }


  /**
   * Only NAV_KEY_SELECT has an effect, and it dials; every other key is ignored.
   */
  protected void myPerformAction( int navKey, Object Source, Object data ){
    switch( navKey ){
      case NAV_KEY_SELECT:
        dial();
        break;
      default:
        break;
    }
  }

}
