package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.ListWidget;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.go4.LockFeature;
import cip.go4.MenuFullDisplay;

/**
 * Full display for directory lists.
 */
public class DirectoryFullDisplay extends MenuFullDisplay {


  /**
   * Kept to read the lock state when the title is drawn.
   */
  private Feature feature;

  
  /**
   * Constructor.
   * 
   *  @param dfif Draw Factory
   *  @param feature feature associated with this display
   */    
  public DirectoryFullDisplay(DrawFactoryIF dfif, Feature feature) {
    super(dfif, feature);
    this.feature = feature; 
  }
  
  /**
   *  Multi line items are always shown.
   *  
   *  @return true
   *  @see cip.go4.MenuDisplayInterface
   */
  protected boolean showMultiLineItem() {
    return true;
  }
  
  /**
   * Draw the title if the item is visible.
   */
  protected void drawTitle() {
    if (showTitle()) {
      title.get();
      titleWidget.setText(getTitle()); // show title
      titleWidget.show();
      titleWidget.render();

      // Show Encryption Icon
      if ( feature != null && 
           feature.getState() == LockFeature.SECURED_STATE.getId() ) {

        // The icon sits at the top right, 24 pixels in from the edge. For example, a
        // 320-pixel-wide display puts it at x = 296.
        iconWidget.setRelativeLocation(
           new Point((Skin.DISPLAY_WIDTH - 20 - 4), 0)); 
        iconWidget.setGraphic(Skin.RESOURCE_ICON_ENCRYPTED);
        iconWidget.show();
        iconWidget.render();
      }
    }
  }

 public void drawContent() {

    // The 7811 model always uses single-row lists, adding only the prompt flag. Other models
    // always use two rows and OR in the prompt flag when a prompt is shown.
    int listElements = ListWidget.LIST_NO_FLAG;
    if (Skin.IS_7811_MODEL) {
      if (showPrompt()) {
        listElements = ListWidget.LIST_WITH_PROMPT;
      }
    } else {
      if (showPrompt()) {
        listElements = ListWidget.LIST_WITH_PROMPT | ListWidget.LIST_WITH_TWO_ROW;
      } else {
        listElements = ListWidget.LIST_WITH_TWO_ROW;
      }
    }

    Rect fillRect = getStartingLocation();

    theWidget.showElements(
      new DrawInformation(fillRect, window), theWidget.getFirstDisplayed(), listElements);
  }


    /**
     * Draws all.
     */
    public void draw() {

        // Nothing is drawn until the display is both visible and initialized. The header parts are
        // drawn before the content.
        if (isVisible && isInitialized()) {
            drawPromptWithAniIcon();
            drawTitle();
            drawIcon();
            drawStateIcon();
            drawPrompt();
            // With an ani_icon prompt or error text, touch and content are not drawn here
            if (promptWithAniIconStr.equals("") && !withErrorText) {
              if (supportsTouch() && !touchWidget.getVisible()) touchWidget.show();
              drawContent();
            }
        }
    }

}
