package cip.callui.market;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToastModel;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.PrecedenceList;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.push.UriRegistry;
import cip.setg.DrawInfo;
import cip.setg.Item;
import cip.sipcc.JPlatUi;
import cip.toast.Toast;
import cip.util.List;
import cip.util.ListIterator;

/**
 * Line area model. It routes each invoked feature to the highlighted call's command proxy, the
 * call agent or the line command sink, or opens a candidate list or precedence menu instead.
 */
public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF {

     /*********************INSTANCE FIELDS*******************/

     protected List myCallOrder;

     /**
      * Used only for CALL_FWD_ALL while the focused call is REMOTEINUSE.
      */
     protected final ILine lineCommandSink;

     protected int lineInstance;

     protected InputModeProperty inputModeProperty;

     /** Flag decides whether ought to show all call list panel. */
     public static boolean show_all_call_list = false;
     /**
      * Decides whether CALL_FWD_ALL starts forwarding or sends a cancel.
      */
     protected boolean isForwarded;
     protected boolean hasPressedFwdAll;
     private int ccMode;

     /************************************************
      * INSTANCE METHODS
      ***********************************************/

      public void featureInvoked (Feature feature, int modifiers)
      {
           // Without a feature for the highlighted call, nothing happens at all.
           CallComponentFeature focusedCallFeature = getCallFeature (highlitedName);
           int isHoldreverted = 0;

           // Any nonzero count in element 4 disables the OFFHOOK rollover branch below.
           if(OverviewModel.allCalls.getCountOfAllCall()[4]>0){
                isHoldreverted = 1;
           }
           if (focusedCallFeature != null)
           {
               boolean invalidEndCall = false;
               // On model 1112 every feature on a focused call clears the missed-page state, even
               // presses later dropped by the throttle.
               if (Skin.SNOOPY_MODEL == 1112) {
                    if (getMissedPageState()) setMissedPageState(false);
               }

               // Ignore a new call press that follows the previous one within 600 ms
               if (feature.equals(CallControlFeature.NEW_CALL)) {
                    // The timestamp is stored even when the press is dropped, so the 600 ms is
                    // measured from the last press, not the last accepted one. A steady run of
                    // presses under 600 ms apart is dropped throughout. oldTimeFlag is static, so
                    // presses on any line throttle each other.
                    long timeInMilliseconds = System.currentTimeMillis();
                    long timeIntervalBetweenTwoNewCallPress = timeInMilliseconds - OverviewModel.oldTimeFlag;
                    OverviewModel.oldTimeFlag = timeInMilliseconds;
                    if (timeIntervalBetweenTwoNewCallPress <= 600) {
                         return;
                    }
               }

               // An invalid END skips every branch below and the final dispatch, so it is only
               // traced and never sent.
               if (feature.equals(CallControlFeature.END)&&(!isCallControlFeatureValid(focusedCallFeature,(CallControlFeature)feature))) {
                    invalidEndCall = true;
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                         TraceDefaults.traceInterface.info(toString(), "featureInvoked", "feature=" + feature.toString() + " line=" + lineInstance + " highlited=" + highlitedName + " invalidEndCall=" + invalidEndCall);
                    }
               }
               else if (JPlatUi.getMncReached(lineInstance) &&feature.equals(CallControlFeature.NEW_CALL)) {
                    // With the call limit reached on this line, NEW_CALL is never passed to the
                    // focused call. It is handed to another line when rollover allows, or a toast
                    // is shown. Both failures show the same 5-second toast.
                    boolean rollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                         TraceDefaults.traceInterface.debug(getClass().getName(), "ue info", "new call! rollover: " + rollover + ", line:" + lineInstance);
                    }

                    if (rollover && Skin.SNOOPY_MODEL != 1112) {
                         int rollOverLineNum = CallAgent.getInstance().findAvailableLineAndCall (lineInstance);
                         // -1 means no other line could take the call.
                         if (rollOverLineNum == -1) {
                              final Toast toast = new Toast ();
                              toast.setTitle ("");
                              toast.setContent(PhraseTags.getPhraseText(1094));
                              toast.setTimeOut (5);
                              showNotifyToast(toast);
                         } // end if
                    } else {
                         final Toast toast = new Toast ();
                         toast.setTitle ("");
                         toast.setContent(PhraseTags.getPhraseText(1094));
                         toast.setTimeOut (5);
                         showNotifyToast(toast);
                    }
                    return;
               } else if (feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel()) && isHoldreverted == 0 && !(Skin.SNOOPY_MODEL
                    == 1112)){
                    // OFFHOOK is matched by label, so any feature carrying the same label takes
                    // this path.
                    boolean rollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                         TraceDefaults.traceInterface.debug(getClass().getName(), "ue info", "offhook! rollover: " + rollover + ", line:" + lineInstance);
                    }

                    int rollOverLineNum;

                    // Line 1 is checked here, not lineInstance. If a rollover search returns -1,
                    // nothing returns, and OFFHOOK falls through to the focused call's proxy at
                    // the end.
                    if (rollover && JPlatUi.getMncReached(1)) {
                         rollOverLineNum = CallAgent.getInstance().findAvailableLineAndCall (1);
                         if (rollOverLineNum != -1)
                           return;
                    }else {
                         CallAgent.getInstance().featureInvoked(feature, 0);
                         return;
                    }
               }else if (feature.equals(CallControlFeature.CONFERENCE) ||
                         feature instanceof CallControlFeature &&
                         feature.getData() != null &&
                         (((Integer)feature.getData()).intValue() == 104 ||
                         ((Integer)feature.getData()).intValue() == 101)) {
                    conferenceInvoked();
                    return;
               } else if (feature.equals(CallControlFeature.RESUME)) {
                       // -1 means no candidate list is needed. On model 1112 list type 4 is used
                       // whatever type was returned, and a null list shows nothing.
                       int type=needShowListAfterPressSoftkey (CallControlFeature.RESUME);
                    if(-1!=type){
                         if(Skin.SNOOPY_MODEL==1112){
                              List callList=getCallerListByListType(4);
                              if(callList!=null){
                                   createCandidateCallsList (callList, 4);
                              }
                         }else{
                              createCandidateCallsList (getCallerListByListType(type), type);
                         }
                          return;
                    }else{
                         // With no list to show, RESUME on a hold-reverted focus is dropped. Any
                         // other state falls through to the dispatch below.
                         if(getFocusCallState()==CallControlState.HOLDREVERTED){
                              return;
                         }
                    }
               } else if (feature.equals(CallControlFeature.TRANSFER)) {
                    transferInvoked();
                    return;
               } else if (feature instanceof CallControlFeature &&
                                            feature.getData() != null &&
                                            ((Integer)feature.getData()).intValue() == 31)
               {
                    int[]  countOfAllCall = OverviewModel.allCalls.getCountOfAllCall();
                    // For example, counts of 3 and 1 give 2, so the parent shows the full list
                    // instead of acting on the focused call.
                    if(countOfAllCall[0]-countOfAllCall[3] > 1){
                         show_all_call_list = true;
                         notifyParentModel(3145769, this, feature);
                    }else{
                         focusedCallFeature.getCallCommandProxy().
                                                    featureInvoked(feature, 0);
                         ActionToastModel.isDecLinePressedForIncomingCall = true;
                    }
                    return;
               } else if ((getFocusCallState() == CallControlState.HOLDREVERTED) && (
                                            feature.equals(CallControlFeature.ANSWER) ||
                                            feature instanceof CallControlFeature &&
                                            feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel())))
               {
                    // There is no return here, so RESUME goes to the focused call first and the
                    // original ANSWER or OFFHOOK is then dispatched below as well.
                    focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
               } else if (getFocusCallState() == CallControlState.LOCALHOLD && focusedCallFeature.isIsholdreverted() &&
                                            (feature.equals(CallControlFeature.ANSWER) ||
                                            feature instanceof CallControlFeature &&
                                            feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel())))
               {
                    // A locally held call flagged as hold-reverted gets the same
                    // RESUME-then-original sequence as a HOLDREVERTED focus.
                    focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
               }else if (feature.equals(CallControlFeature.ANSWER))
               {
                    int[]  countOfAllCall = OverviewModel.allCalls.getCountOfAllCall();
                    // ANSWER returns on both paths. With more than one call counted in element 4,
                    // the list is shown instead.
                    if(countOfAllCall[4] > 1)
                    {
                         show_all_call_list = true;
                         notifyParentModel(3145769, this, feature);
                    }else
                    {
                         focusedCallFeature.getCallCommandProxy().featureInvoked(feature, 0);
                    }
                    return;
               }
                  else if (feature instanceof CallControlFeature &&
                          (feature.getLabel().equals(PhraseTags.getPhraseText(178)) ||
                           feature.getLabel().equals(CallControlFeature.JOIN.getLabel()))){
                       CallControlState focusState =
                       CallControlState.getState(focusedCallFeature.getState ());
                       // Split or join on a held focus is dropped. Otherwise it falls through to
                       // the normal dispatch.
                       if(focusState.equals(CallControlState.LOCALHOLD)||
                            focusState.equals(CallControlState.REMOTEHOLD))
                       {
                          // If focus call is hold, split is not valid
                          return;
                      }
                  }
               // Only features that no branch above returned on reach this point.
               if(!invalidEndCall) {
                 // With ccMode 1 a barge is refused with a toast and never reaches the call.
                 if (feature instanceof CallControlFeature && feature.equals(
                                            CallControlFeature.CBARGE) && (
                                            ccMode == 1))
                 {
                      Toast toast = new Toast();
                      toast.setContent(PhraseTags.getPhraseText(1490));
                      showNotifyToast(toast);
                      return;
                 }

                 // The feature goes to the focused call before any data-specific handling below,
                 // so input mode changes, swap, precedence and forwarding all run after the proxy
                 // has seen it.
                 focusedCallFeature.getCallCommandProxy().featureInvoked(feature, 0);
               Object featureData = feature.getData();
               if (featureData != null) {
                 if (featureData.equals(Features.ALPHA))
                 {
                    // 1 selects alpha and 0 numeric. The mode is committed before the highlighted
                    // call reads it.
                    inputModeProperty.setInputMode(1);
                    inputModeProperty.commit();
                    getCall(highlitedName).setInputMode();
                 } else if (featureData.equals(Features.NUMERIC))
                 {
                    inputModeProperty.setInputMode(0);
                    inputModeProperty.commit();
                    getCall(highlitedName).setInputMode();
                 }

                 else if (featureData.equals(Features.SWAP)){
                       // The call order is refreshed first, so the size test and loop see the
                       // current calls.
                       updateCallList ();
                       ListIterator iterator = myCallOrder.listIterator();
                       // Only with exactly two calls is the other, non-highlighted call brought
                       // forward: resumed if held or hold-reverted, answered if ringing in. The
                       // highlighted call is matched by reference.
                       if(myCallOrder.size() == 2){
                            while (iterator.hasNext())
                            {
                                 CallItemDisplay call = (CallItemDisplay)iterator.next();
                                 if(call != getCall(highlitedName)){
                                      CallComponentFeature call_feature = (CallComponentFeature)call.getFeature();
                                      CallControlState st = CallControlState.getState(call_feature.getState());
                                      if ( st == CallControlState.LOCALHOLD ||
                                           st == CallControlState.REMOTEHOLD ||
                                           st == CallControlState.HOLDREVERTED){
                                           call_feature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                                      }else if( st == CallControlState.RINGIN){
                                           call_feature.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
                                      }
                                 }
                            }
                       }
                 } else if (featureData.equals(Features.CALLLIST))
                    {
                         // List type 128. A null list leaves nothing open and skips the precedence
                         // and forwarding steps.
                         List callerList = getCallerListByListType (128);
                         if(callerList==null) return;
                         createCandidateCallsList (callerList, 128);
                         return;
                    } else if (featureData.equals (Features.ASSIP))
                           {
                                updateCallList ();
                                ListIterator iterator = myCallOrder.listIterator ();
                                CallComponentFeature ccf = null;
                                CallItemDisplay call;

                                // ccf ends as the last OFFHOOK call in order, or null if there is
                                // none. Every menu item is built with that value.
                                while (iterator.hasNext())
                                {
                                     call = (CallItemDisplay)iterator.next ();
                                     CallComponentFeature cf = (CallComponentFeature)call.getFeature ();

                                     if (CallControlState.getState(cf.getState ()) == CallControlState.OFFHOOK)
                                          ccf = (CallComponentFeature)call.getFeature ();

                                }
                                MenuItems precedenceGroup =
                                          new MenuItems ("PrecedenceList");
                                MenuItem item;

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("1-"
                                          + PhraseTags.getPhraseText (99)), ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);
                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("2-"
                                          + PhraseTags.getPhraseText (1430)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("3-"
                                          + PhraseTags.getPhraseText (97)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("4-"
                                          + PhraseTags.getPhraseText (96)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("5-"
                                          + PhraseTags.getPhraseText (96)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                     item);

                                PrecedenceList precedenceList = new PrecedenceList ();
                                ComponentFeature pFeature = new ComponentFeature (
                                     "Precedence List", true, 0, null);

                                // All five entries share the feature id 1261 and differ only in
                                // their numbered prefix and phrase.
                                Component newModel = precedenceList.
                                     createItem (
                                     precedenceGroup, "", getApplicationProxy (), pFeature);
                                // The application is activated and the idle token reserved before
                                // the child opens. Highlight is cleared so the precedence list
                                // takes focus.
                                getApplicationProxy().setApplicationActive (
                                     true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                                getApplicationProxy().reserveIdleToken (true);
                                highlited = false;
                                // openChild looks the child up by name, so it must be added first.
                                addChild (newModel);
                                openChild (newModel.getName ());
                                OverviewModel.showPrecedenceListModel(lineInstance);

                           } else if (featureData.equals(Features.DETAILS)) {
                               handleCallDetail(focusedCallFeature);
                           } else if (featureData.equals(Features.NEW_DELETE)) {
                               focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.BACKSPACE, 0);
                           } else if (featureData.equals(Features.SUBMIT)) {
                               UriRegistry.executeUri("Key:KeyPadPound");
                           } else if (featureData.equals(Features.ENDCALL) || featureData.equals(Features.CANCEL)) {
                               focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END,0);
                           } else if (featureData.equals(Features.RECENTS)) {
                               UriRegistry.executeUri("Key:CallHistory");
                           } else if (CallControlFeature.CALL_FWD_ALL.equals(feature)){
                                 hasPressedFwdAll = true;
                                 if(!isForwarded && hasPressedFwdAll){ //and fwd is not enabled yet
                                     // The line sink gets the feature only when the focus is
                                     // REMOTEINUSE, on both the enable and cancel paths.
                                     forwardInvoked();
                                     if (getFocusCallState() == CallControlState.REMOTEINUSE){
                                         lineCommandSink.featureInvoked(feature,0);
                                     }
                                 } else if(isForwarded && hasPressedFwdAll){
                                      //cancel the fwd
                                      if (getFocusCallState() == CallControlState.REMOTEINUSE){
                                          lineCommandSink.featureInvoked(feature, 0);
                                     } 
                                     hasPressedFwdAll = false;
                                 }
                           }
               }
               }
           }
      }

};
