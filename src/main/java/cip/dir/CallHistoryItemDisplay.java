/*
 * Draws one call history menu row: an icon for the call type, an optional item-number box, the
 * caller and time text, and an optional busy-lamp (BLF) animated icon, all painted onto a
 * WidgetWindow over a bubble background. onSetLocation creates the widgets the first time the row
 * is placed. onDraw then chooses the icon, bubble and colours from the focus state and call type,
 * lays out rectangles by whether a number and a BLF icon are shown, and renders each widget.
 * getBLFIcon runs before both of these, because widget creation and rectangle choice read the
 * hasblfIcon flag it sets. itemHide, itemShow and itemDispose act on the same four widgets and
 * skip any that were never created.
 */
package cip.dir;

import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.go4.EditItemDisplay;
import cip.logger.Level;
import cip.snf.BLFStates;

/**
 * Display for call history menu items.
 */
public class CallHistoryItemDisplay extends EditItemDisplay {

    /**
     * CallHistoryItemMenu passes false here when the data's itemNumber is -1, so no number box is
     * placed or rendered.
     */
    private boolean showItemNumber = true;
    /**
     * Position where the call-type icon widget is created; the icon is moved to the row's own
     * location on each draw.
     */
    protected Rect iconRect = new Rect(
            Skin.RECT_MENU_ITEM_ICON_LEFT);
    /**
     * Only load and unLoad change this flag; nothing in the drawing code reads it.
     */
    private boolean loaded = false;

    /**
     * onDraw maps 0 to the missed-call icon, 1 to the received-call icon, and any other value to
     * the placed-call icon.
     */
    private int callType;
    private String callerId;
    private String timeStamp;

    /**
     * Recomputed on each getBLFIcon call; it chooses the BLF variants of the name rectangles and
     * whether the BLF widget is shown.
     */
    private boolean hasblfIcon = false;
    /**
     * Background chosen on each draw: the selected bubble when focused, otherwise the item bubble.
     * The number box and the BLF widget reuse it.
     */
    private BackgroundIF bubble;
    private AnimatedGraphicWidget blfIconWidget;
    /**
     * Keeps the previous graphic when getBLFIcon finds no matching state; in that case hasblfIcon
     * is false, so the graphic is not shown.
     */
    private Object blfIconObject = null;
    protected TextWidget itemName;

    public CallHistoryItemDisplay(final String name,
            final ItemDrawFactoryIF drawFactory, final Feature feature) {
        super(name, drawFactory, feature);
    }

    /**
     * Constructor for the call history menu item.
     * @param name
     *            Name of the menu item.
     * @param drawFactory
     *            The draw factory to be used.
     * @param feature
     *            Feature to be associated with the item.
     * @param showItemNumber
     *            if true, show the item number.
     */
    public CallHistoryItemDisplay(final String name,
            final ItemDrawFactoryIF drawFactory, final Feature feature,
            boolean showItemNumber) {
        this(name, drawFactory, feature);
        this.showItemNumber = showItemNumber;
        // The feature data must be CallHistoryData, or this cast throws. The three values are
        // copied once here, and onFeatureChanged later updates only value.
        callType = ((CallHistoryData) feature.getData()).callType;
        callerId = ((CallHistoryData) feature.getData()).callerId;
        timeStamp = ((CallHistoryData) feature.getData()).timeStamp;
    }

    /**
     * Is called when the feature for the item has changed.
     * @param fChanged
     *            The new feature.
     */
    protected void onFeatureChanged(Feature fChanged) {
        // Data of any other type leaves value unchanged.
        if (fChanged.getData() instanceof CallHistoryData) {
            value = ((CallHistoryData) fChanged.getData()).value;
        }
    }

    /**
     * Should the item number be shown.
     * @return True if the item number should be shown.
     */
    public boolean showItemNumber() {
        return showItemNumber;
    }

    /**
     * Invoked from application.
     */
    public void invoke() {
        super.invoke();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        loaded = true;
    }

    /**
     * Always reports success.
     */
    public boolean unLoad() {
        loaded = false;
        return true;
    }

    /**
     * Draws the item
     */
    public void onDraw() {
        DrawInformation draw = getDrawInformation();
        Rect clipRect = (Rect) draw.location;
        WidgetWindow surface = (WidgetWindow) draw.window;
        // Must come before the widget creation and rectangle choices below, which depend on
        // hasblfIcon.
        getBLFIcon();

        // The widget is built only once. Later state changes reuse it and swap in the graphic
        // through setAG.
        if (hasblfIcon && (blfIconWidget == null)) {
            blfIconWidget = new AnimatedGraphicWidget(this,
                    (WidgetWindow) getDrawInformation().window, verifyRect(Skin.RECT_MENU_ITEM_ICON_BLF).getUpperLeft(),
                            (AnimatedGraphic) blfIconObject, bubble, 0);
        }
        // Selects appropriate icon.
        if (haveFocus()) {
            if (callType == 0) {
                icon = Skin.RESOURCE_ICON_MISSEDCALL_SELECTED;
            } else if (callType == 1) {
                icon = Skin.RESOURCE_ICON_RECEIVEDCALL_SELECTED;
            } else {
                icon = Skin.RESOURCE_ICON_PLACEDCALL_SELECTED;
            }
        } else {
            if (callType == 0) {
                icon = Skin.RESOURCE_ICON_MISSEDCALL;
            } else if (callType == 1) {
                icon = Skin.RESOURCE_ICON_RECEIVEDCALL;
            } else {
                icon = Skin.RESOURCE_ICON_PLACEDCALL;
            }
        }
        // Covers a draw that happens before onSetLocation has created the icon widget.
        if (itemIcon == null) {
            itemIcon = new GraphicWidget(this, null,
                    verifyRect(iconRect), null, icon,
                    Point.ORIGIN);
            itemIcon.hide(false);
        }
        // itemName and, when numbers are shown, itemRef are used below without null checks, so
        // onSetLocation must have created them before the first draw.
        itemIcon.setParent(surface);

        Rect itemRect;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "UE CallHistoryItemDisplay()", "onDraw");
        }

        // Three layouts are possible: a number with a wide reference column, a number with the
        // standard column, or no number. Each uses the BLF variant of the name rectangle when a
        // BLF icon is present.
        if (showItemNumber()) {
            itemRef.setParent(surface);
            if (showWideRef()) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface
                    .debug(this.getClass().getName(),
                            "UE CallHistoryItemDisplay()", "onDraw1");
                }

                // The wide number column uses a model-specific bubble image.
                if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                    itemBubble = Skin.RESOURCE_IMAGE_WIDE_REF_BUBBLE_7811;
                } else {
                    itemBubble = Skin.RESOURCE_IMAGE_WIDE_REF_BUBBLE;
                }

                itemRect = new Rect(verifyRect((hasblfIcon)
                        ? Skin.RECT_MENU_ITEM_NAME_WIDE_REF_BLF
                                : Skin.RECT_MENU_ITEM_NAME_WIDE_REF));
                itemRef.setRect(verifyRect(Skin.RECT_MENU_ITEM_WIDE_REF));
            } else { // Does not show wide reference column.

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface
                    .debug(this.getClass().getName(),
                            "UE CallHistoryItemDisplay()", "onDraw2");
                }

                // The standard column takes its bubble from the mode resource bundle instead of a
                // skin constant.
                itemBubble = ((ResourceBundle.ModeBundle) resourceBundle).bubble;
                itemRect = new Rect(verifyRect((hasblfIcon)
                        ? Skin.RECT_MENU_ITEM_NAME_WITH_BLF
                                : Skin.RECT_MENU_ITEM_NAME));
                itemRef.setRect(verifyRect(Skin.RECT_MENU_ITEM_REF));
            }
        } else { // Item number is not shown.
            // With no number column, only the name rectangle is chosen and itemRef is left as it
            // is.
            itemRect = new Rect(verifyRect((hasblfIcon)
                    ? Skin.RECT_MENU_ITEM_NAME_WITH_BLF
                            : Skin.RECT_MENU_ITEM_NAME));
        }
        // Item name.
        itemName.setParent(surface);
        // The colours chosen here are applied to the name text only after any caller/time rewrite
        // below.
        if (haveFocus()) {
            bubble = selectedBubble;
            forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
            disabledColor = Skin.COLOR_SELECTED_DISABLED;
        } else {
            bubble = itemBubble;
            forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
            disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
        }
        itemName.setText(getLabel());
        // drawBubble receives a copy, so clipRect keeps the row's top edge, which the widget
        // positions are taken from.
        Rect usedRect = drawBubble(new Rect(clipRect), bubble, surface);
        // In the reverse UI, widgets are placed from x 0 instead of from the clip's left edge.
        Point upperLeft = new Point(reverseUI ? 0 : clipRect.getX(), clipRect
                .getY());
        Size textSize = itemName.getExtent();
        // The name rectangle grows to fit taller text but never shrinks below its skin height.
        if (textSize.getY() > itemRect.getHeight()) {
            itemRect.setHeight(textSize.getY());
        } else {
            itemRect.setHeight(itemRect.getHeight());
        }
        itemName.setRect(itemRect);
        itemName.setRelativeLocation(upperLeft);

        // Centres the icon in the row with integer division. For example, a used height of 40 and
        // an icon height of 20 give (40 - 20 - 1) / 2 = 9 pixels from the top.
        int realHeight = (usedRect.getHeight() - itemIcon.getSize().getY() - 1)
        / 2;

        itemIcon.setRelativeLocation(new Point(upperLeft.getX(), upperLeft.getY() + realHeight));
        itemIcon.setGraphic((Resource) icon);
        itemIcon.show();
        itemIcon.render(false);

        if (showItemNumber()) {
            // A row whose top is exactly 130 gets the mode bundle's view as background instead of
            // the bubble. The two branches are otherwise the same.
            if (upperLeft.getY() == 130) {
                itemRef.setBackground(((ResourceBundle.ModeBundle) resourceBundle).view);
                itemRef.setText(Integer.toString(itemNumber));
                itemRef.setRelativeLocation(upperLeft);
                itemRef.setTextColor(PaletteEntry.WHITE);
                itemRef.show();
                itemRef.render(false);
            } else {
                itemRef.setBackground(bubble);
                itemRef.setText(Integer.toString(itemNumber));
                itemRef.setRelativeLocation(upperLeft);
                itemRef.setTextColor(PaletteEntry.WHITE);
                itemRef.show();
                itemRef.render(false);
            }
        }

        // textParse if label width greater than widget width
        if (!(itemName.getExtent().getX() <= (itemName.getRect().getWidth()))) {

            if (!(callerId.equals("")) && !(timeStamp.equals(""))) {
                // The separator is mirrored so the ellipsis stays next to the cut caller id in
                // either text direction.
                String separator = reverseUI ? ",..." : "...,";
                // caller_id - timestamp
                String[] tempDirection = itemName.getFont().textParse(
                        callerId,
                        itemRect.getWidth()
                        - 4
                        - itemName.getFont().getExtent(
                                separator + timeStamp).getX());

                String new1stLine;

                // Caller id wrapped in left-to-right override marks.
                String name = "\u202D" + tempDirection[0].trim()
                    + "\u202C";

                // The reverse UI puts the timestamp first and uses the trimmed, marked name. The
                // normal UI uses the untrimmed first parsed line.
                if (reverseUI) {
                    new1stLine = timeStamp + separator + name;
                } else {
                    new1stLine = tempDirection[0] + separator + timeStamp;
                }
                itemName.setText(new1stLine);
            }
        }
        itemName.setTextColor((feature.getEnabled()) ? forgroundColor
                : disabledColor);
        itemName.show();
        itemName.render(false);

        if (blfIconWidget != null && hasblfIcon) {
            blfIconWidget.setParent(surface);

            // Uses the same centring as the call-type icon, and the line below moves the BLF icon
            // down one extra pixel.
            realHeight = (usedRect.getHeight()
                    - blfIconWidget.getSize().getY() - 1) / 2;
            blfIconWidget.setRelativeLocation(new Point(upperLeft.getX(), upperLeft.getY()
                    + realHeight + 1));

            AnimatedGraphic iconObject = (AnimatedGraphic) blfIconObject;
            // A graphic still attached to a different queue manager is detached first. One already
            // on this item's manager, or on none, is left alone.
            if (iconObject.getQueueManager() != null && iconObject.getQueueManager() != getQueueManager()) {
                iconObject.setQueureManager(null);
            }
            blfIconWidget.setAG(iconObject);
            // Matches the background area to the widget so the row's bubble shows behind the
            // animation.
            blfIconWidget.setBackgroundRelativeRect(blfIconWidget
                    .getRelativeRect());
            blfIconWidget.setBackground(bubble);
            blfIconWidget.show();
            blfIconWidget.render(false);
        } else if (blfIconWidget != null) {
            blfIconWidget.hide(false);
        }
        // Only the area painted for this row is marked for repaint.
        surface.invalidate(usedRect);
    }

    /**
     * Paints the bubble strip behind one row and returns that strip. The row height is the larger
     * of the name text height and the height of RECT_MENU_ITEM_NAME_NO_ICON. For example, a top of
     * 50, text height 18 and a skin height of 24 give the rectangle (corner, 50, bubble width,
     * 24).
     */
    private Rect drawBubble(Rect location, BackgroundIF bubble,
            WidgetWindow surface) {

        int bNRW = bubble.getSize().getX();
        // In the reverse UI, the bubble source is read starting 22 pixels in, and render is passed
        // mode 2 instead of 0.
        int corner = reverseUI ? 22 : 0;

        int realBackgroundPos = location.getTop();

        Size nameSize = itemName.getExtent();
        nameSize = new Size(nameSize.getX(), nameSize.getY());

        // Moves location down by the row height, so that location's top minus the saved top gives
        // the strip height.
        location.setY(location.getY()
                + (nameSize.getY() > Skin.RECT_MENU_ITEM_NAME_NO_ICON
                        .getHeight() ? nameSize.getY()
                                : Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight()));

        int realBackGroundSize = location.getTop() - realBackgroundPos;

        Rect topEdgeSour = new Rect(corner, realBackgroundPos, bNRW, realBackGroundSize);
        Rect topEdgeDest = new Rect(Point.ORIGIN, topEdgeSour.getSize());
        bubble.render(topEdgeDest, surface.getSurface(),
                topEdgeSour.getUpperLeft(), Point.ORIGIN,
                reverseUI ? 2 : 0,
                0);
        topEdgeSour.setY(topEdgeSour.getY() + topEdgeDest.getHeight());
        topEdgeDest.setHeight(0);
        topEdgeDest.setY(bubble.getSize().getY());

        Rect usedRect = new Rect(corner, realBackgroundPos, bNRW, realBackGroundSize);

        // The second render, with a zero-height destination placed at the bubble's height, runs
        // only when the row ends above the bottom of the window's client area.
        if ((realBackGroundSize + realBackgroundPos) < surface.getClientRect()
                .getHeight()) {
            bubble.render(topEdgeDest, surface.getSurface(), topEdgeSour
                    .getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0,
                    0);
        }

        return usedRect;
    }

    /**
     * Moves info.location down by this row's height so the next item starts below it. The same
     * info object is returned. Before itemName exists, the height is measured from getValue with
     * the menu font at the width of the name rectangle.
     */
    public DrawInformation getDrawCompleteInformation(DrawInformation info) {
        Rect inforect = (Rect) info.location;
        Size nameSize;
        if (itemName != null) {
            nameSize = itemName.getExtent();
        } else {
            nameSize = Skin.FONT_MENUITEM.getExtent(getValue(),
                    (hasIcon) ? Skin.RECT_MENU_ITEM_NAME.getWidth()
                            : Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
        }
        Size boundsSize;

        // Text with no height adds nothing. Other text adds at least the height of
        // RECT_MENU_ITEM_NAME: 15-pixel text with a 24-pixel rectangle adds 24, and the 7811 model
        // adds 1 more.
        if (nameSize.getY() != 0) {
            boundsSize = new Size((hasIcon) ? Skin.RECT_MENU_ITEM_NAME
                    .getWidth() : Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
                    nameSize.getY() < Skin.RECT_MENU_ITEM_NAME.getHeight() ? Skin.RECT_MENU_ITEM_NAME
                            .getHeight()
                            : nameSize.getY());
        } else {
            boundsSize = new Size((hasIcon) ? Skin.RECT_MENU_ITEM_NAME
                    .getWidth() : Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
                    0);
        }

        inforect.setY(inforect.getY() + boundsSize.getY() + (Skin.IS_7811_MODEL ? 1 : 0));
        return info;
    }

    /**
     * Is called when the item is shown firstly.
     */
    protected void onSetLocation() {
        // The missed-call icon is only a placeholder; onDraw replaces it according to callType.
        if (itemIcon == null) {
            icon = Skin.RESOURCE_ICON_MISSEDCALL;
            itemIcon = new GraphicWidget(this, null,
                    verifyRect(iconRect), null, icon, Point.ORIGIN);
            itemIcon.hide(false);
        }
        if (itemRef == null) {
            // The number box starts empty and hidden; onDraw sets its text, rectangle and
            // background.
            itemRef = new TextWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_REF), "",
                    2, 2,
                    PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER);
            itemRef.hide(false);
        }
        getBLFIcon();
        // The BLF widget is created only when the current state needs one. Otherwise it may be
        // created later in onDraw.
        if (hasblfIcon) {
            if (blfIconWidget == null) {
                blfIconWidget = new AnimatedGraphicWidget(this,
                        (WidgetWindow) getDrawInformation().window,
                        verifyRect(Skin.RECT_MENU_ITEM_ICON_BLF).getUpperLeft(), (AnimatedGraphic) blfIconObject,
                        bubble, 0);
            }
            blfIconWidget.hide(false);
        }
        if (itemName == null) {
            // The name widget uses the ellipsis text flag and alignment 0 in the reverse UI or 1
            // otherwise. Its starting colour comes from whether the feature is enabled.
            itemName = new TextWidget(this, null,
                    (hasblfIcon) ? Skin.RECT_MENU_ITEM_NAME_WITH_BLF
                            : Skin.RECT_MENU_ITEM_NAME, "", (reverseUI ? 0
                                    : 1),
                                    2, (feature.getEnabled()) ? forgroundColor
                                            : disabledColor, Skin.FONT_MENUITEM);
            itemName.setTextFlags(R2d.getDefaultEllipsis());
            itemName.hide(false);
        }

        // In the reverse UI, the background rectangles are tied to the skin's reference and name
        // rectangles.
        if (reverseUI) {
            if (itemRef != null) {
                itemRef.setBackgroundRelativeRect(Skin.RECT_MENU_ITEM_REF);
            }
            itemName.setBackgroundRelativeRect(Skin.RECT_MENU_ITEM_NAME);
        }
    }

    /**
     * Sets hasblfIcon and blfIconObject from getState(). Each of the five BLF states turns the
     * icon on and uses the white variant when the row has focus. Any other state leaves hasblfIcon
     * false.
     */
    protected void getBLFIcon() {

        hasblfIcon = false;

        if (getState() == BLFStates.IDLE.getId()) {
            hasblfIcon = true;
            blfIconObject = haveFocus() ? Skin.AG_BLF_IDLE_WHITE
                    : Skin.AG_BLF_IDLE;
        } else if (getState() == BLFStates.IN_USE.getId()) {
            hasblfIcon = true;
            blfIconObject = haveFocus() ? Skin.AG_BLF_INUSE_WHITE
                    : Skin.AG_BLF_INUSE;
        } else if (getState() == BLFStates.DND.getId()) {
            hasblfIcon = true;
            blfIconObject = haveFocus() ? Skin.AG_BLF_DND_WHITE
                    : Skin.AG_BLF_DND;
        } else if (getState() == BLFStates.ALERTING.getId()) {
            hasblfIcon = true;
            blfIconObject = haveFocus() ? Skin.AG_BLF_ALERTING_WHITE
                    : Skin.AG_BLF_ALERTING_BLACK;
        } else if (getState() == BLFStates.UNKNOWN.getId()) {
            blfIconObject = haveFocus() ? Skin.AG_BLF_UNKNOW_WHITE
                    : Skin.AG_BLF_UNKNOW_BLACK;
            hasblfIcon = true;
        }

    }

    /**
     * Disposes each widget and clears its field, so a later onSetLocation builds fresh ones.
     */
    protected void itemDispose() {
        if (itemRef != null) {
            itemRef.dispose();
            itemRef = null;
        }
        if (itemName != null) {
            itemName.dispose();
            itemName = null;
        }
        if (itemIcon != null) {
            itemIcon.dispose();
            itemIcon = null;
        }
        if (blfIconWidget != null) {
            blfIconWidget.dispose();
            blfIconWidget = null;
        }
    }

    /**
     * Hides without repainting, and skips any widget not yet created.
     */
    protected void itemHide() {
        if (itemRef != null) {
            itemRef.hide(false);
        }
        if (itemName != null) {
            itemName.hide(false);
        }
        if (itemIcon != null) {
            itemIcon.hide(false);
        }
        if (blfIconWidget != null) {
            blfIconWidget.hide(false);
        }
    }

    /**
     * Shows every widget that exists, including a BLF widget whose state may no longer call for
     * it; the next onDraw hides it again.
     */
    protected void itemShow() {
        if (itemRef != null) {
            itemRef.show();
        }
        if (itemName != null) {
            itemName.show();
        }
        if (itemIcon != null) {
            itemIcon.show();
        }
        if (blfIconWidget != null) {
            blfIconWidget.show();
        }
    }
}
