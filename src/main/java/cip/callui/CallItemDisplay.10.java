package cip.callui;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;

/**
 * List item showing one call as a bubble. Field changes are pushed to the bubble through
 * DrawDisplayItemIF callbacks.
 */
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;

    private AnimatedGraphic secureModelIcon;
    private BackgroundIF currentBubble;

    /**
     * Text fields start as "" so the equals checks in the bubble never see null from these.
     */
    private String callReference = "";
	private AnimatedGraphic stateAG;
    private String callerName = "";
    private String callerNumber = "";

    private String stateLabel = "";

    private String calText = "";

    private boolean reverseUI = false;
	private boolean isPrecedence = false;
	private boolean isSecurity = false;
    /**
     * One callback per changed call field, plus layout, visibility and batch hooks for the bubble.
     */
    private interface DrawDisplayItemIF {
        public void focusChanged();

        public void callRefrenceChanged();

        public void stateChanged();

        public void dialedDigitsChanged();

        public void callerNameChanged();

        public void callerNumberChanged();

        public void callerSecureChanged();

        public void securityStateChanged();

        public void redirectedNumberChanged();

        public void dialedNumberChanged();

        public void precedenceChanged();

        public void stateLabelChanged();

        public void callInfoChanged();

        public void locationChanged();

        public void timerChanged(long timeValue);

        public void labelChanged();

        public void render();

        public void dispose();

        public void setRect();

        public void hide();

        public void show();

        public void batchBegin();

        public void batchComplete();

        public Size getSize();

        public String getLabel();
    }

    /**
     * Normal call bubble that lays out and refreshes the call labels.
     */
    final class NormalBubble implements DrawDisplayItemIF {
        /**
         * These fields copy the outer widgets once, when the bubble is built. Later reassignment
         * of the outer fields is not seen by this bubble.
         */
        private TextWidget myCallRef = callRef;

        private TimerWidget myTimer = timer;

        private AnimatedGraphicWidget myCallStateWidget = callStateWidget;

        private TextWidget myLineOne = partyName;

        private TextWidget myLineTwo = partyNumber;

        private boolean callInfoAlignMid = false;

        /**
         * Starts null, so the first callerNameChanged always runs, because "".equals(null) is
         * false.
         */
        private String callerNameSave;

        private String callerNumberSave;

        private AnimatedGraphicWidget mySecureModedWidget = secureModedWidget;

        private GraphicWidget myPrecedence = precedence;

        /**
         * Fixed at construction from CallRect. Later changes to CallRect do not resize this
         * bubble.
         */
        private final Size mySize = new Size(CallRect.getWidth(), CallRect
                .getHeight());

        private boolean invalidate = true;

        public void setRect() {
    		// width reserved for the precedence icon
    		int precOffset =
    			(isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)) ?
    					Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

            // Security layouts also place the secure-mode icon, so that widget must exist even
            // when only text changes.
            if (!isSecurity) {
            	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X) {
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            // Single-line layout: only line one and the timer get rectangles, and line two
		            // keeps its previous rect.
		            if (callInfoAlignMid){
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TIMER, precOffset));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
                    }
            	} else if (Skin.SNOOPY_MODEL == 1112){
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            if (callInfoAlignMid){
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, precOffset));
                    }
            	} else {
	                myLineOne.setHorizontalAlignment(getAlignment());
	                myLineTwo.setHorizontalAlignment(getAlignment());
	                myTimer.setHorizontalAlignment(getAlignment());
        			myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        			// This branch ignores precOffset. Precedence here moves the call-state icon
        			// instead (see below).
        			myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
        			myLineTwo
        					.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER));
            	}
            } else {
            	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X) {
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            if (callInfoAlignMid){
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_TWO_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_TIMER, precOffset));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
                    }
            	} else if (Skin.SNOOPY_MODEL == 1112){
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());

		            if (callInfoAlignMid){
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_SINGLE_LINE_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_TWO_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_CONNECT_TWO_LINES_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_CONNECT_TWO_LINES_7811, precOffset));
                    }
            	} else {
	                myLineOne.setHorizontalAlignment(getAlignment());
	                myLineTwo.setHorizontalAlignment(getAlignment());
	        	    myTimer.setHorizontalAlignment(getAlignment());
        			myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SECURITY));
        			myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
        			myLineTwo
        					.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_TIMER));
        			mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED).getUpperLeft());
            	}
            }
				// Icons are placed after the text, independent of which text layout was chosen.
				if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112){
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
					myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                    // With reverseUI the call reference and state widgets are positioned relative
                    // to the background, not absolutely.
                    if (reverseUI) {
						myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
						myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
					}
				} else {
					if(isPrecedence)
	                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
					else
						myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());

					myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
				}
        }

        /**
         * Joins both lines with a newline, e.g. "name" and "1234" give "name\n1234".
         */
        public String getLabel() {
            return new StringBuffer().append(myLineOne.getText())
                    .append("\n").append(myLineTwo.getText()).toString();
        }

        /**
         * Every widget shares the current bubble as background, so each one has to be updated on a
         * focus change.
         */
        private void setBackground() {
            myLineOne.setBackground(currentBubble);
            myLineTwo.setBackground(currentBubble);
            myCallRef.setBackground(currentBubble);
            myTimer.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
            mySecureModedWidget.setBackground(currentBubble);
        }

        private void setForeground() {
            // Compared by reference. If currentBubble is neither stored bubble, the text colours
            // stay unchanged.
            if (currentBubble == currentSelectedBubble) {
                myLineOne.setTextColor(PaletteEntry.WHITE);
                myLineTwo.setTextColor(PaletteEntry.WHITE);
                myTimer.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myLineOne.setTextColor(PaletteEntry.BLACK);
                myLineTwo.setTextColor(PaletteEntry.BLACK);
                myTimer.setTextColor(PaletteEntry.BLACK);

            }
        }

        /**
         * The bubble is drawn before the widgets take it as background, and colours are set before
         * rendering. invalidate is raised only after this render.
         */
        public void focusChanged() {
            drawBubble(mySize, true);
            setBackground();
            setForeground();
            render();
            invalidate = true;
        }

        public void callRefrenceChanged() {
            // setText is skipped when the text is unchanged.
            if (!callReference.equals(myCallRef.getText())) {
                myCallRef.setText(callReference);
            }
        }

        public void stateChanged() {
            // The secure icon graphic is swapped, but only the state widget is rendered here.
            mySecureModedWidget.setAG(secureModelIcon);
            myCallStateWidget.setAG(stateAG);
            myCallStateWidget.render();
        }

        /**
         * Dialed digits are not shown by this bubble.
         */
        public void dialedDigitsChanged() {
        }

        public void callerNameChanged() {
            // Skips all layout work when the name matches the last one applied. The number, state
            // label and CAL text are read here too, but a change to them alone does not trigger
            // this.
            if (!callerName.equals(callerNameSave)) {
            	callerNameSave = callerName;
                	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112){
			            // callInfoAlignMid must be settled before setRect, which reads it to
			            // choose single-line or two-line rectangles.
			            if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)){
			            	callInfoAlignMid = true;
			            } else {
			            	callInfoAlignMid = false;
			            }
                        setRect();
		        		// Order decides the layout: CAL text wins, then name only (number and
		        		// state both empty), then name with state label, then name and number.
		        		if (!calText.equals("")){
		        			setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
		        		} else if (callerNumber.equals("") && stateLabel.equals("")){
		        			setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
		        		} else if (!stateLabel.equals("")){
		        			setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
		        		} else {
		                    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
		                }
		                myLineOne.render();
			            // In the single-line layout line two gets no rect, so it is not rendered.
			            if (!callInfoAlignMid){
			                myLineTwo.render();
			            }
                	} else {
		                // On other models only CAL text changes the layout. Otherwise name and
		                // number share line one and setRect is not rerun.
		                if (!calText.equals("")) {
		                	if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)) {
				            	callInfoAlignMid = true;
		                	} else {
		                		callInfoAlignMid = false;
		                	}
		                	setRect();
		                	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
		                	myLineOne.render();
		                	if (!callInfoAlignMid)
		                		myLineTwo.render();
		                } else {
			                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
			                myLineOne.render();
		                }
                	}
            }
        }

        public void callerNumberChanged() {
            // Same flow as callerNameChanged, keyed on the number. Both rebuild the whole label
            // because the layout depends on every text field.
            if (!callerNumber.equals(callerNumberSave)) {
            	callerNumberSave = callerNumber;
                	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112){
			            if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)){
			            	callInfoAlignMid = true;
			            } else {
			            	callInfoAlignMid = false;
			            }
                        setRect();
		        		if (!calText.equals("")){
		        			setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
		        		} else if (callerNumber.equals("") && stateLabel.equals("")){
		        			setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
		        		} else if (!stateLabel.equals("")){
		        			setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
		        		} else {
		                    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
		                }
		                myLineOne.render();
			            if (!callInfoAlignMid){
			                myLineTwo.render();
			            }
                	} else {
		                if (!calText.equals("")) {
		                	if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)) {
				            	callInfoAlignMid = true;
		                	} else {
		                		callInfoAlignMid = false;
		                	}
		                	setRect();
		                	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
		                	myLineOne.render();
		                	if (!callInfoAlignMid)
		                		myLineTwo.render();
		                } else {
			                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
			                myLineOne.render();
		                }
                	}
            }
        }
    }

}
