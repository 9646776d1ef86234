package cip.callui.market;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.ICallListener;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.LineModelAreaIF;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.toast.Toast;

public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF
{
    //
    protected StringBuffer dialBuffer = new StringBuffer(24);

    //
    // Call handle currently highlited
    //
    protected CallNumberHandle callHandle;

    protected Integer[] newCallOrder;

    protected int lineInstance;

    protected int lineType;

    //
    // Task string displayed in the Call App "Task Area".
    //
    protected String taskTitle = "";

    //
    //
    protected static boolean isRecording = false;


    //
    // A call counts as a conference call when the displayed party name (or number,
    // if no name is set) matches the conference phrase.
    //
    public boolean isConferenceCall(CallFeature feature)
    {
        if (feature != null)
        {
            String party = "";
            if (feature.getCallType() == CallType.INBOUND)
            {
                party = feature.getCallingParty().partyName.equals("") ? feature.getCallingParty().partyNumber
                        : feature.getCallingParty().partyName;
            }
            else if (feature.getCallType() == CallType.OUTBOUND)
            {
                party = feature.getCalledParty().partyName.equals("") ? feature.getCalledParty().partyNumber
                        : feature.getCalledParty().partyName;
            }
            // The comparison ignores surrounding spaces and case.
            return party.trim().equalsIgnoreCase(PhraseTags.getPhraseText(152));
        }
        return false;
    }


    protected CallComponentFeature getCCF(Object item)
    {
        // The item must be a CallItemDisplay whose feature is a CallComponentFeature, otherwise
        // the cast throws.
        return (CallComponentFeature) ((CallItemDisplay) item).getFeature();
    }


    protected String getCallStateLabel()
    {
        // Requires callHandle to resolve to a displayed call.
        return getCall(callHandle).getStateLabel();
    }


    public void removeCallFromNewCallOrder(int callId)
    {
        // The call is dropped only when the order holds more than one entry, or holds exactly the
        // one entry for callId. Example: {4,7,9} without 7 becomes {4,9}; {4,7,9} without 5 stays
        // unchanged; {5} without 5 becomes an empty array.
        if (newCallOrder != null && newCallOrder.length != 0
                && (newCallOrder.length != 1 || newCallOrder[0].intValue() == callId))
        {
            Integer[] newOrder = new Integer[newCallOrder.length - 1];
            int count = 0;
            for (int i = 0; i < newCallOrder.length; i++)
            {
                if (newCallOrder[i].intValue() != callId)
                {
                    // the call to remove is not in the order; keep it unchanged
                    if (count >= newOrder.length)
                    {
                        return;
                    }
                    newOrder[count] = newCallOrder[i];
                    count++;
                }
            }
            newCallOrder = newOrder;
        }
    }


    /**
     * Returns false when the handle is null, or when the call has no feature or no data. The data
     * must be a CallFeature.
     */
    public boolean hasCallPrivacy(CallNumberHandle callHandle)
    {
        boolean privacy = false;
        if (callHandle != null)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if (cf != null && cf.getData() != null)
            {
                privacy = ((CallFeature) cf.getData()).callHasPrivacy();
            }
        }
        return privacy;
    }


    /**
     * This is a non-static inner listener. Its callbacks change the enclosing model's dial buffer,
     * task title and children.
     */
    protected final class MyCallListener implements ICallListener
    {
        //
        // Status of the target call.
        //
        public final void callStatus(CallNumberHandle callHandle, String status)
        {
            CallComponentFeature cf = getCallFeature(callHandle);

            if ( cf != null)
            {
                cf.setStatus(status);

                // The status bar is refreshed only for the highlighted call of an opened model.
                if (opened && isHighlitedCall(callHandle))
                    setStatus(createStatus(""));

                // While a FAC/CMC prompt is active, each status becomes the Task Area title.
                if (cf.isFacCmcStarted())
                {
                    taskTitle = status;
                    setTaskBar();

                    // Phrases 85 and 86 raise a warning toast whose title depends on which of the
                    // two arrived. Phrase 132 is not passed to the prompt.
                    if (status.equals(PhraseTags.getPhraseText(85)) ||
                        status.equals(PhraseTags.getPhraseText(86)))
                    {
                        Toast toast = new Toast();
                        toast.setTitle(status.equals(PhraseTags.getPhraseText(85)) ?
                            PhraseTags.getPhraseText(1525):PhraseTags.getPhraseText(1524));
                        toast.setContent(PhraseTags.getPhraseText(1527));
                        toast.setTitleIcon(Skin.AG_WARNING);
                        toast.setTimeOut(10);
                        notifier.startToastNotification(toast);
                    }
                    else if (!status.equals(PhraseTags.getPhraseText(132)))
                    {
                        Component child = getChildByName(FacCmcFactory.getName());
                        if (child != null)
                        {
                            notifyChildModel(3146563, this, status, child.getName());
                        }
                    }
                }
                //clear the Task Area if necessary
                else if (taskTitle.length() > 0)
                {
                    taskTitle = "";
                    setTaskBar();
                }

                CallItemDisplay call = getCall(callHandle);
                if (call != null)
                {
                    if (status.equals(PhraseTags.getPhraseText(1153)))
                    {
                        call.setStateLabel(status);
                        isRecording = true;
                    }
                    else if (isRecording && status.equals(""))    //reset call status label
                    {
                        call.setStateLabel(status);
                        isRecording = false;
                    }

                    // Phrase 135 marks the feature preserved and restores the connected softkeys
                    // when that set is known.
                    if (status.equals(PhraseTags.getPhraseText(135)))
                    {
                        cf.setPreserved(true);
                        call.setStateLabel(PhraseTags.getPhraseText(1426));

                        //switch softkeys back to the connected feature set
                        if (connectedFeatureSet != null)
                        {
                            selectFeatureSet(callHandle, connectedFeatureSet);
                        }
                    }
                    else if (status.equals(PhraseTags.getPhraseText(1236)))
                    {
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setTimeOut(defaulttimeout);
                        toast.setContent(PhraseTags.getPhraseText(1236));
                        notifier.startToastNotification(toast);
                    }
                    else if (status.trim().startsWith(PhraseTags.getPhraseText(1380)) ||
                             status.trim().startsWith(PhraseTags.getPhraseText(133)))
                    {
                        // Statuses starting with either prefix are shown with their full text,
                        // using toast type 5 and timeout 0.
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setContent(status);
                        toast.setType(5);
                        toast.setTimeOut(0);
                        notifier.startToastNotification(toast);
                    }
                }
            }
        }


        //
        // Only the two warning statuses are passed on to the status handling.
        //
        public final void callStatus(CallNumberHandle callHandle, String status, int priority)
        {
            if ( status != null && (status.equals(PhraseTags.getPhraseText(85))
                || status.equals(PhraseTags.getPhraseText(86))))
            {
                callStatus(callHandle, status);
            }
        }

        //
        // Update soft keys in the feature panel.
        //
        public final void selectFeatureSet(CallNumberHandle callHandle, Feature[] fSoftKeyLabels)
        {
            handleSelectFeatureSet(callHandle, fSoftKeyLabels);
        }


        public final void selectFeatureList(CallNumberHandle callHandle, CallControlFeatureList featList)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if ( cf != null)
            {
                // Feature lists are presented only for the highlighted call of an opened model. A
                // null list or feature set is logged and ignored.
                if (opened && isHighlitedCall(callHandle))
                {
                    if (featList == null)
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                                this.getClass().getName(),
                                "?",
                                "LineModel: selectFeatureList: featureList is null");
                        return;
                    }
                    if( featList.getFeatureSet() == null)
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                                this.getClass().getName(),
                                "?",
                                "LineModel: selectFeatureList: feature set is null");
                        return;
                    }
                    CallControlFeatureListUI listUI = new CallControlFeatureListUI();

                    ComponentFeature child = new ComponentFeature( featList.getLabel(), true, 0, null );
                    Component listItem = listUI.createItem(featList, getApplicationProxy(), child, callHandle, cf);
                    addChild(listItem);
                    openChild(listItem.getName());
                    OverviewModel.showCallControlFeatureListModel(lineInstance);
                }
            }
        }


        public final void presentAuthorizationRequest(CallNumberHandle callHandle,
                                                      AuthorizationFeature authFeature)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if ( cf == null) return;
            if (authFeature.getAuthType() == AuthorizationFeature.FAC_AUTH_TYPE
                    || authFeature.getAuthType() == AuthorizationFeature.CMC_AUTH_TYPE)
            {
                WiDebug.print(this);
                // Any existing FAC/CMC child is removed first, so only one prompt under that name
                // is open. With no prompt and a highlighted call, the dialed number is saved
                // instead.
                Component child = getChildByName(FacCmcFactory.getName());
                if (child != null)
                {
                    removeChild(child);
                    OverviewModel.showFacCmcModel(-1);
                }
                else if (highlited)
                {
                    CallItemDisplay ci = getCall(callHandle);
                    ci.saveDialNumberFacCmc();
                }

                //the FAC/CMC prompt is not opened over the transfer or conference model
                if( !OverviewModel.isShowingTransferModel() && !OverviewModel.isShowingConferenceModel() )
            	{
                    ComponentFeature item = new ComponentFeature(FacCmcFactory.getName(), true, 0, "");
                    FacCmcFactory factory = new FacCmcFactory();
                    FacCmcFactory.MyData data = new FacCmcFactory.MyData(cf, authFeature);
                    Component listItem = factory.createItem(data, "", getApplicationProxy(), item);
                    addChild(listItem);
                    openChild(listItem.getName());
                    OverviewModel.showFacCmcModel(lineInstance);
                }
                // The started flag is set even when the transfer or conference model kept the
                // prompt from opening, so later statuses still go to the Task Area.
                cf.setFacCmcStarted(true);
                return;
            }
            else if (authFeature.getAuthType() == AuthorizationFeature.FAC_AUTH_NONE)
            {
                cf.setFacCmcStarted(false);

                taskTitle = "";
                setTaskBar();

                Component child = getChildByName(FacCmcFactory.getName());
                // If transfer or conference is showing, no prompt was opened, so the call is
                // marked finished here when it is offhook or proceeding.
                if( (OverviewModel.isShowingTransferModel() || OverviewModel.isShowingConferenceModel())
                         && child == null && (CallControlState.getState(cf.getState()) == CallControlState.OFFHOOK ||
                         CallControlState.getState(cf.getState()) == CallControlState.PROCEEDING)
                )
                {
                    cf.setFacCmcFinished(true);
                    cf.changed();
                }
                if( child != null )
                {
                    //in the offhook or proceeding state the FAC/CMC model is closed as finished
                    if (CallControlState.getState(cf.getState()) == CallControlState.OFFHOOK ||
                            CallControlState.getState(cf.getState()) == CallControlState.PROCEEDING)
                    {
                        cf.setFacCmcFinished(true);
                        cf.changed();
                    }
                    removeChild(child);
                    // After the prompt is removed, the window mode is hidden and this model is
                    // activated again.
                    Skin.WINDOW_MODE.hide();
                    activate();
                    OverviewModel.showFacCmcModel(-1);
                }
                return;
            }
            // Other authorization types open a prompt only for the highlighted call of an opened
            // model.
            if (opened && isHighlitedCall(callHandle))
            {
                CallItemAuthorizationUI authUI = new CallItemAuthorizationUI();
                ComponentFeature item = new ComponentFeature(authFeature.getLabel(), true, 0, null);
                Component listItem = authUI.createItem(authFeature, authFeature.getSatusLine(),
                        getApplicationProxy(), item, callHandle, cf);
                addChild(listItem);
                openChild(listItem.getName());
                OverviewModel.showCallItemAuthorizationModel(lineInstance);
            }
        }


        public final void startDigitIntercept(CallNumberHandle callHandle)
        {
            // On line type 2 with the keypad listener already registered, nothing is reset, so the
            // digits in the buffer are kept.
            if (OverviewContainer.isKeyPadListenerRegistered() && (lineType == 2))
            {
                return;
            }

            // The buffer is cleared before the listener is registered, so new digits do not append
            // to an earlier dial string. The buffer belongs to the line, not to the call.
            dialBuffer.setLength(0);
            getCallFeature(callHandle).setDialBuffer("", false);

            //open key events monitoring
            OverviewContainer.registerKeyPadListener(getCallFeature(callHandle).getCallCommandProxy());

            //enable pacifier if any
            OverviewContainer.enablePacifier();

            startKeyEvents();
        }


        public final void stopDigitIntercept(CallNumberHandle callHandle)
        {
            //close key event monitoring
            OverviewContainer.unregisterKeyPadListener(getCallFeature(callHandle).getCallCommandProxy());

            //disable pacifier if any
            OverviewContainer.disablePacifier();
        }


        public final void addDialCharacter(CallNumberHandle callHandle, char c)
        {
            dialBuffer.append(c);

            if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                    this.getClass().getName(),
                    "###Linemodel ",
                    "dialBuffer:"+dialBuffer.toString());

            // While the forward model is showing, each digit is also passed to the "Forward"
            // child.
            if (OverviewModel.isShowingForwardModel())
            {
                notifyChildModel(3146609, this, String.valueOf(c), "Forward");
            }

            getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);

            // On the first digit the dynamic softkeys are pushed, unless a confirm dialog is
            // showing.
            if (dialBuffer.length() == 1)
            {
                Feature[] dynamicSks = getCallFeature(callHandle).getDynamicFeatures();

                if (dynamicSks != null && dynamicSks.length > 0)
                {
                    if (!OverviewModel.isShowingConfirmDialog())
                    {
                        proxy.controlDynamicFeatures(dynamicSks);
                    }
                }
            }
        }


        public final void addDialString(CallNumberHandle callHandle, String string)
        {
            // Unlike addDialCharacter, this sends no forward notification and does no softkey
            // update.
            dialBuffer.append(string);

            getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);
        }


        public final void removeDialCharacter(CallNumberHandle callHandle)
        {
            // In numeric mode the line's buffer is edited. Otherwise the highlighted call display
            // handles the backspace itself.
            if (useNumeric())
            {
                if (dialBuffer.length() > 0)
                {
                    dialBuffer.setLength(dialBuffer.length()-1);
                    getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);

                    // When the buffer becomes empty, BACKSPACE and ABBRDIAL are blanked in a copy,
                    // so the array from getDynamicFeatures is left unchanged. Example: [DIAL,
                    // BACKSPACE, ABBRDIAL] becomes [DIAL, null, null] before it goes through
                    // removeNullSoftkey.
                    if (dialBuffer.length() == 0)
                    {
                        Feature[] dynamicSks = getCallFeature(callHandle).getDynamicFeatures();
                        if (dynamicSks != null && dynamicSks.length > 0)
                        {
                            Feature[] newfeatures = new Feature[dynamicSks.length];
                            for (int i = 0; i<dynamicSks.length; i++)
                            {
                                newfeatures[i] = dynamicSks[i];
                                // The null check on the source entry keeps equals from being
                                // called on an empty slot.
                                if (dynamicSks[i] != null && (newfeatures[i].equals(CallControlFeature.BACKSPACE)
                                        || newfeatures[i].equals(CallControlFeature.ABBRDIAL)))
                                    newfeatures[i] = null;
                            }
                            proxy.controlDynamicFeatures(removeNullSoftkey(newfeatures));
                        }
                    }

                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    	String info = "<== Call Model: " + getName() + " removeDialCharacter " + dialBuffer.toString();
						if( TraceDefaults.decide(info) ) {
                    		TraceDefaults.traceInterface.debug( this.getClass().getName(), "?", info );
                    	}
                    }
                }
            }
            else
            {
                getCall(highlitedName).backspace();
            }
        }

    }

    public class MutlCallDisplayData {
        public String   label;
        public CallControlState iconType;

        public MutlCallDisplayData(String xlabel, CallControlState xIconType)
        {
            label = xlabel;
            iconType = xIconType;
        }
    }


    protected final INotifier notifier;

    protected Feature[] connectedFeatureSet = null;

    /**
     * Timeout used by the phrase 1236 toast.
     */
    protected int defaulttimeout = 10;

}
