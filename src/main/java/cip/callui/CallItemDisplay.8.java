package cip.callui;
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

public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
    private TextWidget callRef;
    private TextWidget partyName;
    private TextWidget partyNumber;
    private TextWidget stateLabelWidget;
    private AnimatedGraphicWidget callStateWidget;
    private AnimatedGraphicWidget secureModedWidget;
    private GraphicWidget precedence;
    private static WidgetWindow lineWindow;
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;
    private Point currentOffset = null;
    private CallComponentFeature currentData;
    private AnimatedGraphic secureModelIcon;
	private BackgroundIF currentBubble;
	private String callReference = "";
	private AnimatedGraphic stateAG;
	private String callerName = "";
	private String callerNumber = "";
	private String stateLabel = "";
	private String calText = "";
	private BackgroundIF precedenceGraphic;
    private boolean reverseUI = false;
	private Rect CallRect;
    private boolean isPrecedence = false;
    private boolean isSecurity = false;
    private boolean isCalMismatch = false;
    private String dialNumberFacCmc = "";
    private String speedDialNumberFacCmc = "";
	
	private interface DrawDisplayItemIF
	{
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
		void timerChanged(long duration);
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
	
	final class NoTimerBubble implements DrawDisplayItemIF  
	{		
		/**
		 * Field initializers read the outer fields once, when the bubble is built: CallRect must
		 * already be set or this throws, and later reassignment of the outer widget fields is not
		 * seen here.
		 */
		private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
		private TextWidget myCallRef = callRef;
		private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
		private GraphicWidget myPrecedence = precedence;
		private AnimatedGraphicWidget mySecureModedWidget = secureModedWidget;
		private String callerNameSave;		
		private String callerNumberSave;
		private TextWidget myStateLabelWidget = stateLabelWidget;
		private TextWidget myLineOne = partyName;
		private TextWidget myLineTwo = partyNumber;
		private boolean invalidate = true;
		private boolean callInfoAlignMid = false;
		
	    public NoTimerBubble()
	    {
	    	// Empty number falls back to the dialed FAC/CMC number, then to the speed-dial one,
	    	// but only after FAC/CMC entry is finished. These writes change the outer
	    	// callerNumber, not a local copy.
	    	if ("".equals(callerNumber) && currentData.isFacCmcFinished())
	    	{
	    		callerNumber = dialNumberFacCmc;
	    	}
	    	if ("".equals(callerNumber) && currentData.isFacCmcFinished())
	    	{
	    		callerNumber = speedDialNumberFacCmc;
	    	}
            // Runs after the FAC/CMC fallbacks, so on a CAL mismatch the dial buffer always wins.
            if (isCalMismatch)
            {
                callerNumber = currentData.getDialBuffer();
            }
    		myCallRef.setText(callReference);
    		// Snapshots are taken after the fallbacks, so the change handlers compare against the
    		// substituted number.
    		callerNameSave = callerName;
    		callerNumberSave = callerNumber;
            myCallStateWidget.setAG(stateAG);
            if (stateLabel.length() !=0)
            {
                myStateLabelWidget.setText(stateLabel);
            }
            myPrecedence.setGraphic(precedenceGraphic);
    		mySecureModedWidget.setAG(secureModelIcon);
    		// callInfoAlignMid must be decided before setRect, which picks single-line or two-line
    		// rects from it.
    		if(needVerticalAlignMid(myLineOne,callerName, callerNumber,(stateLabel.length() !=0)?stateLabel:"",calText,false) )
            {
                callInfoAlignMid = true;
            }
            else
            {
                callInfoAlignMid = false;
            }        
            setRect();
            if (!calText.equals("") )
            {
	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
            }
            else
            {       
                // Here a number of only spaces is not treated as empty; the change handlers trim
                // it first.
                if (callerNumber.equals("") && stateLabel.equals(""))
                {
                    setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                }
                else if (!stateLabel.equals(""))
                    setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	            else
	        	    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
            }
            
            // Bubble first, then background and text colors, which depend on which bubble is now
            // current.
            drawBubble(mySize,false);            
            setBackground();
            setForeground();
            // In reverse UI on the inline-precedence models, call reference and state take their
            // skin backgrounds.
            if ( (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112 )&& reverseUI)
            {
                myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);  
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
            }
            show();
            render();
    	}
	    
	    public void setRect()
        {
	        // Stays 0 without precedence or on other models. Only those three models take it into
	        // the line rects.
	        int precedenceWidth;
            
            // lines are shifted by the precedence icon width on models that show it inline
            precedenceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)) ? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth():0;
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X )
            {   
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                if (isSecurity)
                {
                    mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
                    {
                        if (callInfoAlignMid)
                        {
                            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY, precedenceWidth));	
                        }
                        else
                        {
                            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY, precedenceWidth));	
                            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY, precedenceWidth));
                        }
                    }
                }
                else
                {
                    if (callInfoAlignMid)
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID, precedenceWidth));	
                    }
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME, precedenceWidth));	
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER, precedenceWidth));
                    }
                }               
            }
            else if (Skin.SNOOPY_MODEL == 1112)
            {
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                // Line two's rect is set even in mid mode; show and render skip it then.
                if (callInfoAlignMid)
                    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, precedenceWidth));
                else
                    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, precedenceWidth));
                myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, precedenceWidth));
                if (isSecurity)
                    mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
            }
            else
            {
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                if (isSecurity)
                {
                    if (callInfoAlignMid)
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY));
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY));
                    }
                    // Model 4142 keeps the secure icon's own rect unless it is showing the XX2X
                    // layout.
                    if (Skin.SNOOPY_MODEL != 4142 || Skin.MODEL_XX4X_SHOW_XX2X) 
                    	mySecureModedWidget.setRect(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED));
                }
                else
                {
                    if (callInfoAlignMid)
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
                    }
                }
            }
            
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
            {
                myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
            }
            else
            {
                // With precedence, the state icon moves to the alternate slot next to the
                // precedence graphic.
                if (isPrecedence)
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                else
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            }

        }
	    
	    public String getLabel()
		{	    	
	    	// Both lines joined by a newline, even when only line one is shown.
	    	return new StringBuffer().append(myLineOne.getText()).append("\n").append(myLineTwo.getText()).toString();
		}
	    
	    private void setBackground()
		{
	        myLineOne.setBackground(currentBubble);
			myLineTwo.setBackground(currentBubble);
	        myCallStateWidget.setBackground(currentBubble);
	        myPrecedence.setBackground(currentBubble);
    		mySecureModedWidget.setBackground(currentBubble);
		}
	    
	    private void setForeground()
		{		    
	        // Matched by identity. A bubble that is neither one leaves the text colors as they
	        // were.
	        if(currentBubble == currentSelectedBubble )
	        {
	        	myLineOne.setTextColor(PaletteEntry.WHITE);
				myLineTwo.setTextColor(PaletteEntry.WHITE);		
	        }	        
			else if(currentBubble == currentUnSelectedBubble )
			{
				myLineOne.setTextColor(PaletteEntry.BLACK);
				myLineTwo.setTextColor(PaletteEntry.BLACK);		
	        }
		}
	
	    /**
	     * Flags the window so the next batchComplete invalidates it once.
	     */
	    public void focusChanged()
	    {
	    	drawBubble(mySize,false);
    		setBackground();
    		setForeground();
    		render();
    		invalidate = true;
	    }
	
	    public void callRefrenceChanged()
	    {
	    	if (!callReference.equals(myCallRef.getText()))
	        {
	        }
	    }
	
	    /**
	     * Re-reads both animated graphics. Only the state widget is rendered here.
	     */
	    public void stateChanged()
	    {   		
    		myCallStateWidget.setAG(stateAG);  
    		myCallStateWidget.render();
    		mySecureModedWidget.setAG(secureModelIcon);
	    }
	
	    public void dialedDigitsChanged()
	    {
	    }
	    
	    /**
	     * Re-lays out only when the name differs from the last one used. The extra-label check
	     * passes an empty state label.
	     */
	    public void callerNameChanged()
	    {
	    	if (!callerName.equals(callerNameSave))
	        {    
	            callerNameSave = callerName;
	            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
	            {
	                callInfoAlignMid = true;
	            }
	            else
	            {
	                callInfoAlignMid = false;
	            }
	            setRect();
        		if (!calText.equals("")) 
                {
    	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
                }
                else
                {
                    if (callerNumber.trim().equals("") && stateLabel.equals(""))
                    {
                      setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                    }
                    else if (!stateLabel.equals(""))
                        setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	                else
        	            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
	    		myLineOne.render();
	    		if(!callInfoAlignMid)
	            {
		    		myLineTwo.render();
	            }		                   
	            
	        }			
	    }
	    
	
	    /**
	     * Same flow as callerNameChanged, triggered by a different number.
	     */
	    public void callerNumberChanged()
	    {
	    	if (!callerNumber.equals(callerNumberSave))
	        {
	    		callerNumberSave = callerNumber;
	            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
	            {
	                callInfoAlignMid = true;
	            }
	            else
	            {
	                callInfoAlignMid = false;
	            }
	            setRect();
        		if (!calText.equals("")) 
                {
    	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
                }
                else
                {
                    if (callerNumber.trim().equals("") && stateLabel.equals(""))
                    {
                      setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                    }
                    else if (!stateLabel.equals(""))
                        setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	                else
        	            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
	    		myLineOne.render();
	    		if(!callInfoAlignMid)
	            {
	    			myLineTwo.render();
	            }        
	        }	
	    }
	    
	    public void callerSecureChanged()
	    {
	    }
	    
	    public void redirectedNumberChanged()
	    {
	    }
	    
	    public void dialedNumberChanged()
	    {
	    }
	    
	    /**
	     * Precedence is refreshed from the current outer fields, whether isPrecedence is true or
	     * false.
	     */
	    public void precedenceChanged()
	    {
		    myPrecedence.setGraphic(precedenceGraphic);
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
            {
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                if (isPrecedence)
                {
                    // Offsets start from each widget's current rect, not the skin rect. The call
                    // reference is shifted too, which setRect never does.
                    int width = myPrecedence.getRect().getWidth();
                    myCallRef.setRect(verifyRect(myCallRef.getRect(), width));
                    myLineOne.setRect(verifyRect(myLineOne.getRect(), width));
                    myLineTwo.setRect(verifyRect(myLineTwo.getRect(), width));
                }
            }
            else
            {
                if (isPrecedence)
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                else
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
        	    myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            }
	    	myPrecedence.render();
		    myCallStateWidget.render();
	    }
	    
	    public void stateLabelChanged()
	    {
	    }
	    
	    /**
	     * Moves only the two lines and the state icon. currentOffset starts as null.
	     */
	    protected void setLocation()
		{
			myLineOne.setRelativeLocation(currentOffset);
			myLineTwo.setRelativeLocation(currentOffset);
			myCallStateWidget.setRelativeLocation(currentOffset);
		}
	
	
	    public void locationChanged()
	    {
	    }
	    
	    public void timerChanged(long duration)
	    {
	    }
	
	    /**
	     * The call reference is never drawn here. Line two, precedence and secure icon are drawn
	     * only when in use.
	     */
	    public void render()
	    {
	    	myLineOne.render(false);
            if(!callInfoAlignMid)
	    	    myLineTwo.render(false);
	    	myCallStateWidget.render(false);
	        if (isPrecedence)
	            myPrecedence.render(false);
	    	if(isSecurity)
	    	{
	    		mySecureModedWidget.render(false);
	    	}
			
	    }
	
	    /**
	     * Drops references only. Any later call to hide, show, render or setRect throws
	     * NullPointerException.
	     */
	    public void dispose()
	    {
	    	myLineOne = null;
	    	myLineTwo = null;
	    	myCallRef = null;
	    	myCallStateWidget = null;
            myPrecedence = null;
	    	mySecureModedWidget = null;
	    }
	    
	    /**
	     * Hides every widget, including the call reference, which show never shows.
	     */
	    public void hide()
	    {
	    	myLineOne.hide(false);
	    	myLineTwo.hide(false);
	    	myCallRef.hide(false);
	    	myCallStateWidget.hide(false);	    
            myPrecedence.hide(false);
	    	mySecureModedWidget.hide(false);
	    }
	    
	    public void show()
	    {
	    	myLineOne.show();
            if(!callInfoAlignMid)
	    	    myLineTwo.show();
	    	myCallStateWidget.show();
            if (isPrecedence)
	            myPrecedence.show();
	    	if(isSecurity)
	    	{
	    		mySecureModedWidget.show();
	    	}	    
	    }
	    
	    /**
	     * Keep the begin and end values identical so the batch pairs up.
	     */
	    public void batchBegin()
	    {
	    	R2d.batchBegin(536870912);
	    }
	
	    /**
	     * lineWindow is static, so any bubble's invalidation redraws the shared window.
	     */
	    public void batchComplete()
	    {
	    	R2d.batchEnd(536870912);
	    	if(invalidate)
	    	{
	    	    lineWindow.invalidate();  
	    	    invalidate = false;
	    	}	    	
	    }
	    
	    public Size getSize()
	    {
	    	return mySize;
	    }
	
	    public void labelChanged()
	    {
		    
	    }

		/**
		 * Re-lays out and re-renders unconditionally, unlike the name and number handlers.
		 */
		public void callInfoChanged() {
            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
            {
                callInfoAlignMid = true;
            }
            else
            {
                callInfoAlignMid = false;
            }
            setRect();
			if (!calText.equals("")) 
			{
				setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
			}
			else
			{
				if (callerNumber.trim().equals("") && stateLabel.equals(""))
				{
					setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
				}
				else if (!stateLabel.equals(""))
					setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
				else
					setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
			}
			myLineOne.render();
    		if(!callInfoAlignMid)
            {
	    		myLineTwo.render();
            }        
		}

		public void securityStateChanged() {
			
		}
	}
}
