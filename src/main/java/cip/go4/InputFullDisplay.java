/*
 * Full-screen input mode with a title, an optional prompt and a list of input items drawn by an
 * InputItemWidget. drawContent picks a one-line or two-line prompt layout by measuring the prompt
 * text. drawTitle adds an encrypted icon when the feature is in the secured lock state.
 * drawPromptWithAniIcon switches between an animated prompt and the selected item. backspace
 * forwards to the selected entry's item display.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.ListWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;

public class InputFullDisplay extends FireboxFullDisplay {
  private int itemCount;
  private InputItemDisplay [] inputDisplayItems;
  private Feature feature;

  public InputFullDisplay(DrawFactoryIF factory, Feature feature) {
    super(factory, feature);
    this.feature = feature;
    // Replaces the inherited widget with an input widget bound to this display. backspace later
    // casts its items to MenuItem.
    theWidget = new InputItemWidget(this);
  }

  protected boolean showTitle() {
    return true;
  }

  protected boolean showIcon() {
    return true;
  }

  protected boolean showPrompt() {
    // The prompt counts as shown only for a non-empty string, and promptStr must not be null.
    return (!promptStr.equals("") ? true : false);
  }

  /**
   * True when the prompt's unbounded text width exceeds the widget's width. Setting the widget
   * text here is a side effect that drawContent relies on.
   */
  protected boolean isMultiLinePrompt() {
    promptWidget.setText(promptStr);
    int height = promptWidget.getRect().getWidth();
    if (promptWidget.getUnboundedExtentWidth() > height)
      return true;
    return false;
  }

  public void drawContent() {
    // When the prompt is empty no list is drawn, but the window is shown either way.
    if (showPrompt()) {
      Rect rect = getStartingLocation();
      if (isMultiLinePrompt()) {
        theWidget.showElements(new DrawInformation(rect, window), theWidget.getFirstDisplayed(), ListWidget.LIST_WITH_PROMPTTWOLINE);
      } else {
        theWidget.showElements(new DrawInformation(rect, window), theWidget.getFirstDisplayed(), ListWidget.LIST_WITH_PROMPT);
      }
    }
    window.show();
  }

  public void drawPromptWithAniIcon() {
    // A non-empty string shows the animated icon and its text and hides the selected item. An
    // empty string reverses all three.
    if (!promptWithAniIconStr.equals("")) {
      drawBackground();
      promptIconWidget.setAnimationEnabled(true);
      promptIconWidget.show();
      promptIconWidget.render(false);
      promptWithAniIconWidget.setText(promptWithAniIconStr);
      promptWithAniIconWidget.show();
      promptWithAniIconWidget.render();
      if (theWidget.getSelectedItem() != null) {
        theWidget.getSelectedItem().hide();
      }
    } else {
      promptIconWidget.setAnimationEnabled(false);
      promptIconWidget.hide(false);
      promptWithAniIconWidget.setText("");
      promptWithAniIconWidget.hide(false);
      if (theWidget.getSelectedItem() != null) {
        theWidget.getSelectedItem().show();
      }
    }
  }

  protected void drawTitle() {
    if (showTitle()) {
      title.get();
      titleWidget.setText(getTitle());
      titleWidget.show();
      titleWidget.render();
      // The icon is skipped when the feature is null or its state differs from the secured state's
      // id.
      if (feature != null && feature.getState() == LockFeature.SECURED_STATE.getId()) {
        // Placed 24 pixels in from the right edge of the display.
        iconWidget.setRelativeLocation(new Point(Skin.DISPLAY_WIDTH - 20 - 4, 0));
        iconWidget.setGraphic(Skin.RESOURCE_ICON_ENCRYPTED);
        iconWidget.show();
        iconWidget.render();
      }
    }
  }


  protected void drawBackground() {
    backGroundResource.render(windowSurface, Point.ORIGIN);
    if (fullDisplayResource != null) {
      fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
    }
    window.invalidate();
  }

  public void setFullData(Object data) {
    // Only sets the title-icon background; the data argument is not read.
    setTitleIconBackground(fullDisplayResource);
  }

  public void setTitle(String str) {
    title.set(str);

    if (str != null && !str.equals(titleWidget.getText())) {
      // A space is appended for a reversed UI and prepended otherwise.
      titleWidget.setText((reverseUI ? str + " " : " " + str));
      draw();
    }
  }

  protected void fullInitialize() {
  }

  protected void fullDispose() {
    // Disposes the first itemCount entries, then resets the count to zero.
    for (int i=0; i<itemCount; i++) {
      inputDisplayItems[i].dispose();
    }
    itemCount = 0;
  }

  protected void fullOpen() {
    theComponent.receiveKeypadEvents(true);
    theComponent.receiveNavigationEvents(true);
    theComponent.receiveFeatureEvents(true);
  }

  protected void fullClose() {
    theComponent.receiveKeypadEvents(false);
    theComponent.receiveNavigationEvents(false);
  }

  protected void fullHide() {
  }

  protected void fullShow() {
  }

  public void backspace() {
    // Assumes the selected entry's item is a MenuItem whose display is an InputItemDisplay; a
    // different type fails the cast.
    int i = theWidget.getSelectedEntry();
    ((InputItemDisplay)(((MenuItem)(theWidget.getItem(i))).getItemDisplay())).backspace();
  }
}
