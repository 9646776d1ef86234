package cip.callui;

import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;

public final class CallItemDisplay
    extends ListItemDisplay
    implements KateWidget2DisplayIF, ScrollableDisplayIF {

  /**
   * These flags pick which per-field notifications displayItem sends when it refreshes the current
   * bubble instead of redrawing it.
   */
  private boolean updateCallState = false;
  private boolean updateCallerName = false;
  private boolean updateCallerNumber = false;
  private boolean updateSecurityIcon = false;
  private boolean updateStateLabel = false;
  private boolean updateCallReference = false;
  private boolean updateCallPrecedence = false;

  /**
   * When false, displayItem always redraws the whole item instead of sending per-field
   * notifications.
   */
  private boolean flashWidget = false;

  private CallComponentFeature currentData;
  private DrawDisplayItemIF currentDisplayItem;
  private AnimatedGraphic stateIcon;
  private AnimatedGraphic secureModelIcon;

  private boolean useForward = false;

  private String callerName = "";
  private String huntPilotNumber = "";
  private String huntPilotName = "";
  private String stateLabel = "";
  private String calText = "";
  private String huntStateLabel = "";
  private boolean isThresholdExceeded = false;
  private Property securityModel;

  /**
   * To determine whether security display required or not for that call.
   */
  private boolean isSecurity = false;
  private boolean isCalMismatch = false;
  /**
   * Resolved once when the class loads. It is compared with securityModel text to decide whether a
   * padlock is shown before the call reports its security.
   */
  private static final String ENCRYPT = PhraseTags.
      getPhraseText(732);
  /**
   * Resolved once when the class loads. calText must start with this text to keep the OFFHOOK
   * mismatch display.
   */
  private static final String CAL_MISMATCH = PhraseTags.
      getPhraseText(1509);
  private int lineType;

  /**
   * Chooses the bubble for the call state and swaps to it, or refreshes the current one. Indexes
   * used here are 0 Empty, 1 CollectDigits, 2 Normal, 3 Mini, 5 NoTimer, 6 Forward, 7
   * DynamicCallStatus and 8 CollectPinCode. All class checks compare the exact class, so a
   * subclass never matches.
   */
  private final void displayItem(CallControlState state, boolean forceUpdate) {
    // index of the display item to swap to, -1 keeps the current one
    int index = -1;

    if (state == CallControlState.INACTIVE) {
      if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$EmptyBubble == null ?
          class$cip$callui$CallItemDisplay$EmptyBubble =
          class$("cip.callui.CallItemDisplay$EmptyBubble") :
          class$cip$callui$CallItemDisplay$EmptyBubble)) {
        // The current bubble is hidden before the swap to EmptyBubble.
        currentDisplayItem.hide();

        index = 0;
      }
    }
    else
    if (state == CallControlState.OFFHOOK) {
      // Index 2 is set without checking the current bubble, so a barging call swaps on every
      // update.
      if ( ( (CallComponentFeature) feature).getCallHandle().isCBargingCall()) {
        index = 2;

      }
      else if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$CollectDigitsBubble ==
          null ?
          class$cip$callui$CallItemDisplay$CollectDigitsBubble =
          class$("cip.callui.CallItemDisplay$CollectDigitsBubble") :
          class$cip$callui$CallItemDisplay$CollectDigitsBubble)) {
        index = 1;
      }
    }
    else if (state == CallControlState.DIALING) {

      if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$CollectDigitsBubble ==
          null ?
          class$cip$callui$CallItemDisplay$CollectDigitsBubble =
          class$("cip.callui.CallItemDisplay$CollectDigitsBubble") :
          class$cip$callui$CallItemDisplay$CollectDigitsBubble)) {
        index = 1;
      }
    }
    else if (state == CallControlState.PROCEEDING) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$NoTimerBubble ==
           null ?
           class$cip$callui$CallItemDisplay$NoTimerBubble =
           class$("cip.callui.CallItemDisplay$NoTimerBubble")
           :
           class$cip$callui$CallItemDisplay$NoTimerBubble)) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                             "SWAPPING to NOTIMER");
        }
        index = 5;
      }
    }
    else if (state == CallControlState.RINGOUT) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$NoTimerBubble ==
           null ?
           class$cip$callui$CallItemDisplay$NoTimerBubble =
           class$("cip.callui.CallItemDisplay$NoTimerBubble") :
           class$cip$callui$CallItemDisplay$NoTimerBubble)) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                             "SWAPPING to RINGOUT");
        }
        index = 5;
      }
    }
    else if (setMutlCallDisplayData() != null) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$DynamicCallStatusBubble == null ?
           class$cip$callui$CallItemDisplay$DynamicCallStatusBubble =
           class$(
               "cip.callui.CallItemDisplay$DynamicCallStatusBubble") :
           class$cip$callui$CallItemDisplay$DynamicCallStatusBubble)) {
        index = 7;
      }
    }

    else if (state == CallControlState.RINGIN) {
      if (useForward) {
        if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$ForwardBubble == null ?
            class$cip$callui$CallItemDisplay$ForwardBubble =
            class$("cip.callui.CallItemDisplay$ForwardBubble") :
            class$cip$callui$CallItemDisplay$ForwardBubble)) {
          index = 6;
        }
      }
      else if (currentDisplayItem.getClass() !=
               (class$cip$callui$CallItemDisplay$NoTimerBubble ==
                null ?
                class$cip$callui$CallItemDisplay$NoTimerBubble =
                class$("cip.callui.CallItemDisplay$NoTimerBubble")
                :
                class$cip$callui$CallItemDisplay$NoTimerBubble)) {
        index = 5;
      }
    }
    else if (state == CallControlState.CONNECTED) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$NormalBubble ==
           null ?
           class$cip$callui$CallItemDisplay$NormalBubble =
           class$("cip.callui.CallItemDisplay$NormalBubble")
           :
           class$cip$callui$CallItemDisplay$NormalBubble)) {
        index = 2;
      }
    }
    else if (state == CallControlState.WHISPER) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$NormalBubble ==
           null ?
           class$cip$callui$CallItemDisplay$NormalBubble =
           class$("cip.callui.CallItemDisplay$NormalBubble") :
           class$cip$callui$CallItemDisplay$NormalBubble)) {
        index = 2;
      }
    }

    else if (state == CallControlState.REMOTEINUSE) {
      if (currentDisplayItem.getClass() !=
          (class$cip$callui$CallItemDisplay$NoTimerBubble ==
           null ?
           class$cip$callui$CallItemDisplay$NoTimerBubble =
           class$("cip.callui.CallItemDisplay$NoTimerBubble") :
           class$cip$callui$CallItemDisplay$NoTimerBubble)) {
        index = 5;
      }
    }

    else if ( (state == CallControlState.LOCALHOLD) ||
             (state == CallControlState.REMOTEHOLD)) {

      // MiniBubble is used only when this item lacks focus and the threshold is exceeded.
      // Otherwise held calls use NormalBubble.
      if ( ( !haveFocus()) && (isThresholdExceeded == true)) {
        if (currentDisplayItem.getClass() !=
            (class$cip$callui$CallItemDisplay$MiniBubble ==
             null ?
             class$cip$callui$CallItemDisplay$MiniBubble =
             class$("cip.callui.CallItemDisplay$MiniBubble") :
             class$cip$callui$CallItemDisplay$MiniBubble)) {
          index = 3;
        }
      }
      else if (currentDisplayItem.getClass() !=
               (class$cip$callui$CallItemDisplay$NormalBubble ==
                null ?
                class$cip$callui$CallItemDisplay$NormalBubble =
                class$("cip.callui.CallItemDisplay$NormalBubble")
                :
                class$cip$callui$CallItemDisplay$NormalBubble)) {
        index = 2;
      }
    }

    // This is a separate if, not part of the chain above, so it can overwrite an index already
    // chosen there, such as 7.
    if ( (state == CallControlState.HOLDREVERTED)) {

      if (useForward) {
        if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$ForwardBubble == null ?
            class$cip$callui$CallItemDisplay$ForwardBubble =
            class$("cip.callui.CallItemDisplay$ForwardBubble") :
            class$cip$callui$CallItemDisplay$ForwardBubble)) {
          index = 6;
        }
      }
      else if (currentDisplayItem.getClass() !=
               (class$cip$callui$CallItemDisplay$NormalBubble ==
                null ?
                class$cip$callui$CallItemDisplay$NormalBubble =
                class$("cip.callui.CallItemDisplay$NormalBubble") :
                class$cip$callui$CallItemDisplay$NormalBubble)) {
        index = 2;
      }
    }

    // The PIN-code bubble overrides any earlier choice. If it is already showing, index is reset
    // to -1 so nothing is swapped.
    if (currentData.isFacCmcStarted()) {
      if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$CollectPinCodeBubble == null ?
          class$cip$callui$CallItemDisplay$CollectPinCodeBubble =
          class$("cip.callui.CallItemDisplay$CollectPinCodeBubble") :
          class$cip$callui$CallItemDisplay$CollectPinCodeBubble)) {
        index = 8;
      }
      else {
        index = -1;
      }
    }
    // Checked after the started case, so when both flags are set this wins for OFFHOOK and
    // RINGOUT. OFFHOOK always swaps to 5, even when NoTimerBubble is already current. RINGOUT
    // keeps an existing NoTimerBubble.
    if (currentData.isFacCmcFinished()) {
      if ( (state == CallControlState.OFFHOOK) ||
          (state == CallControlState.RINGOUT)) {

        if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$NoTimerBubble == null ?
                                              class$cip$callui$CallItemDisplay$NoTimerBubble =
                                              class$(
            "cip.callui.CallItemDisplay$NoTimerBubble") :
                                              class$cip$callui$CallItemDisplay$NoTimerBubble)) {
          index = 5;
        }
        else {
          if (state == CallControlState.OFFHOOK) {
            index = 5;
          }
          else {
            index = -1;

          }
        }

      }

    }

    // With OFFHOOK and non-empty calText, index is forced to 5. If calText does not start with
    // CAL_MISMATCH, the method returns here without any swap, redraw or notification.
    // isCalMismatch stays true only when the text does start with CAL_MISMATCH.
    isCalMismatch = false;
    if (state == CallControlState.OFFHOOK) {
      if (calText.equals("") == false) {
        isCalMismatch = true;
        index = 5;
        if (calText.startsWith(CAL_MISMATCH) == false) {
          isCalMismatch = false;
          return;
        }
      }
    }

    // Redraws the whole item unless flashWidget is set and the current bubble is NormalBubble or
    // NoTimerBubble. The && binds tighter than ||, so !flashWidget alone forces a redraw. Only
    // that one case sends the per-field notifications below, each gated by its update flag.
    if (index != -1) {
      swapDrawDisplayItem(index, forceUpdate);
    }
    else if (currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$NormalBubble == null ?
                                             class$cip$callui$CallItemDisplay$NormalBubble =
                                             class$(
        "cip.callui.CallItemDisplay$NormalBubble") :
                                             class$cip$callui$CallItemDisplay$NormalBubble) &&
                 currentDisplayItem.getClass() != (class$cip$callui$CallItemDisplay$NoTimerBubble ==
        null ?
        class$cip$callui$CallItemDisplay$NoTimerBubble =
        class$("cip.callui.CallItemDisplay$NoTimerBubble") :
        class$cip$callui$CallItemDisplay$NoTimerBubble) || !flashWidget) {
      this.itemRedraw();
    }

    else {

      if (updateCallState) {
        currentDisplayItem.stateChanged();
      }

      if (updateCallerName) {
        currentDisplayItem.callerNameChanged();
      }

      if (updateCallerNumber) {
        currentDisplayItem.callerNumberChanged();
      }

      if (updateCallReference) {
        currentDisplayItem.callRefrenceChanged();
      }

      if (updateCallPrecedence) {
        currentDisplayItem.precedenceChanged();
      }

      if (updateSecurityIcon) {
        currentDisplayItem.securityStateChanged();
      }

      if (updateStateLabel) {
        currentDisplayItem.stateLabelChanged();
      }
    }

  }

  /**
   * Sets stateIcon, isSecurity and secureModelIcon from the state, line type and security. The
   * encrypted CONNECTED case is tested first, for every lineType. secureModelIcon is never cleared
   * here, so it is meaningful only while isSecurity is true.
   */
  private final void setCallStateIcon(CallControlState state, CallFeature feature) {
    if (state == CallControlState.CONNECTED &&
        feature.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {

      if (TraceDefaults.checkLevel(Level.DEBUG)) {

        TraceDefaults.traceInterface.
            debug(getClass().getName(), "setCallStateIcon1",
                  "isSecurity = " + isSecurity);
      }
      isSecurity = true;

      currentDisplayItem.callerSecureChanged();

      if (lineType == 2) {

        stateIcon = Skin.AG_INTERCOM_CONNECTED_LINE;
      }
      else {
        stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
      }
      secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
    }
    else if (lineType == 2 && state == CallControlState.CONNECTED) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_CONNECTED_LINE;
    }
    else if (lineType == 2 && state.isOffhook() && state != CallControlState.RINGOUT) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_ONHOOK_WHITE_LINE;
    }
    else if (lineType == 2 && state == CallControlState.WHISPER) {

      if (feature.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {

        // This runs before isSecurity is assigned, so it logs the previous value.
        TraceDefaults.traceInterface.debug(getClass().getName(), "setCallStateIcon2",
                            "isSecurity = " + isSecurity);
        isSecurity = true;
        secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
      }
      else {
        isSecurity = false;
      }
      stateIcon = Skin.AG_WHISPER_LINE;
    }
    else if (lineType == 2 && state == CallControlState.RINGOUT) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_ONHOOK_WHITE_LINE;
    }
    else {
      TraceDefaults.traceInterface.debug(getClass().getName(), "setCallStateIcon3",
                          "isSecurity = " + isSecurity);
      isSecurity = false;

      // Default icon for the state. The branches below replace it for the states they list; any
      // other state keeps this one.
      stateIcon = (AnimatedGraphic) getIcon(state);

      if (state == CallControlState.CONNECTED) {
        stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
      }
      else
          if (state == CallControlState.PROCEEDING) {
        stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
      }
      else {
        if (state == CallControlState.RINGOUT) {

          // For RINGOUT the padlock comes from the configured security model alone, not from the
          // call's end-to-end security.
          final Property uiSecurityModel = securityModel;
          if (uiSecurityModel.toString().equals(ENCRYPT)) {
            isSecurity = true;
            secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
          }
          stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else

        if (state == CallControlState.OFFHOOK) {

          // This barge case never shows the padlock. Otherwise the padlock needs the ENCRYPT model
          // and security other than UNAUTHENTICATED. When security is UNKNOWN, it shows only for
          // calls that are not INBOUND.
          if (callerName.equals(PhraseTags.getPhraseText(152)) &&
              ( (CallComponentFeature) this.feature).getCallHandle().
              isCBargingCall()) {
            isSecurity = false;
          }
          else if (securityModel.toString().equals(ENCRYPT) &&
                   feature.getCallEndToEndSecurity() !=
                   CallSecurity.UNAUTHENTICATED_CALL_SECURITY) {

            if (feature.getCallEndToEndSecurity() ==
                CallSecurity.UNKNOWN_CALL_SECURITY) {
              if (feature.getCallType() != CallType.INBOUND) {
                isSecurity = true;
                secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
              }
            }
            else {
              isSecurity = true;

              secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
            }
          }
          stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else
            if (state == CallControlState.REMOTEHOLD) {
          stateIcon = Skin.AG_REMOTE_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.LOCALHOLD) {
          stateIcon = Skin.AG_HOLD_SELECTED_LINE;

        }
        else if (state == CallControlState.HOLDREVERTED) {
          stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEINUSE) {
          stateIcon = Skin.AG_INUSE_SELECTED;
        }
        else if (state == CallControlState.RINGIN) {

          stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
      }
    }

    if (TraceDefaults.checkLevel(Level.DEBUG)) {

      TraceDefaults.traceInterface.
          debug(getClass().getName(), "setCallStateIcon4",
                "isSecurity = " + isSecurity);
    }
  }

  /**
   * For ringing inbound or forwarded calls, this builds the hunt label and skips callPartyLogic.
   * All other cases go through callPartyLogic.
   */
  private final void huntLogic(CallControlState state, CallFeature feature) {
    if ( (feature.getCallType() == CallType.INBOUND ||
          feature.getCallType() == CallType.FORWARD) &&
        state == CallControlState.RINGIN) {

      // An empty caller name gets a default phrase.
      if (callerName.equals("")) {
        callerName = PhraseTags.getPhraseText(879);
      }

      // The pilot name is preferred; the number is used only when the name is empty. If both are
      // empty, the label is built from "".
      String forText = (huntPilotName.equals("") ? huntPilotNumber :
                        huntPilotName);
      stateLabel = PhraseTags.Fors.toString(forText);
      // Kept separately so the hunt label can be cleared once the call connects.
      huntStateLabel = stateLabel;
      currentDisplayItem.callerNameChanged();
      currentDisplayItem.callerNumberChanged();
    }
    else if ( (feature.getCallType() == CallType.INBOUND ||
               feature.getCallType() == CallType.FORWARD) &&
             state == CallControlState.CONNECTED) {
      // Both labels are cleared before callPartyLogic, so a stale hunt label is not carried into
      // the connected display.
      if (!huntStateLabel.equals("")) {
        stateLabel = huntStateLabel = "";
      }
      callPartyLogic(state, feature);
    }
    else {
      callPartyLogic(state, feature);
    }
  }

  /**
   * Filled on first use by looking up the nested class by name, then reused. Each name string must
   * match the nested class it stands for.
   */
  static Class class$cip$callui$CallItemDisplay$NormalBubble;
  static Class class$cip$callui$CallItemDisplay$NoTimerBubble;
  static Class class$cip$callui$CallItemDisplay$CollectDigitsBubble;
  static Class class$cip$callui$CallItemDisplay$EmptyBubble;
  static Class class$cip$callui$CallItemDisplay$DynamicCallStatusBubble;
  static Class class$cip$callui$CallItemDisplay$ForwardBubble;
  static Class class$cip$callui$CallItemDisplay$MiniBubble;
  static Class class$cip$callui$CallItemDisplay$CollectPinCodeBubble;

}
