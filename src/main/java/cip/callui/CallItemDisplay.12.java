package cip.callui;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.WidgetWindow;

public final class CallItemDisplay extends ListItemDisplay implements
        KateWidget2DisplayIF, ScrollableDisplayIF {
    private KateWidget itemWidget;
    private AnimatedGraphicWidget callStateWidget;
    private GraphicWidget precedence;
    private CursorWidget cursor;
    private static WidgetWindow lineWindow;
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;
    private Point currentOffset = null;
    private BackgroundIF currentBubble;
    private String callerName = "";
    private BackgroundIF precedenceGraphic;
    private GraphicWidget leftIcon = null;
    private GraphicWidget rightIcon = null;
    private GraphicWidget dialIcon = null;
    private boolean useAlpha = true;
    private boolean reverseUI = false;
    private Rect CallRect;
    private boolean isPrecedence = false;
    private int lineType;

    // Interface used to draw a call display item
    static private interface DrawDisplayItemIF {
        // Called when the focus state of this item changes.
        void focusChanged();
        // Called when the active call reference changes
        void callRefrenceChanged();
        // Called when the call state changes
        void stateChanged();
        // When ever the dialed digits change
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
        // We also need to process changes to our display coordinates.
        void locationChanged();
        // When ever the timer value changes
        void timerChanged(long value);

        // when ever the label changes
        void labelChanged();

        // Render this item to the display.
        void render();
        // Release the widgets of this item.
        void dispose();
        // Called when the dimensions of an item change
        void setRect();
        // Hide or Show this item on the Display
        void hide();
        void show();
        // Begin and end batched rendering
        void batchBegin();
        void batchComplete();
        // Size of this item
        Size getSize();

        String getLabel();
    }

    /**
     * Bubble used while a PIN code is collected. Its widget fields copy the enclosing display's
     * itemWidget, callStateWidget, cursor and precedence when it is built, so reassigning those
     * fields later does not reach an existing bubble. CallRect must already be set, or building
     * mySize throws.
     */
    final class CollectPinCodeBubble implements DrawDisplayItemIF {
        // CollectPinCode widget
        private KateWidget myDialedDigits = itemWidget;
        // Call state
        private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
        // Cursor
        private CursorWidget myCursor = cursor;
        // Call Precedence Indicator
        private GraphicWidget myPrecedence = precedence;

        /**
         * Rects are x, y, width, height within the call item. With precedence shown, the state
         * icon moves from y 17 to y 5 and the precedence icon sits at y 29, so the two 20-high
         * icons cover 5-25 and 29-49.
         */
        final Rect RECT_CB_CALL_STATE = new Rect(3, 17, 20, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER = new Rect(28, 17, 164, 20);
        /**
         * Starts 22 pixels right of the plain dialed-number rect, leaving room for the precedence
         * icon at x 25 (25-45).
         */
        final Rect RECT_CB_CALL_DIALED_NUMBER_1 = new Rect(50, 17, 164, 20);
        /**
         * Same as the plain rect but 12 pixels narrower (152 against 164); precedenceChanged uses
         * it only when SNOOPY_MODEL is 1112.
         */
        final Rect RECT_CB_CALL_DIALED_NUMBER_7811 = new Rect(28, 17, 152, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_7811_1 = new Rect(50, 17, 152, 20);
        final Rect RECT_CB_CALL_STATE_1 = new Rect(3, 5, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3, 29, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE_1 = new Rect(25, 17, 20, 20);
        // layouts for lines 3 and 4
        final Rect RECT_CB_CALL_STATE_34line = new Rect(173,
                17, 20, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_34line = new Rect(4, 17, 160, 20);
        final Rect RECT_CB_CALL_STATE_1_34line = new Rect(173,
                5, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE_34line = new Rect(173,
                29, 20, 20);
        /**
         * Fixed when the bubble is built; later changes to CallRect do not resize it.
         */
        private final Size mySize = new Size(CallRect.getWidth(),
                CallRect.getHeight());
        // set when the line window must be invalidated on batch completion
        private boolean invalidate = true;

        /**
         * Widgets are placed before the bubble is drawn, and the background is set before the text
         * color that is picked to match it. invalidate is set last so that the first batchComplete
         * invalidates the line window.
         */
        public CollectPinCodeBubble() {
            setMode();
            myDialedDigits.setText(callerName);
            if (lineType == 2) {
                // Intercom call: must use onhook graphic (white)
                myCallStateWidget.setAG(Skin.AG_INTERCOM_ONHOOK_WHITE_LINE);
            } else {
                myCallStateWidget.setAG(Skin.AG_OFFHOOK_SELECTED_LINE);
            }

            myPrecedence.setGraphic(precedenceGraphic);

            setRect();
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            show();
            render();
            callerNameChanged();
            invalidate = true;
        }

        public void setRect() {
            // In these layouts precedence gets its own column and the text shifts right. In the
            // other branch, precedence stacks under the state icon and the text rect stays the
            // same.
            if ((Skin.SNOOPY_MODEL == 2122) || (Skin.MODEL_XX4X_SHOW_XX2X == true)
                    || (Skin.SNOOPY_MODEL == 1112)) {
                myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE)
                        .getUpperLeft());

                myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE_1), false);

                myDialedDigits.setHorizontalAlignment(getAlignment());
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
                }
            }
            else {
                Point pt1;
                if (isPrecedence) {
                    pt1 = verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft();
                } else {
                    pt1 = verifyRect(RECT_CB_CALL_STATE).getUpperLeft();
                }
                myCallStateWidget.setPoint(pt1);
                Rect rect;
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE);
                myPrecedence.setRect(rect, false);
                myDialedDigits.setHorizontalAlignment(getAlignment());
                rect = verifyRect(RECT_CB_CALL_DIALED_NUMBER);
                myDialedDigits.setRect(rect);
            }
            // Runs after the state icon is placed, in both layouts.
            if (reverseUI) {
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
            }
            myCursor.setPoint(false);
        }

        public String getLabel() {
            return myDialedDigits.getText();
        }

        /**
         * Set the background for all parts of the bubble
         */
        private void setBackground() {
            myDialedDigits.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myCursor.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
            // Icons are used only while useAlpha() holds. setLocation, hide, show and dispose
            // follow the same rule.
            if (useAlpha()) {
                leftIcon.setBackground(currentBubble);
                rightIcon.setBackground(currentBubble);
                dialIcon.setBackground(currentBubble);
            }
        }

        /**
         * Set the text color to match the current bubble
         */
        private void setForeground() {
            // Compared by reference. For any other bubble the text keeps its previous color.
            if (currentBubble == currentSelectedBubble) {
                myDialedDigits.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myDialedDigits.setTextColor(PaletteEntry.BLACK);
            }
        }

        public void focusChanged() {
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            render();
            // Together with the constructor, the only place that asks batchComplete to invalidate
            // the line window.
            invalidate = true;
        }

        public void callRefrenceChanged() {
        }

        public void stateChanged() {
            myCallStateWidget.render();
        }

        /**
         * The text always comes from callerName, so dialed digits show only after callerName is
         * updated. The cursor is placed again once the new text is in.
         */
        public void dialedDigitsChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void callerNameChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void callerNumberChanged() {
        }

        public void callerSecureChanged() {
        }

        public void redirectedNumberChanged() {
        }

        public void dialedNumberChanged() {
        }

        public void precedenceChanged() {
            myPrecedence.setGraphic(precedenceGraphic);
            Rect rect;
            // Unlike setRect, model 1112 has its own branch here with the narrower text rects.
            if ((Skin.SNOOPY_MODEL == 2122) || (Skin.MODEL_XX4X_SHOW_XX2X == true)) {
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE_1);

                myPrecedence.setRect(rect, false);
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
                }
            }
            else if (Skin.SNOOPY_MODEL == 1112) {
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE_1);

                myPrecedence.setRect(rect, false);
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_7811_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_7811));
                }
            } else {
                Point pt1;
                if (isPrecedence) {
                    pt1 = verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft();
                } else {
                    pt1 = verifyRect(RECT_CB_CALL_STATE).getUpperLeft();
                }
                myCallStateWidget.setPoint(pt1);

                rect = verifyRect(RECT_CB_CALL_PRECEDENCE);
                myPrecedence.setRect(rect, false);
            }
            myCursor.setPoint(false);
            myPrecedence.render();
            myCallStateWidget.render();
        }

        public void stateLabelChanged() {
        }

        // move the widgets by the current relative offset
        protected void setLocation() {
            myDialedDigits.setRelativeLocation(currentOffset);
            myCallStateWidget.setRelativeLocation(currentOffset);
            if (useAlpha()) {
                leftIcon.setRelativeLocation(currentOffset);
                rightIcon.setRelativeLocation(currentOffset);
                dialIcon.setRelativeLocation(currentOffset);
            }
        }

        public void locationChanged() {
        }

        public void timerChanged(long value) {
        }

        /**
         * The precedence icon is drawn only while isPrecedence holds. The call state icon is not
         * drawn here; stateChanged and precedenceChanged draw it.
         */
        public void render() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.render(false);

            myCursor.render(false);
            if (isPrecedence) {
                myPrecedence.render(false);
            }
        }

        /**
         * Also clears the enclosing display's icon fields when useAlpha() holds. Any call made on
         * this bubble after this throws.
         */
        public void dispose() {
            myDialedDigits = null;
            myCallStateWidget = null;
            if (useAlpha()) {
                leftIcon = null;
                rightIcon = null;
                dialIcon = null;
            }
            myCursor = null;
            myPrecedence = null;
        }

        public void hide() {
            myDialedDigits.hide(false);
            myCallStateWidget.hide(false);
            if (useAlpha()) {
                leftIcon.hide(false);
                rightIcon.hide(false);
                dialIcon.hide(false);
            }
            myCursor.hide(false);
            // Hidden whatever isPrecedence is, though show only shows it when isPrecedence holds.
            myPrecedence.hide(false);
        }

        public void show() {
            myDialedDigits.show();
            myCallStateWidget.show();
            if (useAlpha()) {
                leftIcon.show();
                rightIcon.show();
                dialIcon.show();
            }
            myCursor.show();
            if (isPrecedence) {
                myPrecedence.show();
            }
        }

        public void batchBegin() {
            // Must be paired with batchComplete, which ends the batch with the same value.
            R2d.batchBegin(536870912);
        }

        public void batchComplete() {
            R2d.batchEnd(536870912);
            // Invalidates once per request; later batches leave the shared static line window
            // alone until focusChanged asks again.
            if (invalidate) {
                lineWindow.invalidate();
                invalidate = false;
            }
        }

        public Size getSize() {
            return mySize;
        }

        public void labelChanged() {
        }

        /**
         * Same refresh as callerNameChanged; only callerName reaches the display.
         */
        public void callInfoChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void securityStateChanged() {
        }
    }

}
