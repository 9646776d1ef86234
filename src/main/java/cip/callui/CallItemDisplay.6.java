package cip.callui;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;

public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF {

    private TextWidget callRef;
    private TextWidget partyName;
    private TextWidget partyNumber;
    private TextWidget labelOne;
    private TextWidget labelTwo;
    private AnimatedGraphicWidget callStateWidget;
    private GraphicWidget precedence;
    /**
     * This is static, so every call item shares one line window.
     */
    private static WidgetWindow lineWindow;
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;
    private Point currentOffset = null;

    private PreviousCallInfo previousCallInfo = new PreviousCallInfo();

    private boolean updateCallState = false;
    private boolean updateCallType = false;
    private boolean updateCallLabel = false;
    private boolean updateCallerName = false;
    private boolean updateCallerNumber = false;
    private boolean updateSecurityIcon = false;
    private boolean updateStateLabel = false;
    private boolean updateCallReference = false;
    private boolean updateCallPrecedence = false;
    private boolean updateCallInfoAlignType = false;

    private int callInfoAlignType = 0;

    /**
     * Each height is 2 plus a whole number of text lines. With a 16-pixel line, normal and forward
     * bubbles are 66, no-timer bubbles are 34, and collect-digits, mini and selected bubbles are
     * 18.
     */
    public static final int COLLECT_DIGITS_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT;
    public static final int NORMAL_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT * 4;
    public static final int FORWARD_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT * 4;
    public static final int NOTIMER_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT * 2;
    public static final int MINI_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT;
    public static final int SELECTED_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT;

    private BackgroundIF currentBubble;

    private String callReference = "";
    private AnimatedGraphic stateAG;
    private String callerName = "";
    private String callerNumber = "";
    private String showMutlCalllabel = "";
    private String stateLabel = "";
    private String calText = "";
    private BackgroundIF precedenceGraphic;

    private Rect CallRect;
    private boolean isPrecedence = false;
    private boolean isSecurity = false;


    /**
     * A call item draws through one of these. The variants differ in which change events redraw
     * widgets and in the size they report.
     */
    private interface DrawDisplayItemIF {
        void focusChanged();

        void callRefrenceChanged();

        void stateChanged();

        void dialedDigitsChanged();

        void callerNameChanged();

        void callerNumberChanged();

        void callerSecureChanged();

        void securityStateChanged();

        void redirectedNumberChanged();

        void dialedNumberChanged();

        void precedenceChanged();

        void stateLabelChanged();

        void callInfoChanged();

        void locationChanged();

        void timerChanged(long p0);

        void labelChanged();

        void render();

        void dispose();

        void setRect();

        void hide();

        void show();

        void batchBegin();

        void batchComplete();

        Size getSize();

        String getLabel();
    }




    /**
     * check various property and set update flag
     */
    private void setUpdateFlag(CallFeature cf) {
        // Every flag compares the last snapshot with the current values, so this must run before
        // setPreviousCallInfo; running it after would leave every flag false. A null field in the
        // snapshot means nothing has been recorded yet, so the first pass marks everything
        // changed.
        updateCallState = previousCallInfo.getCallState() == null ||
                !previousCallInfo.getCallState().equals(CallControlState.getState(cf.getState()));
        updateCallType = previousCallInfo.getCallType() == null ||
                !previousCallInfo.getCallType().equals(cf.getCallType());
        updateCallLabel = previousCallInfo.getCallLabel() == null ||
                !previousCallInfo.getCallLabel().equals(cf.getLabel());
        updateCallerName = previousCallInfo.getCallerName() == null ||
                !previousCallInfo.getCallerName().equals(callerName);
        updateCallerNumber = previousCallInfo.getCallerNumber() == null ||
                !previousCallInfo.getCallerNumber().equals(callerNumber);
        // The security icon is a boolean with no "unset" value, so on the first pass this flag is
        // true only when isSecurity is true.
        updateSecurityIcon = previousCallInfo.getSecurityIcon() != isSecurity;
        updateStateLabel = previousCallInfo.getStateLabel() == null ||
                !previousCallInfo.getStateLabel().equals(stateLabel);
        updateCallReference = previousCallInfo.getCallReference() == null ||
                !previousCallInfo.getCallReference().equals(callReference);
        updateCallPrecedence = previousCallInfo.getCallPrecedence() == null ||
                !previousCallInfo.getCallPrecedence().equals(cf.getCallPrecedence());

        // Zero counts as "never recorded", so an align type of 0 always reports a change, even
        // when it matches the stored 0.
        updateCallInfoAlignType = previousCallInfo.getCallInfoAlignType() == 0 ||
                previousCallInfo.getCallInfoAlignType() != callInfoAlignType;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "setUpdateFlag", "previousCallInfo.getSecurityIcon()  = " + previousCallInfo.getSecurityIcon());
            TraceDefaults.traceInterface.debug(getClass().getName(), "setUpdateFlag", "isSecurity = " + isSecurity);
        }

    }

    /**
     * set CallInfo
     */
    private void setPreviousCallInfo(CallFeature cf) {
        // The caller name, number, state label and reference are read from this item's fields, so
        // they must already hold the new values when the snapshot is taken.
        previousCallInfo.setCallState(CallControlState.getState(cf.getState()));
        previousCallInfo.setCallType(cf.getCallType());
        previousCallInfo.setCallLabel(cf.getLabel());
        previousCallInfo.setCallerName(callerName);
        previousCallInfo.setCallerNumber(callerNumber);
        previousCallInfo.setSecurityIcon(isSecurity);
        previousCallInfo.setStateLabel(stateLabel);
        previousCallInfo.setCallReference(callReference);
        previousCallInfo.setCallPrecedence(cf.getCallPrecedence());
        previousCallInfo.setCallInfoAlignType(callInfoAlignType);
    }

    /*************internal classes********************/
    private class CollectDigitsEmptyBubble extends EmptyBubble {

        CollectDigitsEmptyBubble() {
            super();
            // super() first hides the item and clears stateLabel and calText, then the zero size
            // is replaced. The width follows currentBubble, so currentBubble must be non-null
            // here.
            mySize =
                    new Size(
                            currentBubble.getSize().getX(), COLLECT_DIGITS_BUBBLE_HEIGHT);
        }
    }

    private class SelectedEmptyBubble extends EmptyBubble {

        SelectedEmptyBubble() {
            super();
            mySize =
                    new Size(
                            currentBubble.getSize().getX(), SELECTED_BUBBLE_HEIGHT);
        }
    }

    private class ForwardEmptyBubble extends EmptyBubble {

        ForwardEmptyBubble() {
            super();
            mySize =
                    new Size(
                            currentBubble.getSize().getX(), FORWARD_BUBBLE_HEIGHT);
        }
    }

    private class NoTimerEmptyBubble extends EmptyBubble {

        NoTimerEmptyBubble() {
            super();
            mySize =
                    new Size(
                            currentBubble.getSize().getX(), NOTIMER_BUBBLE_HEIGHT);
        }
    }

    private class NormalEmptyBubble extends EmptyBubble {

        NormalEmptyBubble() {
            super();
            mySize =
                    new Size(currentBubble.getSize().getX(), NORMAL_BUBBLE_HEIGHT);
        }
    }

    private class MiniEmptyBubble extends EmptyBubble {

        MiniEmptyBubble() {
            super();
            mySize =
                    new Size(currentBubble.getSize().getX(), MINI_BUBBLE_HEIGHT);
        }
    }


    final class DynamicCallStatusBubble implements DrawDisplayItemIF {

        /**
         * These initializers copy the outer widget references when the bubble is built, before the
         * constructor body runs. Widgets the outer class assigns later are not seen here.
         */
        private TextWidget myCallRef = callRef;
        private TextWidget myPartyName = partyName;
        private TextWidget myPartyNumber = partyNumber;
        private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
        private GraphicWidget myPrecedence = precedence;
        private TextWidget myLabelOne = labelOne;
        private TextWidget myLabelTwo = labelTwo;

        private boolean mutlCalllabelTooLong = false;
        /**
         * The size is fixed from CallRect when the bubble is built, so CallRect must be set before
         * construction. Later changes to CallRect do not resize this bubble.
         */
        private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
        /**
         * This starts true, so the first batchComplete after construction also invalidates the
         * line window.
         */
        private boolean invalidate = true;

        public DynamicCallStatusBubble() {
            myCallRef.setText(callReference);
            myPartyName.setText(callerName);
            myPartyNumber.setText(callerNumber);

            myCallStateWidget.setAG(stateAG);
            myPrecedence.setGraphic(precedenceGraphic);
            myLabelOne.setText(showMutlCalllabel);
            setRect();

            /* Draw the whole bubble */
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            show();
            render();
        }

        @Override
        public void setRect() {
            myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            // On models other than 2122 and 1112, and when MODEL_XX4X_SHOW_XX2X is off, the state
            // graphic moves to make room for precedence. Otherwise label one's rect is recomputed
            // with the precedence icon's width as the offset.
            if (Skin.SNOOPY_MODEL != 2122
                    && !Skin.MODEL_XX4X_SHOW_XX2X
                    && Skin.SNOOPY_MODEL != 1112) {
                myLabelOne.setHorizontalAlignment(getAlignment());
                myLabelOne.setRect(verifyRect(Skin.RECT_LINE_LABEL));
                if (isPrecedence) {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                } else {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                }
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            } else {
                myLabelOne.setHorizontalAlignment(getAlignment());
                myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                myCallStateWidget.setPoint(
                        verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                if (isPrecedence) {
                    int offset = myPrecedence.getRect().getWidth();
                    myLabelOne.setRect(verifyRect(myLabelOne.getRect(), offset));
                }
            }
            // This runs last because the split decision reads label one's width as set by the
            // branches above.
            adjustForLongChar();

        }


        @Override
        public String getLabel() {
            return showMutlCalllabel;
        }


        private void setBackground() {
            myLabelOne.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
        }

        private void setForeground() {
            // The match is by reference against the two stored bubbles. Any other background
            // leaves the text colour unchanged.
            if (currentBubble == currentSelectedBubble) {
                myLabelOne.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myLabelOne.setTextColor(PaletteEntry.BLACK);
            }
        }

        /**
         * Setting invalidate makes the next batchComplete invalidate the shared line window once.
         */
        @Override
        public void focusChanged() {
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            render();
            invalidate = true;
        }

        @Override
        public void callRefrenceChanged() {
        }

        @Override
        public void stateChanged() {
            myCallStateWidget.setAG(stateAG);
            myCallStateWidget.render();
        }

        @Override
        public void dialedDigitsChanged() {
        }

        @Override
        public void callerNameChanged() {
        }

        @Override
        public void callerNumberChanged() {
        }

        @Override
        public void callerSecureChanged() {
        }

        @Override
        public void redirectedNumberChanged() {
        }

        @Override
        public void dialedNumberChanged() {
        }

        @Override
        public void precedenceChanged() {
            // This repeats the layout branches of setRect for the precedence icon and state
            // graphic, then redraws only those two widgets.
            myPrecedence.setGraphic(precedenceGraphic);
            if (Skin.SNOOPY_MODEL != 2122
                    && !Skin.MODEL_XX4X_SHOW_XX2X
                    && Skin.SNOOPY_MODEL != 1112) {
                if (isPrecedence) {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                } else {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                }
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            } else {
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                if (isPrecedence) {
                    int offset = myPrecedence.getRect().getWidth();
                    myLabelOne.setRect(verifyRect(myLabelOne.getRect(), offset));
                }
            }

            myPrecedence.render();
            myCallStateWidget.render();
        }

        @Override
        public void stateLabelChanged() {
        }

        /**
         * Both widgets are placed relative to currentOffset, which starts out null.
         */
        protected void setLocation() {
            myLabelOne.setRelativeLocation(currentOffset);
            myCallStateWidget.setRelativeLocation(currentOffset);
        }

        @Override
        public void locationChanged() {
        }

        @Override
        public void timerChanged(long num) {
        }


        /**
         * The precedence icon is drawn only when isPrecedence is set, and the second label only
         * when the text was split.
         */
        @Override
        public void render() {
            myLabelOne.render(false);
            myCallStateWidget.render(false);
            if (isPrecedence) {
                myPrecedence.render(false);
            }
            if (mutlCalllabelTooLong) {
                myLabelTwo.render(false);
            }
        }

        @Override
        public void dispose() {
            myPartyName = null;
            myPartyNumber = null;
            myLabelOne = null;
            myCallRef = null;
            myCallStateWidget = null;
            myPrecedence = null;
        }

        @Override
        public void hide() {
            myPartyName.hide(false);
            myPartyNumber.hide(false);
            myLabelOne.hide(false);
            myCallRef.hide(false);
            myCallStateWidget.hide(false);
            myPrecedence.hide(false);
        }

        /**
         * Visibility follows the same rules as render: precedence only with isPrecedence, and the
         * second label only after a split.
         */
        @Override
        public void show() {
            myLabelOne.show();
            myCallStateWidget.show();
            if (isPrecedence) {
                myPrecedence.show();
            }
            if (mutlCalllabelTooLong) {
                myLabelTwo.show();
            }


        }

        @Override
        public void batchBegin() {
            // The same id is passed to batchBegin and batchEnd, so each begin must be paired with
            // a batchComplete.
            R2d.batchBegin(536870912);
        }

        @Override
        public void batchComplete() {
            R2d.batchEnd(536870912);
            if (invalidate == true) {
                /* Invalidate the line window once after a focus change */
                lineWindow.invalidate();
                invalidate = false;
            }
        }

        @Override
        public Size getSize() {
            return mySize;
        }

        /**
         * setRect re-runs the split check, so new text can add or drop the second line.
         */
        @Override
        public void labelChanged() {
            myLabelOne.setText(showMutlCalllabel);
            setRect();
            show();
            render();
        }

        private void adjustRectForLongChar() {
            if (Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X) {
                if (Skin.SNOOPY_MODEL == 1112) {
                    myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TWO_LINES_7811));
                    myLabelTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TWO_LINES_7811));
                } else {
                    myLabelOne.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                    myLabelTwo.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                }
            } else {
                myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
                myLabelTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
            }
        }

        /**
         * The flag is reset first, so a label that now fits drops the second line. The split
         * happens only when getSubStringIndex returns more than 0. Both halves are trimmed, so
         * "Line one two" split at 8 becomes "Line one" and "two".
         */
        private void adjustForLongChar() {
            mutlCalllabelTooLong = false;
            myLabelOne.setText(showMutlCalllabel);
            int partyNameWidth = myPartyName.getUnboundedExtentWidth();
            int partyLabelWidth = myLabelOne.getRect().getWidth();

            if (partyLabelWidth < partyNameWidth) {
                int sindex = 0;
                String spinLabel = myLabelOne.getText();
                sindex = getSubStringIndex(spinLabel, myLabelOne.getRect().getWidth());
                if (sindex > 0) {
                    mutlCalllabelTooLong = true;
                    myLabelOne.setText(spinLabel.substring(0, sindex).trim());
                    myLabelTwo.setText(spinLabel.substring(sindex).trim());
                    adjustRectForLongChar();
                }
            }
        }

        @Override
        public void callInfoChanged() {
        }

        @Override
        public void securityStateChanged() {
        }

    }

    /**
     * This is the base for bubbles that draw nothing. Building one hides the item and clears the
     * state label and timer text. Its size is 0 by 0 unless a subclass sets mySize.
     */
    class EmptyBubble implements DrawDisplayItemIF {

        protected Size mySize;

        public EmptyBubble() {
            mySize = new Size(0, 0);
            stateLabel = "";
            calText = "";
            itemHide();
        }

        @Override
        public void setRect() {
        }

        protected void setBackground() {
        }

        protected void setForeground() {
        }

        @Override
        public void focusChanged() {
        }

        @Override
        public void callRefrenceChanged() {
        }

        @Override
        public void stateChanged() {
        }

        @Override
        public void dialedDigitsChanged() {
        }

        @Override
        public void callerNameChanged() {
        }

        @Override
        public void callerNumberChanged() {
        }

        @Override
        public void callerSecureChanged() {
        }

        @Override
        public void redirectedNumberChanged() {
        }

        @Override
        public void dialedNumberChanged() {
        }

        @Override
        public void precedenceChanged() {
        }

        @Override
        public void stateLabelChanged() {
        }

        protected void setLocation() {
        }

        @Override
        public void locationChanged() {
        }

        @Override
        public void timerChanged(long num) {
        }

        @Override
        public void render() {
        }

        @Override
        public void dispose() {
        }

        @Override
        public void hide() {
            itemHide();
        }

        @Override
        public void show() {
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public void batchBegin() {
            R2d.batchBegin(536870912);
        }

        @Override
        public void batchComplete() {
            R2d.batchEnd(536870912);
        }

        @Override
        public Size getSize() {
            return mySize;
        }

        @Override
        public void labelChanged() {
        }


        @Override
        public void callInfoChanged() {
        }

        @Override
        public void securityStateChanged() {
        }
    }
}
