/*
 * Draws one caller-details menu item as a text label over a bubble image, choosing a taller bubble
 * when the label is too wide for one line. onSetLocation must run before onDraw, because it
 * creates the itemName widget that onDraw uses without a null check. onDraw paints the bubble
 * through drawBubble, places and renders the text, then invalidates the bubble area.
 * getDrawCompleteInformation tells the list how far to move down for the next item. The hide, show
 * and dispose hooks act on the widget only when it exists.
 */
package cip.callui.model;

import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.go4.MenuItemDisplay;

public class CallerDetailsItemDisplay extends MenuItemDisplay {

    /**
     * Null until onSetLocation creates it, and again after itemDispose; the hide and show hooks
     * skip work while it is null.
     */
    private TextWidget itemName = null;
    private WidgetWindow menuWindow;
    /**
     * Rebuilt from the skin on each onSetLocation. Its width is the wrap width used in
     * getDrawCompleteInformation.
     */
    private Rect menuItemName = new Rect(Skin.RECT_CALLER_DETAILS_TEXT);
    private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
    private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;

    public CallerDetailsItemDisplay(String name, ItemDrawFactoryIF itemDrawFactory,
            Feature feature) {
        super(name, itemDrawFactory, feature);
    }


    public void onDraw() {

        DrawInformation itemInformation = getDrawInformation();
        Rect itemLocation = (Rect) itemInformation.location;
        menuWindow = (WidgetWindow) itemInformation.window;
        // Works on a copy so the height change below never alters menuItemName.
        Rect clientRect = new Rect(menuItemName);
        itemName.setParent(menuWindow);
        bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE,
                R2d.R2D_NO_ALPHA);
        forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
        disabledColor = Skin.COLOR_UNSELECTED_DISABLED;

        itemName.setText(getLabel());

        int unBoundedWidth = itemName.getUnboundedExtentWidth();

        // For example, a label 260 wide in a 200-wide client rect switches to the second bubble
        // image and a 56-high text area. A label that fits keeps the plain bubble.
        if (unBoundedWidth > clientRect.getWidth()) {
            bubble = new Resource(
                    "/images/ModeBubble2_7861.png", R2d.R2D_NO_ALPHA);
            clientRect.setHeight(56);

        }

        // The bubble is drawn before the text, and the rect it returns is the area invalidated at
        // the end.
        Rect bubbleRect = drawBubble(new Rect(itemLocation), bubble, menuWindow);
        Point iconLoc = new Point(itemLocation.getX(),itemLocation.getY());
        int stringVal = 0;
        Rect invalidRect;
        clientRect.setHeight(clientRect.getHeight() + stringVal);
        itemName.setRect(verifyRect(clientRect));
        itemName.setRelativeLocation(iconLoc);
        // The colour is picked from the feature's enabled state at each draw, so a change shows on
        // the next onDraw.
        itemName.setTextColor(feature.getEnabled() ? forgroundColor
                : disabledColor);
        itemName.setBackground(bubble);
        itemName.show();
        itemName.render(false);
        invalidRect = bubbleRect;
        menuWindow.invalidate(invalidRect);

    }
    public boolean showItemNumber() {
        return false;
    }

    /**
     * Bubble height depends on the image: 35 for the plain bubble, otherwise the text extent
     * height if it is over 56, else 56. For example, a 70-high extent on the taller bubble gives a
     * bubbleHeight of 70. It moves the y of location, which is a copy made by onDraw. It draws at
     * x 0 using the image's own width and returns that rect. The mirror argument is 2 under
     * reverseUI, else 0.
     */
    private Rect drawBubble(Rect location, BackgroundIF bubble, WidgetWindow menuWindow) {
        
        int height = location.getHeight();
        int width = bubble.getSize().getX();
        int x = 0;
        int y = location.getTop();
        int bubbleY = y;
        int offset = 0;
        Size extentSize = itemName.getExtent();
        Size textSize = new Size(extentSize.getX(), extentSize.getY()+offset);
        // Assumes the background is a Resource, which holds for both images onDraw passes in.
        if(((Resource)bubble).getName().equals(Skin.IMAGE_PLAIN_BUBBLE)){
            location.setY(location.getY() + 35); //plain bubble template size goes here
        }
        else if(textSize.getY() > 56){
            location.setY(location.getY() + textSize.getY());
        }
        else{
            location.setY(location.getY() + 56); //calling party template size goes here
        }
        int bubbleHeight = location.getTop() - bubbleY;
        Rect clipTop = new Rect(x, bubbleY, width, bubbleHeight);
        Rect clipBottom = new Rect(x, bubbleY, width, bubbleHeight);
        Rect clipWindow = new Rect(x, bubbleY, width, bubbleHeight);
        Rect bubbleBounds = new Rect(Point.ORIGIN, clipWindow.getSize());
        bubble.render(bubbleBounds, menuWindow.getSurface(), clipWindow.getUpperLeft(),
                Point.ORIGIN, reverseUI ? 2 : 0, 0);
        clipWindow.setY(clipWindow.getY() + (bubbleBounds.getHeight() - offset));
        bubbleBounds.setHeight(offset);
        bubbleBounds.setY(bubble.getSize().getY() - offset);
        // The second render runs only while the bubble's bottom edge lies inside the window's
        // client height.
        if (bubbleHeight + bubbleY < menuWindow.getClientRect().getHeight()){
            bubble.render(bubbleBounds, menuWindow.getSurface(), clipWindow.getUpperLeft(),
                Point.ORIGIN, reverseUI ? 2 : 0, 0);
        }
        return clipTop;
    }

    /**
     * Moves drawInfo.location down by this item's height and returns the same object. The height
     * starts from the widget's extent, or the font extent of the label when no widget exists yet.
     * A label that wraps to several lines at menuItemName's width is raised to at least 56.
     * Otherwise it is raised to at least the menu-item-name height. For example, a 30-high
     * two-line label advances y by 56.
     */
    public DrawInformation getDrawCompleteInformation(DrawInformation drawInfo) {

        Rect itemLocation = (Rect) drawInfo.location;
        Size iconSize;
        if (itemName != null) {
            Size extentSize = itemName.getExtent();
            iconSize = new Size(extentSize.getX(), extentSize.getY());
        }
        else {
            iconSize = Skin.FONT_MENUITEM.getExtent(getLabel(),
                    hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth() :
                        Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
        }
        int stringGap = 0;
        boolean extraLines = Skin.FONT_MENUITEM.textParse(getLabel(), menuItemName.getWidth()).length > 1;
        if (extraLines) {
            if (iconSize.getY() < (56 + stringGap)) {
                iconSize = hasIcon ? new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(), 56 + stringGap):
                    new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(), 56 + stringGap);
                        

            }
        }
        else if (iconSize.getY() < (Skin.RECT_MENU_ITEM_NAME.getHeight() + stringGap)) {
            iconSize = hasIcon ? new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight()+stringGap):
                new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight()+stringGap);
                    
        }

        itemLocation.setY(itemLocation.getY() + iconSize.getY());
        return drawInfo;
    }
    protected void itemDispose() {
        if (itemName != null) {
            itemName.dispose();
            itemName = null;
        }


    }
    protected void itemHide() {
        if (itemName != null) {
            itemName.hide(false);
        }
    }

    protected void itemShow() {
        if (itemName != null) {
            itemName.show();
        }
    }

    /**
     * The rect is refreshed on every call, but the widget is built only once, with empty text and
     * hidden until onDraw shows it. Its fifth argument is 0 under reverseUI and 1 otherwise.
     */
    protected void onSetLocation() {
        menuItemName = new Rect(Skin.RECT_CALLER_DETAILS_TEXT);
        if (itemName == null) {
            itemName = new TextWidget(this, null, verifyRect(menuItemName),
                    "", (reverseUI ? 0
                            : 1), 2,
                    feature.getEnabled() ? forgroundColor
                            : disabledColor, Skin.FONT_MENUITEM);
            itemName.setTextFlags(R2d.getDefaultEllipsis());
            itemName.hide(false);
        }
    }

    /**
     * Mirrors only x, using a span of the mode-data width less 22. Y and size stay the same.
     */
    protected Rect mirrorRect(Rect rect) {
        int width = Skin.RECT_MODE_DATA.getWidth() - 22;
        int x = Skin.mirrorX(rect.getX(), rect.getWidth(),
                width, 0);
        return new Rect(x, rect.getY(), rect.getWidth(),
                rect.getHeight());
    }
}
