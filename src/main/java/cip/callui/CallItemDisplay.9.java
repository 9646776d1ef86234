package cip.callui;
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
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;

/**
 * The call line elements are drawn differently depending on the call item
 * state.  This class provides a delegate drawing interface to take care of
 * drawing differences.
 *
 * Some commonly used data is duplicated as data members for straight
 * forward caching of values.
 */        
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF 
{
   //the call item's timer widget
   private TimerWidget timer;

   //the call item's reference label
   private TextWidget callRef;

   //The call line's label, split into two widgets
   private TextWidget partyName;
   private TextWidget partyNumber;
   private TextWidget dialedNumberWidget;
   private TextWidget redirectedNumberWidget;
   //The State widget is the call line's current state label.
   private TextWidget stateLabelWidget;

   //The call item state graphic widget
   private AnimatedGraphicWidget callStateWidget;
   
   private AnimatedGraphicWidget secureModedWidget;
   
   private GraphicWidget precedence;

   /**
    * Static, so every call item shares this one window and invalidates the same target.
    */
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
   /**
    * Slots as the bubbles use them: 0 is the caller name text, 1 the number or extra line, 2 the
    * dialed number and 3 the redirected number. Entries start as null, and the change handlers
    * call equals on them, so each slot must be filled before those handlers run.
    */
   private String[] lineText = new String[4];
   private String stateLabel = "";
   private String calText = "";
   
   private BackgroundIF precedenceGraphic;
   private boolean reverseUI = false; 
   private Rect CallRect;
   
   private boolean isPrecedence = false;
   

   /**
    * Drawing delegate for one call item state. Each implementation copies the outer widgets when
    * it is built, so those widgets and CallRect must be set before it is created.
    */
   private interface DrawDisplayItemIF
   {
      void render();

      void dispose();

      void setRect();

      void hide();

      void show();
      
      void batchBegin();
      
      void batchComplete();

      Size getSize();

      String getLabel();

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

      void timerChanged(long elapsedTimeInMilliseconds);

      void labelChanged();
   }
   /**
    * The field initializers below take the outer widget references when the object is built. Later
    * reassignments of the outer fields are not seen, and a null CallRect throws here.
    */
   final class ForwardBubble implements DrawDisplayItemIF {
      private TextWidget myCallRef = callRef;
   
      private TextWidget myDialedNumberWidget = dialedNumberWidget;
      private TextWidget myRedirectedNumberWidget = redirectedNumberWidget;
      private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
   
      private GraphicWidget myPrecedence = precedence;

      //The call line's label, split into two widgets
      private TextWidget myLineOne = partyName;
      private TextWidget myLineTwo = partyNumber;
      private String callerNameSave;
      private String callerNumberSave;
      /**
       * Fixed at construction; later changes to CallRect do not resize this bubble.
       */
      private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());

      private boolean invalidate = true;

   public ForwardBubble() {
      // Extra room for the precedence graphic. It is only reserved when a precedence is set and
      // the skin model takes the _1 layout.
      int precedenceWidth = 0;
      if (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)){
         Rect precedenceRect = Skin.RECT_CB_CALL_PRECEDENCE_1;
         precedenceWidth = precedenceRect.getWidth();
      }
      myCallRef.setText(callReference);
      myCallRef.setRect(verifyRect(Skin.RECT_CB_CALL_REF,precedenceWidth));
      
      callerNameSave = callerName;
      callerNumberSave = callerNumber;
      myDialedNumberWidget.setText(lineText[2]);
      myDialedNumberWidget.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED_NUMBER,precedenceWidth));
      myRedirectedNumberWidget.setText(lineText[3]);
      myRedirectedNumberWidget.setRect(verifyRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER,precedenceWidth));
      
      myCallStateWidget.setAG(stateAG);
      myPrecedence.setGraphic(precedenceGraphic);
      if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112){
         myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);        
      } else {
         myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);        
      }
      // Rectangles and alignment are set before the label text is filled in.
      setRect();
	// A non-empty calText takes priority over the plain name and number lines.
	if(!calText.equals(""))
	{
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
	}else{
	    setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
	}
      // drawBubble runs before setBackground and setForeground, which both read currentBubble.
      drawBubble(mySize, false); 
      setBackground();
      setForeground();
      show();
      render();
   }

   public void setRect() {
      
      if (Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != 1112)
      {
         myLineOne.setHorizontalAlignment(getAlignment());
         myLineTwo.setHorizontalAlignment(getAlignment());
         myLineOne.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME) );
         myLineTwo.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER) );
    	 if (isPrecedence){
              myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
    	 } else {
              myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 }
         myPrecedence.setRect( verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false); 
      }
      else
      {
         myLineOne.setHorizontalAlignment(getAlignment());
         myLineTwo.setHorizontalAlignment(getAlignment());
         
       
         myPrecedence.setRect( verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
         if(isPrecedence){
            // With a precedence graphic, the caller and dialed lines are shifted by its width.
            int precedenceWidth = myPrecedence.getRect().getWidth();
    	    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_CALLER, precedenceWidth));
            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED, precedenceWidth));
            myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 } else {
            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_CALLER));
            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED));
            myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 }
         // Only in the _1 layouts do these widgets get rectangles relative to the background.
         if(reverseUI)
         {
                myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
                myDialedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_DIALED_NUMBER);
                myRedirectedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER);
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_FORWARD_STATE);
              
         }
      }
   }

   private void setBackground() {
      myLineOne.setBackground(currentBubble);
      myLineTwo.setBackground(currentBubble);
      myCallRef.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
      myPrecedence.setBackground(currentBubble);
      myDialedNumberWidget.setBackground(currentBubble);
      myRedirectedNumberWidget.setBackground(currentBubble);
   }
   
   

   public String getLabel() {
      return(new StringBuffer().append(myLineOne.getText()).append("\n")
                               .append(myLineTwo.getText()).toString());
   }

   private void setForeground() {
      // Compares references, not contents. If currentBubble is neither bubble, the text colours
      // stay as they were.
      if(currentBubble == currentSelectedBubble)
      {
         myLineOne.setTextColor(PaletteEntry.WHITE);
         myLineTwo.setTextColor(PaletteEntry.WHITE);
         myDialedNumberWidget.setTextColor(PaletteEntry.WHITE);
         myRedirectedNumberWidget.setTextColor(PaletteEntry.WHITE);
      }
      else if(currentBubble == currentUnSelectedBubble)
      {
         myLineOne.setTextColor(PaletteEntry.BLACK);
         myLineTwo.setTextColor(PaletteEntry.BLACK);
         myDialedNumberWidget.setTextColor(PaletteEntry.BLACK);
         myRedirectedNumberWidget.setTextColor(PaletteEntry.BLACK);
      }
      
   }

   public void focusChanged()
   {
      drawBubble(mySize, false); 
      setBackground();
      setForeground();
      render();
      // The next batchComplete invalidates lineWindow once, then clears this flag.
      invalidate = true;
   }
   public void callRefrenceChanged() {
      if (!callReference.equals(myCallRef.getText()))
      {
         myCallRef.setText(callReference);
      }
   }
   
   public void dialedDigitsChanged() {
   }
   public void callerNameChanged() {
      // Redraws only when lineText[0] differs from the cached value, so repeated notices with the
      // same text cost nothing.
      if (!lineText[0].equals(callerNameSave)) {
         callerNameSave = lineText[0];
         if(!calText.equals(""))
         {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
         }else{
            setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
         }
         myLineOne.render();
         myLineTwo.render();
      }
   }
   public void callerNumberChanged() {
      // Same caching as callerNameChanged, keyed on lineText[1].
      if (!lineText[1].equals(callerNumberSave)) {
         callerNumberSave = lineText[1];
         if(!calText.equals(""))
         {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
         }else{
            setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
         }
         myLineOne.render();
         myLineTwo.render();
      }
   }
   public void callerSecureChanged() {
   }
   public void redirectedNumberChanged() {
      if (!lineText[3].equals(myRedirectedNumberWidget.getText()))
      {
         myRedirectedNumberWidget.setText(lineText[3]);
      }
   }
   public void dialedNumberChanged() {
      if (!lineText[2].equals(myDialedNumberWidget.getText()))
      {
         myDialedNumberWidget.setText(lineText[2]);
      }
   }
   public void precedenceChanged() {
      myPrecedence.setGraphic(precedenceGraphic);
      myPrecedence.render();
   }
   public void securityStateChanged() {
   }
   public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
         myCallStateWidget.render();
   }
   public void stateLabelChanged() {

   }

   protected void setLocation() {
      myLineOne.setRelativeLocation(currentOffset);
      myLineTwo.setRelativeLocation(currentOffset);
      myCallRef.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
      myPrecedence.setRelativeLocation(currentOffset);
      
      myDialedNumberWidget.setRelativeLocation(currentOffset);
      myRedirectedNumberWidget.setRelativeLocation(currentOffset);

   }
   public void locationChanged() {
   }
   public void timerChanged(long ms) {

   }

   public void render() {
      myLineOne.render(false);
      myLineTwo.render(false);
      myCallStateWidget.render(false);
      // The precedence graphic is drawn only when a precedence is set. hide still hides it in
      // every case.
      if(isPrecedence){
         myPrecedence.render(false);
      }
   }

   public void dispose() {
      // After dispose, any other call on this delegate throws NullPointerException.
      myLineOne = null;
      myLineTwo = null;
      myCallRef = null;
      myCallStateWidget = null;
      myPrecedence = null;
      myDialedNumberWidget = null;
      myRedirectedNumberWidget = null;
   }

   public void hide() {
      myLineOne.hide(false);
      myLineTwo.hide(false);
      myCallRef.hide(false);
      myCallStateWidget.hide(false);
      myPrecedence.hide(false);
      myDialedNumberWidget.hide(false);
      myRedirectedNumberWidget.hide(false);
   }

   public void show() {
   
      // The call reference, dialed and redirected widgets are not shown here.
      myLineOne.show();
      myLineTwo.show();
      myCallStateWidget.show();
      if(isPrecedence){
         myPrecedence.show();
      }
   }
   public void labelChanged() {
   }
   public void batchBegin() {
      // batchComplete must end with the same value.
      R2d.batchBegin(536870912);
   }
   public void batchComplete() {
      R2d.batchEnd(536870912);
      if (invalidate){
         lineWindow.invalidate();
         invalidate = false;
      }
   }

   public Size getSize() {
      return(mySize);
   }

   /**
    * Unlike the single-field handlers, this refreshes both lines every time. It still updates the
    * caches.
    */
   public void callInfoChanged() {
      if (!lineText[0].equals(callerNameSave)) {
            callerNameSave = lineText[0];
      }
      if (!lineText[1].equals(callerNumberSave)) {
            callerNumberSave = lineText[1];
      }
      if(!calText.equals(""))
      {
         setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
      }else{
         setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
      }
      myLineOne.render();
      myLineTwo.render();
   }

}
   final class NormalBubble implements DrawDisplayItemIF {
      private TextWidget myCallRef = callRef;
      /**
       * NormalBubble is the only delegate that takes the timer and the secure-mode widget.
       */
      private TimerWidget myTimer = timer;
      private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
      private TextWidget myStateLabelWidget = stateLabelWidget;
      //The call line's label, split into two widgets
      private TextWidget myLineOne = partyName;
      private TextWidget myLineTwo = partyNumber;
      private boolean callInfoAlignMid = false;
      private String callerNameSave;
      private String callerNumberSave;
      private AnimatedGraphicWidget mySecureModedWidget = secureModedWidget;
      private GraphicWidget myPrecedence = precedence;
      private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());

      private boolean invalidate = true;

         
      public NormalBubble() {
         // Applied here and again after drawBubble, so the widgets have colours even before the
         // bubble is drawn.
         setBackground();
         setForeground();
         // The normal bubble never displays the call reference.
         myCallRef.hide();
         callerNameSave = callerName;
         callerNumberSave = callerNumber;
         
         myStateLabelWidget.setText(stateLabel);
         myCallStateWidget.setAG(stateAG);
         mySecureModedWidget.setAG(secureModelIcon);
         myPrecedence.setGraphic(precedenceGraphic);
         
         if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112) {
         	// Vertical centring is only worked out for the _1 layouts. Elsewhere it stays false.
         	if (needVerticalAlignMid(myLineOne,callerName,callerNumber,stateLabel,calText,true)) {
         		callInfoAlignMid = true;
         	} else {
         		callInfoAlignMid = false;
         	}
     	}
         setRect();
         if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
         {
            if(!calText.equals(""))
            {
               setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
            }else{
                // With no number and no state label, only the name is shown. A state label, if
                // present, replaces the number line.
                if (callerNumber.equals("") && stateLabel.equals("")){
                  setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
                }else if (!stateLabel.equals("")){
                   setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
                } else {
                   setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
            }
         } else {
            if(!calText.equals(""))
            {
               setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
            }else{
                // The name and number share line one, and line two carries the state label or is
                // cleared.
                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
                if (!stateLabel.equals("")) {
                   setConnectedCallExtraInfo(myLineTwo, stateLabel);
                } else {
         	   myLineTwo.setText("");
         	}
            }
    	}
         
         // currentData must be set, and its data must be a CallFeature, or this cast throws. The
         // timer starts from the call's active duration.
         myTimer.setSeed(((CallFeature) currentData.getData()).getCallDuration().getActiveDuration());
         drawBubble(mySize, true); 
         setBackground();
         setForeground();
         show();
         render();
      }
   }
	     
}
