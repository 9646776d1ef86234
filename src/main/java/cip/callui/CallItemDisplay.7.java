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
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;

public final class CallItemDisplay extends ListItemDisplay
    implements KateWidget2DisplayIF, ScrollableDisplayIF {

  private TimerWidget timer;
  private TextWidget callRef;
  private TextWidget partyName;
  private AnimatedGraphicWidget callStateWidget;
  private GraphicWidget selectedIcon;
  /**
   * Static, so every call item shares one window. It must be assigned before any batchComplete()
   * that still has invalidate set.
   */
  private static WidgetWindow lineWindow;

  private BackgroundIF currentSelectedBubble;
  private BackgroundIF currentUnSelectedBubble;
  private PaletteEntry currentForeground = currentSelectedColor;
  private Point currentOffset = null;
  private Rect hitLocation = new Rect(0, 0, 0, 0);

  /**
   * Both heights are one text line plus 2. For example, a TEXT_LINE_HEIGHT of 16 gives 18.
   */
  public final static int MINI_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT;
  public final static int SELECTED_BUBBLE_HEIGHT = 2 + Skin.TEXT_LINE_HEIGHT;

  private BackgroundIF currentBubble;
  private String callReference = "";
  private AnimatedGraphic stateAG;
  private String callerName = "";

  private boolean reverseUI = false;


  /**
   * Change notifications and lifecycle calls that each bubble layout implements. Most
   * notifications are empty in both layouts.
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

    public void timerChanged(long timerStartTime);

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

  final class MiniBubble implements DrawDisplayItemIF {

    private TextWidget myCallRef = callRef;
    private TextWidget myPartyName = partyName;
    private TimerWidget myTimer = timer;
    private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
    /**
     * Field initializers run before the constructor body, so the outer widgets must already exist
     * and currentBubble must be non-null before a MiniBubble is built. Otherwise getSize() throws
     * here.
     */
    private final Size mySize = new Size(currentBubble.getSize().getX(),
                                         MINI_BUBBLE_HEIGHT);
    private boolean invalidate = true;

    public MiniBubble() {
      myCallRef.setText(callReference);
      myCallRef.setRect(verifyRect(Skin.RECT_CB_CALL_REF));

      myPartyName.setText(callerName);
      myPartyName.setRect(verifyRect(
          Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER));

      myCallStateWidget.setAG(stateAG);

      myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));

      // The bubble is drawn before the widgets take their background and color, because
      // setBackground() and setForeground() read currentBubble.
      drawBubble(mySize, true);

      setBackground();
      setForeground();
      setRect();
      show();
      render();
    }

    public void setRect() {
      // Background-relative rects are applied only in reversed layout. The normal layout keeps the
      // rects set in the constructor.
      if (reverseUI) {
        myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
        myPartyName.setBackgroundRelativeRect(
            Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER);
        myCallStateWidget.setBackgroundRelativeRect(
            Skin.RECT_CB_CALL_STATE_SINGLE_LINE);
      }
    }

    public String getLabel() {
      return myPartyName.getText();
    }

    private void setBackground() {
      myPartyName.setBackground(currentBubble);
      myCallRef.setBackground(currentBubble);
      myTimer.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
    }

    private void setForeground() {
      // Bubbles are matched by identity. For any other bubble the text color is left as it was.
      if (currentBubble == currentSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.WHITE);
      } else if (currentBubble == currentUnSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.BLACK);
      }
    }

    public void focusChanged() {
      // draw the new bubble
      drawBubble(mySize, true);

      // new bubble so update colors
      setBackground();
      setForeground();

      render();
      invalidate = true;
    }

    public void callRefrenceChanged() {
      // Text is only replaced when it differs. callReference must not be null, or equals() throws.
      if (!callReference.equals(myCallRef.getText())) {
        myCallRef.setText(callReference);
      }
    }

    public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
      myCallStateWidget.render();
    }

    public void dialedDigitsChanged() {
    }

    public void callerNameChanged() {
      // Re-renders only when the name actually changed. callerName must not be null.
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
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
    }

    public void stateLabelChanged() {
    }

    protected void setLocation() {
      myPartyName.setRelativeLocation(currentOffset);
      myCallRef.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
    }

    public void locationChanged() {
    }

    public void timerChanged(long timerStartTime) {
      myTimer.setSeed(timerStartTime, currentBubble, currentOffset);
    }

    public void render() {
      myPartyName.render(false);
      myTimer.render(false);
      myCallStateWidget.render(false);
    }

    /**
     * Only the timer is hidden before its reference is dropped. The timer check lets a second
     * dispose() pass, but any other call after dispose() throws.
     */
    public void dispose() {
      myPartyName = null;
      myCallRef = null;

      if (myTimer != null) {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
    }

    public void hide() {
      myPartyName.hide(false);
      myCallRef.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
    }

    public void show() {
      myPartyName.show();
      myTimer.show();
      myCallStateWidget.show();
    }

    public void batchBegin() {
      // The same constant must be passed to batchEnd() so the batch closes.
      R2d.batchBegin(536870912);
    }

    public void batchComplete() {
      R2d.batchEnd(536870912);
      // The hit area is invalidated once after construction or a focus change, then the flag is
      // cleared until the next focus change.
      if (invalidate) {
        lineWindow.invalidate(hitLocation);
        invalidate = false;
      }
    }

    public Size getSize() {
      return mySize;
    }

    public void labelChanged() {
    }

    public void callInfoChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void securityStateChanged() {
    }
  }

  final class SelectedBubble implements DrawDisplayItemIF {

    private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
    private TimerWidget myTimer = timer;
    private TextWidget myPartyName = partyName;
    private GraphicWidget mySelectedIcon = selectedIcon;

    /**
     * Both bubble types take their width from the current bubble and their height from a fixed
     * constant. This is why currentBubble must be set before construction.
     */
    private final Size mySize = new Size(currentBubble.getSize().getX(),
                                         SELECTED_BUBBLE_HEIGHT);
    private boolean invalidate = true;

    public SelectedBubble() {

      myPartyName.setText(callerName);
      myPartyName.setRect(verifyRect(Skin.
          RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER));

      myCallStateWidget.setAG(stateAG);
      // Only the upper-left corner of the state rect is used, as a position.
      myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_SINGLE_LINE).
                                 getUpperLeft());

      mySelectedIcon.setGraphic(Skin.RESOURCE_ICON_CB_CHECKED);
      mySelectedIcon.setRect(verifyRect(Skin.RECT_CB_CALL_SELECTED), false);

      myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));

      // The first draw passes false and later focus changes pass true, unlike MiniBubble, which
      // passes true both times.
      drawBubble(mySize, false);

      // Widgets are placed at currentOffset before their background is set. locationChanged()
      // repeats this whenever the offset moves.
      setLocation();
      setBackground();
      setForeground();
      setRect();
      // Unlike MiniBubble, construction ends at show(). Drawing waits for an explicit render().
      show();

    }

    public void setRect() {
      if (reverseUI) {
        myPartyName.setBackgroundRelativeRect(Skin.
            RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER);

        myCallStateWidget.setBackgroundRelativeRect(Skin.
            RECT_CB_CALL_STATE_SINGLE_LINE);

        mySelectedIcon.setBackgroundRelativeRect(Skin.RECT_CB_CALL_SELECTED);
      }
    }

    public String getLabel() {
      return myPartyName.getText();
    }

    private void setBackground() {
      myPartyName.setBackground(currentBubble);
      myTimer.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
      mySelectedIcon.setBackground(currentBubble);
    }

    private void setForeground() {
      // current item color, overridden for the selected and unselected bubbles
      myPartyName.setTextColor(currentForeground);

      if (currentBubble == currentSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.WHITE);
      } else if (currentBubble == currentUnSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.BLACK);
      }
    }

    public void focusChanged() {
      // draw the new bubble
      drawBubble(mySize, true);

      setBackground();
      setForeground();

      render();
      invalidate = true;
    }

    public void callRefrenceChanged() {
    }

    public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
      myCallStateWidget.render();
    }

    public void dialedDigitsChanged() {

    }

    public void callerNameChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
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
    }

    public void stateLabelChanged() {

    }

    private void setLocation() {
      myPartyName.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
      mySelectedIcon.setRelativeLocation(currentOffset);
    }

    public void locationChanged() {
      setLocation();
    }

    public void timerChanged(long timerStartTime) {
      // The timer is seeded with the bubble and offset current at this call. A later bubble change
      // does not reseed it.
      myTimer.setSeed(timerStartTime, currentBubble, currentOffset);
    }

    public void render() {
      myPartyName.render(false);
      myTimer.render(false);
      myCallStateWidget.render(false);
      mySelectedIcon.render(false);
    }

    /**
     * Only the timer is hidden before its reference is dropped. The timer check lets a second
     * dispose() pass, but any other call after dispose() throws.
     */
    public void dispose() {
      myPartyName = null;
      if (myTimer != null) {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
      mySelectedIcon = null;
    }

    public void hide() {
      myPartyName.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
      mySelectedIcon.hide(false);
    }

    public void show() {
      myPartyName.show();
      myTimer.show();
      myCallStateWidget.show();
      mySelectedIcon.show();
    }

    public void batchBegin() {
      R2d.batchBegin(536870912);
    }

    public void batchComplete() {
      R2d.batchEnd(536870912);
      if (invalidate) {
        lineWindow.invalidate(hitLocation);
        invalidate = false;
      }
    }

    public Size getSize() {
      return mySize;
    }

    public void labelChanged() {
    }

    public void callInfoChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void securityStateChanged() {
    }
  }

}
