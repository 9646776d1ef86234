package cip.callui.market;
import cip.app.Feature;
import cip.app.FireBoxTaskBar;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallInfoIF;
import cip.callagent.DynamicFeature;
import cip.callagent.ICallAgentListener;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.EMProperty;
import cip.comp.TaskContainerModel;
import cip.dir.CallHistory;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.ResourceReservation;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class OverviewModel
    extends    TaskContainerModel
    implements ITimerListener
             , IResourceListener
             , IFeatureListener
             , IPropertyListener
             , FocusCallInfoIF
             , ToastAreaIF
{
    private String topLine = "";

    protected ResourceReservation lineReservation;
    protected ResourceReservation speedDialReservation;
    protected ResourceReservation dynamicFeatureReservation;
    private final int myLineCount; // no of lines on this phone
    protected boolean onhookDialAvailable = false;

    public static boolean isSRST = false;
    public static boolean isRegistered = false;
    protected EMProperty emp;

    protected static int lineIdOfTransferModel = -1;

    public static boolean isForwarded = false;
    public static Feature[] currentFeatureSet;
    public static BooleanValue registerState = new BooleanValue();

    public CreatedItemList createdItemList = new CreatedItemList();
 

    /**
     * Rebuilds the static currentFeatureSet from the offered features, matches the forward label
     * to isForwarded and may add a recents entry, then hands the result to onselectFeatureSet.
     */
    public void handleSelectFeatureSet(Feature[] featureSet)
    {
    	// adjust the forward label to the current forward state
        if (featureSet == null) {
            // A null set leaves currentFeatureSet as it was and shows nothing new.
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info("OverviewModel","?","handleSelectFeatureSet**********featureSet is null");
            }
            return;
        }
        // Swaps the label between phrase 105 and phrase 1366 depending on isForwarded. The break
        // means only the first matching feature is relabelled.
        for (int i = 0; i < featureSet.length; i++) {
            if (isForwarded && featureSet[i] !=null &&  featureSet[i].getLabel().equals(PhraseTags.getPhraseText(105))) {
                featureSet[i].setLabel(PhraseTags.getPhraseText(1366));
                break;
            } else if (!isForwarded && featureSet[i] !=null && featureSet[i].getLabel().equals(PhraseTags.getPhraseText(1366))) {
                featureSet[i].setLabel(PhraseTags.getPhraseText(105));
                break;
            }
        }
		
	    boolean isCallHistoryProvisioned = CallHistory.callHistoryProvisioned();
	    // Counts only non-null entries. When no RECENTS entry is offered, the new array gets one
	    // extra slot for it; otherwise it is exactly featureNum long.
	    int featureNum = 0;
	    for( int i = 0; i< featureSet.length; i++ ) {
	        if(featureSet[i]!= null) featureNum++;
	    }
	    boolean addRecents = false;
	    for( int i = 0; i< featureSet.length; i++ ) {
	        if(featureSet[i]!= null && featureSet[i].getData().equals(Features.RECENTS) ) {
	            addRecents = true;
	            break;	
	        }
	    }
	    //if not have recents, reserve one more slot for recents and check where to insert it.
	    currentFeatureSet = new Feature[(addRecents== true ? featureNum : featureNum+1)];
	    int index = 0;
	    // With no features at all and call history provisioned, recents goes into slot 0 of a
	    // one-slot array.
	    if( featureNum==0 && isCallHistoryProvisioned) {
	        currentFeatureSet[0] = Features.createApplicationFeature(Features.RECENTS);
	    }
	    
	    // Where recents goes when it was not offered: with more than three features it becomes the
	    // fourth entry and the rest move back one, so A,B,C,D,E gives A,B,C,RECENTS,D,E. With
	    // three or fewer it goes in the last slot, so A,B gives A,B,RECENTS. If call history is
	    // not provisioned, the extra slot stays null.
	    for (int i = 0; i < featureSet.length; i++) {
	        if( addRecents == false) {
	            if( featureNum>3 && index == 3 && isCallHistoryProvisioned) { //calculate the index of recents relate to dynFeatureSet
	                currentFeatureSet[index++] = Features.createApplicationFeature(Features.RECENTS);
	            } else if( featureNum<=3 && index == featureNum-1 && isCallHistoryProvisioned ) {
	                currentFeatureSet[featureNum] = Features.createApplicationFeature(Features.RECENTS);
	            }
	        }
	        currentFeatureSet[index++] = featureSet[i];
	    }
        
        onselectFeatureSet(currentFeatureSet);
    }


    /**
     * Positions at or above myLineCount belong to a sidecar, so they get the sidecar display
     * classes. UriFeature is tested before DynamicFeature, so a feature that matches both gets the
     * URI display.
     */
    public void handleCreateDynamicFeature(int position, Feature feature)
    {
        MyItemDisplay itemDisplay = null;
        if (feature instanceof UriFeature) {
            if (position >= myLineCount) {
                itemDisplay = new SidecarUriItemDisplay(feature, position);
            } else {
                itemDisplay = new UriItemDisplay(feature, position);
            }
        } else if (feature instanceof DynamicFeature) {
            if (position >= myLineCount) {
                itemDisplay = new SidecarDynamicFeatureItemDisplay(feature, position);
            } else {
                itemDisplay = new DynamicFeatureItemDisplay(feature, position, getApplicationProxy());
            }
        }

        itemDisplay.initialize();
        // The display is initialized before the view is told about it, and feature.changed() comes
        // last so the new item picks up the current state.
        notifyView(3145747, itemDisplay);
        feature.changed();
    }

    /**
     * Speed dials follow the same sidecar split as dynamic features. Both displays are announced
     * to the view with the same message.
     */
    public void handleCreateSpeed(int position, SpeedDialFeature feature)
    {
        if (position >= myLineCount) {
            SidecarSpeedItemDisplay itemDisplay = new SidecarSpeedItemDisplay(feature, position);
            itemDisplay.initialize();
            notifyView(3145734, itemDisplay);
        } else {
            SpeedItemDisplay itemDisplay = new SpeedItemDisplay(feature, position);
            itemDisplay.initialize();
            notifyView(3145734, itemDisplay);
        }
        feature.changed();
    }

    /**
     * Hands the taskbar model to the application proxy to control.
     *
     * @param taskBar The new taskbar model to be used.
     */
    public void setTaskBar(FireBoxTaskBar taskBar)
    {
        proxy.controlTaskBar(taskBar);
    }

    /**
     * Receives call agent events and turns them into view notifications and item creation.
     */
    protected class MyCallAgentListener
    implements ICallAgentListener
    {
    
            /**
             * Called when the call agent is ready for use.
             */
            public final void available()
            {
        		// The view is told first; the three reservations are requested only once the agent
        		// is available.
        		notifyView(3145728); 
        		onUpdateRemoteInuseFeatureSet7861();
        		lineReservation.setRequested(true);
        		speedDialReservation.setRequested(true);
        		dynamicFeatureReservation.setRequested(true);
        		onhookDialAvailable = true;
        		emp.setState(0);
            }
    
            /**
             * Called when the call agent is not ready for use.
             */
            public final void unavailable()
            {
                closeActionToast();
                unregistered(true);
       			onClearRemoteInuseFeatureSet7861();
                onhookDialAvailable = false;
                // Goes back to the field's initial value of -1 while the agent is unavailable.
                lineIdOfTransferModel = -1;
            }
        
            /**
             * Called when a line is available for use.
             */
            public void createLine(int position, LineFeature line, Feature backAppearance,
                                   ILine lineCommandSink)
            {
                if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info("OverviewModel","?","createLine----------pos=" +position);
                }
                
                // Lines offered before the call agent reports ready are dropped, not queued.
                // createSpeed and createDynamicFeature do the same.
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createLine() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {                
                    // On model 4142, position 0 starts a new round of lines, so the record of
                    // items created so far is emptied.
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (position == 0)
                        {
                            createdItemList.clearList();
                        }
                    }
                    // The style flag is read before setModelXX4XStyle so a change from showing to
                    // not showing XX2X can be detected.
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                        	// leaving the XX2X style: rebuild the items created so far
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    // The current line is created after the rebuild, so it is built only under the
                    // new style.
                    handleCreateLine(position, line, backAppearance, lineCommandSink);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        // Items are recorded only while the XX2X style is on, since only those
                        // would need rebuilding when it turns off.
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                        	// remember the item so it can be rebuilt when the style changes
                            createdItemList.addCreatedItem(position, line, backAppearance, lineCommandSink);
                        }
                    }
                }
            }

            /**
             * Called when a line is removed.
             */
            public void disposeLine(LineFeature line)
            {
                if (TraceDefaults.checkLevel(Level.INFO))
                {      
                    TraceDefaults.traceInterface.info("OverviewModel","?","disposeLine----------pos=" +line.getPosition());
                }
                handleDisposeLine(line);
            }
    
            public final void setLineFeature(LineFeature feature)
            {
                notifyView(3145749, feature);
            }
    
            public final void createSpeed(int position, SpeedDialFeature feature)
            {
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createSpeed() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {            
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    handleCreateSpeed(position, feature);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                            createdItemList.addCreatedItem(position, feature);
                        }
                    }
                }
            }
    
            public final void disposeSpeed(SpeedDialFeature feature)
            {
                notifyView(3145736, feature);
            }
    
            public final void setSpeedFeature(SpeedDialFeature feature)
            {
                notifyView(3145750, feature);
                feature.changed();
            }
            
            /**
             * Creates an item that represents the feature provided
             * as an argument and will be displayed in the position
             * argument.
             *
             * @param position The item location to be created.
             * @param feature The feature to associate with the item.
             */
            public final void createDynamicFeature(int position,Feature feature)
            {
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createDynamicFeature() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    handleCreateDynamicFeature(position,feature);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                            createdItemList.addCreatedItem(position, feature);
                        }
                    }
                }
            }
    
            /**
             * Removes the item of a dynamic feature from the view.
             *
             * @param feature The feature associated with the item to be disposed.
             */
            public final void disposeDynamicFeature(Feature feature)
            {
                notifyView(3145748, feature);
            }
    
            /**
             * Informs the view and the feature that the feature has been changed.
             *
             * @param feature The feature whose state has changed.
             */
            public final void setDynamicFeature(Feature feature)
            {
                notifyView(3145751, feature);
                feature.changed();
            }
    
            /**
             * Applies the feature set offered by the call agent.
             *
             * @param featureSet the offered features.
             */
            public final void selectFeatureSet(Feature[] featureSet)
            {
                // The three info lines are written only when the DEBUG level is enabled.
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet is " + (featureSet==null?"null":"not null"));
                    TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet len is " + (featureSet!= null?featureSet.length:0));
                    TraceDefaults.traceInterface.info("OverviewModel","?","selectFeatureSet----------featureSet=" +featureSet);
                    if(featureSet!= null)
                    {
                        for ( int i=0;i<featureSet.length;i++ )
                        {
                            if(featureSet[i]!=null)
                                TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet["+i+"] is " + featureSet[i].getLabel());
                        }
                    }
                }
                
                // while a list or dialog is showing, the feature set is not applied
                if (isShowingCandidateCallsList()
                    || isShowingCrossLinePrompts()
                    || isShowingConfirmDialog()
                    || isShowingBargeConfirmDialog()
                    || isShowingActionToastModel()) {
                    
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), "UE INFO selectFeatureSet(), cache msg, ", "featureSet_len:" + (featureSet!=null?featureSet.length:0));
                    
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: show list, return");
                } else {
                	// On model 1112, when the only call is a remote in use call, the offered set
                	// is ignored. The remote in use softkeys from LineModel are applied instead.
                	if (Skin.SNOOPY_MODEL == 1112 && LineModel.isOnlyHasRemoteInUseCall() == true) {
                		
                		if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: Skin.SNOOPY_MODEL == Skin.MODEL_XX1X and OnlyHasRemoteInUseCall");
                		
                		Feature[] featureSet7811 = null;
                		// Takes the features of the first REMOTEINUSE call found across all lines.
                		CallInfoIF[] callInfo = CallAgent.getInstance().getAllCallsOnAllLines();
                		for (int i = 0; i < callInfo.length; i++)
                		{
                			CallInfoIF call = callInfo[i];
                			if (CallControlState.getState(call.getCallFeature().getState()) == CallControlState.REMOTEINUSE)
                			{
                				featureSet7811 = call.getCurrentFeatures();
                				break;
                			}
                		}
                		// remember whether the remote in use call offers barge softkeys
        				for (int i = 0; i < featureSet7811.length; i++) {
        					// These flags are only ever set to true here, never cleared.
        					if (featureSet7811[i] != null && featureSet7811[i].equals(CallControlFeature.BARGE)) {
        						LineModel.hasBargeSK = true;
        					} else if (featureSet7811[i] != null && featureSet7811[i].equals(CallControlFeature.CBARGE)) {
        						LineModel.hasCBargeSK = true;
        					} 
        				}
        				
        				Feature[] remoteInUseFeatureSet7811 = LineModel.getRemoteInUseSK();
                		// If LineModel returns null, no feature set is applied at all.
                		if (remoteInUseFeatureSet7811 != null) {
                			if (TraceDefaults.checkLevel(Level.DEBUG))
                            {
                				for (int i = 0; remoteInUseFeatureSet7811 != null && i < remoteInUseFeatureSet7811.length; i++) {
                					if (remoteInUseFeatureSet7811[i] != null)
                						TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: remoteInUseFeatureSet7811[" + i + "]=" + remoteInUseFeatureSet7811[i].getLabel());
                				}
                            }
        					handleSelectFeatureSet(remoteInUseFeatureSet7811);
        				}
                        
                	} else {
                		if (TraceDefaults.checkLevel(Level.DEBUG))
	                	{
                			for (int i = 0; featureSet != null && i < featureSet.length; i++) {
								if (featureSet[i] != null)
									TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: Skin.SNOOPY_MODEL != Skin.MODEL_XX1X or not OnlyHasRemoteInUseCall featureSet[" + i + "]=" + featureSet[i].getLabel());
							}
	                	}
                        handleSelectFeatureSet(featureSet);
                	}
                }
            }
                
            public final void statusDisplay(String statusStr)
            {
                setStatus(createStatus(statusStr));
            }
    
            /**
             * Starts a notification and shows it as a toast.
             *
             * @param notifyText The text to be displayed to the user.
             * @param timerFlashSeconds The period of time to display
             * the text (in seconds).
             * @param priority The priority of the notification.
             */
            public final void notifyDisplay(String notifyText,
                                            int timerFlashSeconds,
                                            int priority)
            {
                // The proxy takes milliseconds while the toast takes seconds, so 5 seconds becomes
                // 5000 ms.
                getApplicationProxy()
                .startNotification(notifyText, 1000 * timerFlashSeconds, priority);
                showNotifyToast(notifyText, timerFlashSeconds, priority);
            }
    
            /**
             * Starts a notification without timeout; some notifications
             * are also shown as a toast.
             *
             * @param notifyText The text to be displayed to the user.
             * @param priority The priority of the notification.
             */
            public final void notifyDisplay(String notifyText, int priority)
            {
                getApplicationProxy()
                .startNotificationNoTimeout(notifyText, priority);
                // The text is trimmed before the prefix check, so leading spaces do not stop the
                // toast. Only texts starting with phrase 172 or phrase 9 get one, with timeout and
                // priority 0.
                if (notifyText.trim().startsWith(PhraseTags.getPhraseText(172))
                    || notifyText.trim().startsWith(PhraseTags.getPhraseText(9)))
                {
                    showNotifyToast(notifyText, 0, 0);
                }   
            }
    
            public void notifyDisplay(String text, int timeout, int messageType, int priority)
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                   "OverviewModel notifyDisplay",
                                                   "++++bug 1015782 debug++++  notifyText=" + text);
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                   "OverviewModel notifyDisplay",
                                                   "++++bug 1015782 debug++++  isRegistered=" + isRegistered);
                // The timeout is given in seconds and converted to milliseconds here.
                getApplicationProxy()
                .startNotification(text, 1000 * timeout, priority, messageType);
                // Registration starts only for phrase 445, and only while not registered and the
                // IP address is not released.
                if (text.equals(PhraseTags.getPhraseText(445)) && !registerState.look() && !isIpAddressReleased())
                    registering();
            }
    
            /**
             * Clears the notification with ID notificationId, if that
             * notification is being shown, and updates the taskbar.
             *
             * @param notificationId The ID of the notification to be cleared.
             */
            public final void notifyClear(int notificationId)
            {
                getApplicationProxy().stopNotification(notificationId);
                //update phone status
                if ( OverviewModel.registerState.look()) {
                    // In SRST with no calls on any line, the taskbar shows the prompt property.
                    // Otherwise, while registered, it shows the default taskbar text; when not
                    // registered, it is updated instead.
                    if (isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0) {
                        taskBarDisplay(getPromptProperty());
                    }
                    else {
                        taskBarDisplay();
                    }
                } else updateTaskBar();
            }

            /**
             * Requests the application focus unless cross line prompts are showing.
             */
            public void activate(boolean active)
            {
                // The active argument is not used. Focus is never taken while cross line prompts
                // are showing.
                if (isShowingCrossLinePrompts())
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.debug(getClass().getName(), "activate",
                                                           "cannot override active dialog!");
                    }
                    return;
                }
                getApplicationProxy().requestAppFocus();
                // The idle token is reserved only when topLine is neither empty nor "Overview".
                if (!topLine.equals("") && !topLine.equals("Overview"))
                {
                    getApplicationProxy().reserveIdleToken(true);
                }
            }
            
            public void mobileServiceStatus(int newState, int mobilityState, boolean sideAttached)
            {
            }
    
            public void mobileSignalStatus(int newStatus, int signalStrength, int roamingStatus)
            {
            }
            
            public void mobileBatteryStatus(int status, int batteryLevel, int batteryStrength)
            {
            }
            
            public void mobileConnected(int status, int mobileID)
            {
            }
            
            public void mobileDisconnected(int status, int mobileID)
            {
            }
            
            public void updateLineDn(int line, int centrexServices,  String dn, String dname,
                String prefix, int origStatus)
            {
            }
        }// MyCallAgentListener

        /**
         * This class holds the details of a created feature item.
         */
        public class CreatedItem
        {
            /**
             * messageFeature and lineCommandSink are set only for lines; for every other kind they
             * are null.
             */
            final int position;
            final Feature feature;
            final Feature messageFeature;
            final ILine lineCommandSink;

            public CreatedItem(int pos, LineFeature feat, Feature mFeat, ILine l)
            {
                position = pos;
                feature = feat;
                messageFeature = mFeat;
                lineCommandSink = l;
            }
            public CreatedItem(int pos, Feature f)
            {
                position = pos;
                feature = f;
                messageFeature = null;
                lineCommandSink = null;
            }
            public CreatedItem(int pos, SpeedDialFeature f)
            {
                position = pos;
                feature = f;
                messageFeature = null;
                lineCommandSink = null;
            }

        }
        
        /**
         * Keeps created items in insertion order so they can be disposed and rebuilt in the same
         * order. Adding does not check for an existing entry at the same position, so a position
         * added twice is rebuilt twice.
         */
        public class CreatedItemList
        {
            final List  currentList = new DoublyLinkedList();
            
            public void addCreatedItem(int pos, LineFeature feat, Feature mFeat, ILine l)
            {
                CreatedItem item = new CreatedItem(pos, feat, mFeat, l);
                
                currentList.add(item);
            }
            
            public void addCreatedItem(int pos, Feature f)
            {
                CreatedItem item = new CreatedItem(pos, f);
                
                currentList.add(item);
            }
            
            public void addCreatedItem(int pos, SpeedDialFeature f)
            {
                CreatedItem item = new CreatedItem(pos, f);
                
                currentList.add(item);
            }
            
                /**
                 * Sends the same view messages as disposeLine, disposeDynamicFeature and
                 * disposeSpeed. Items of any other feature type are skipped.
                 */
                public void disposeCreatedItem()
                {
                     for ( int i=0;i<currentList.size();i++ )
                     {
                         CreatedItem item = (CreatedItem)currentList.get(i);
                         if (item.feature instanceof LineFeature)
                         {
                            handleDisposeLine((LineFeature)item.feature);
                        }
                        else if ((item.feature instanceof UriFeature)
                                 || (item.feature instanceof DynamicFeature) )
                        {
                            notifyView(3145748, item.feature);
                        }
                        else if (item.feature instanceof SpeedDialFeature)
                        {
                             notifyView(3145736, (SpeedDialFeature)item.feature);
                        }
                    
                     }
                }

                /**
                 * Calls the handle methods directly rather than the listener methods. The style is
                 * therefore not checked again, and nothing is added to currentList while it is
                 * being walked. clearList must come after this, not before.
                 */
                public void reCreateItem()
                {
                     for ( int i=0;i<currentList.size();i++ )
                     {
                        CreatedItem item = (CreatedItem)currentList.get(i);
                            if (item.feature instanceof LineFeature)
                            {
                                //create line
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {      
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateLine----------pos=" +item.position);
                                }
                                // Restores the back appearance and command sink saved with the
                                // line.
                                handleCreateLine(item.position, (LineFeature)item.feature, item.messageFeature, item.lineCommandSink);
                        
                            }
                    
                            else if ((item.feature instanceof UriFeature)
                                     || (item.feature instanceof DynamicFeature))
                            {
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {      
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateDynamicFeature----------pos=" +item.position);
                                }
                                handleCreateDynamicFeature(item.position, item.feature);
                            }//create dynamicfeature
                        
                            else if (item.feature instanceof SpeedDialFeature)
                            {
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateSpeed----------pos=" +item.position);
                                }
                                handleCreateSpeed(item.position, (SpeedDialFeature)item.feature);
                            }//create speeddial
                     }
                                                        
                 }
                public void clearList()
                {
                    currentList.clear();
                }
            }
        
}// OverviewModel
