/*
 * Shows one image in a full mode window, either at the position given by a graphic description or
 * centred. setFullData loads the image, swaps in a placeholder if it exceeds the client area,
 * doubles explicit coordinates for enlarged images and resolves centring. drawContent later draws
 * the image at that position. drawTitleBar depends on whether the image starts below the title bar
 * and decides whether the title-bar icons show. fullDispose releases the image and clears both
 * flags, so nothing is drawn until setFullData runs again.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;

public class GraphicFullDisplay extends FireboxFullDisplay {
  private GraphicAreaIF.GraphicDesc graphicData;
  private Resource image;
  private boolean drawTitleBar = true;
  /**
   * Sentinel meaning "centre on this axis"; setFullData turns it into a real offset.
   */
  private final static int CENTER = -1;
  private int x = CENTER;
  private int y = CENTER;
  /**
   * Set by setFullData and cleared by fullDispose. drawContent draws nothing while it is false.
   */
  private boolean dataSet = false;

  public GraphicFullDisplay(DrawFactoryIF factory, Feature feature) {
    super(factory, feature);
  }

  protected boolean showTitle() {
    return true;
  }

  protected boolean showIcon() {
    return drawTitleBar;
  }

  protected boolean showStateIcon() {
    return drawTitleBar;
  }

  /**
   * Redraws only when the text is non-null and differs from the widget's current text.
   */
  public void setTitle(String str) {
    title.set(str);

    if (str != null && !str.equals(titleWidget.getText())) {
      titleWidget.setText(str);
      draw();
    }
  }

  protected void drawBackground() {
    backGroundResource.render(windowSurface, Point.ORIGIN);
    if (fullDisplayResource != null) {
      fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
    }
    window.invalidate();
  }

  protected void drawIcon() {
    // The contrast icon appears only when the trimmed title equals the localized phrase with tag
    // 778, and only if the title bar is shown.
    if (titleWidget.getText().trim().equals(PhraseTags.getPhraseText(778))) {
      if (showIcon()) {
        iconWidget.setRect(iconRect);
        // Placed near the left edge for a reversed UI. Otherwise it sits 26 pixels in from the
        // right edge of the display.
        iconWidget.setRelativeLocation((reverseUI ? new Point(6, 2) : new Point(Skin.DISPLAY_WIDTH - 20 - 4 - 2, 2)));
        iconWidget.setGraphic(Skin.RESOURCE_ICON_CONTRAST);
        iconWidget.show();
        iconWidget.render();
      }
    }
  }

  protected void drawStateIcon() {
  }

  public void drawContent() {
    if (dataSet) {
      if (image != null) {
        // Passes flag 0x02 when the interface is reversed and 0 otherwise.
        image.draw(window.getSurface(), new Point(x, y), (Skin.isUserInterfaceReversed() ? 0x02 : 0),0);
      }
      if (drawTitleBar) {
      }
      window.setZOrder(true);
      window.show();
      window.setOwner(this); // set window cookie to this mode
      // Only the full mode window also hides the shared mode window skin.
      if (window.getName().equals("ModeWindowFull")) {
        Skin.WINDOW_MODE.hide();
      }
    }
  }

  public void setFullData(Object data) {
    dataSet = true;
    drawTitleBar = false;

    // The previous image is released before any new one is taken, including when data is null.
    if (image != null) {
      image.dispose();
      image = null;
    }

    if (data != null) {
      // data must be a GraphicAreaIF, or the cast throws.
      graphicData = ((GraphicAreaIF) data).getGraphic();

      if (graphicData != null) {
        image = (Resource) graphicData.graphicData;
        x = graphicData.xAddr;
        y = graphicData.yAddr;

        // Oversized images are replaced and centred. For example, a 200-wide image in a 176-wide
        // client area is disposed and replaced by /images/BadImage.png at CENTER.
        if (image.getWidth() > window.getClientRect().getWidth() ||
            image.getHeight() > window.getClientRect().getHeight()) {
          image.dispose();
          image = new Resource("/images/BadImage.png");
          x = CENTER;
          y = CENTER;
        }

        // Account for enlarged images.
        if (image.isEnlarged()) {
          // Explicit coordinates are doubled along with the image. CENTER stays -1 so that it is
          // still resolved below.
          if (x != CENTER) {
            x = x * 2;
          }

          if (y != CENTER) {
            y = y * 2;
          }
        }

        if (x == CENTER) {
          // Example: a client width of 176 and an image width of 100 give x = 38. An image wider
          // than the area gives a negative result, which is clamped to 0.
          x = (window.getClientRect().getWidth() - image.getWidth()) / 2;

          if (x < 0) {
            x = 0;
          }
        }

        if (y == CENTER) {
          y = (window.getClientRect().getHeight() - image.getHeight()) / 2;

          if (y < 0) {
            y = 0;
          }
        }

        // An image starting below the title bar leaves room for the title-bar icons. Otherwise the
        // icons are turned off and the title-icon background is set from the window background.
        if (y > Skin.RECT_MODE_TITLE_BAR.getBottom()) {
          drawTitleBar = true;
        } else {
          drawTitleBar = false;
          setTitleIconBackground(backGroundResource);
        }
      }
    } else {
      drawTitleBar = false;
    }
  }

  /**
   * Indents the title by 6 pixels, or by -6 when the UI is reversed.
   */
  protected void fullInitialize() {
    if (titleWidget != null) {
      titleWidget.setRelativeLocation(new Point((Skin.isUserInterfaceReversed() ? -6 : 6), 0));
    }
  }

  /**
   * Releases the image and resets both flags. The window is hidden only if it is the full mode
   * window.
   */
  protected void fullDispose() {
    if (image != null) {
      image.dispose();
      image = null;
    }

    dataSet = false;
    drawTitleBar = false;
    if (window.getName().equals("ModeWindowFull")) {
      window.hide();
    }
  }

  /**
   * Registers this display with the component and enables keypad, navigation and feature events.
   * fullClose turns off only the first two.
   */
  protected void fullOpen() {
    theComponent.set(this);
    theComponent.receiveKeypadEvents(true);
    theComponent.receiveNavigationEvents(true);
    theComponent.receiveFeatureEvents(true);
  }

  protected void fullClose() {
    theComponent.receiveKeypadEvents(false);
    theComponent.receiveNavigationEvents(false);
  }

  protected boolean showList() {
    return false;
  }

  /**
   * Hides only the full mode window, passing this display, which drawContent set as the window's
   * owner.
   */
  protected void fullHide() {
    if (window.getName().equals("ModeWindowFull")) {
      window.hide(this);
    }
  }

  protected void fullShow() {
  }
}
