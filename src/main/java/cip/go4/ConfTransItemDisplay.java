/*
 * Draws one call entry of a conference/transfer menu: the caller's name and number (or a
 * monitoring/coaching label, or a call's display text), a state icon, an optional precedence
 * graphic, a call timer and an encryption icon, all over a bubble image. onSetLocation must run
 * before onDraw, because it creates itemName, Line1, Line2 and the timer and computes
 * menuItemName, which onDraw uses without null checks. Both methods first refresh shared state
 * through getIconOrTailIcon, getSecureModel and getPrecGraphic: hasIcon, showtime, hasSecureIcon,
 * iconObject and precGraphic. getDrawCompleteInformation moves the layout cursor down by the item
 * height, and itemHide, itemShow and itemDispose act on every widget this display holds.
 */
package cip.go4;

import cip.g3.r2d.R2d;
import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.Widget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * Draw a call item of the conference/transfer menu
 */
public class ConfTransItemDisplay extends MenuItemDisplay {
    /**
     * Single-line text for the whole item; it is created hidden with no window in onSetLocation,
     * and onDraw gives it the menu window as parent before setting its text.
     */
    private TextWidget itemName = null;
    /**
     * Window taken from the draw information on each onDraw call; the bubble is rendered into it
     * and every widget is parented to it.
     */
    private WidgetWindow menuWindow;
    /**
     * Chosen once per instance from drawArrow(), which returns true in this class, so the
     * no-reference icon rect is used unless a subclass overrides it; precRect is laid out next to
     * it.
     */
    private Rect iconRect = new Rect(drawArrow() ? Skin.RECT_MENU_ITEM_ICON_NO_REF : Skin.RECT_MENU_ITEM_ICON_LEFT);
    /**
     * Holds an AnimatedGraphicWidget when iconObject is an AnimatedGraphic and a GraphicWidget
     * otherwise; onSetLocation rebuilds it when the two kinds stop matching.
     */
    private Widget iconWidget = null;
    private Object iconObject = null;
    private TimerWidget timerWidget = null;
    /**
     * Set only for the held and connected states in getIconOrTailIcon; it gates timer drawing in
     * onDraw.
     */
    private boolean showtime = false;
    /**
     * Text area computed in onSetLocation, already narrowed by the precedence and timer widths;
     * onDraw copies it before growing the height, so repeated draws start from the same size.
     */
    protected Rect menuItemName;
    /**
     * Swapped between selected and unselected skin colours by focus on each onDraw; the enabled
     * state of the feature picks between this and disabledColor.
     */
    private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
    private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
    /**
     * Added to the height of both timer rects: 0 on the MODEL_XX1X model, 15 otherwise. timerRect
     * starts 40 px left of the right icon rect and keeps its right edge; secureTimerRect starts 50
     * px left and ends 20 px short of it, so a right icon rect at x 300 width 20 gives x 260 to
     * 320 and x 250 to 300.
     */
    private static final int heightOffset = (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) ? 0 : 15;

    // Timer rect
    private Rect timerRect = new Rect(Skin.RECT_MENU_ITEM_ICON_RIGHT.getX() - 40, Skin.RECT_MENU_ITEM_ICON_RIGHT.getY(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getWidth() + 40, Skin.RECT_MENU_ITEM_ICON_RIGHT.getHeight() + heightOffset);

    // Timer rect used when the encryption icon is shown
    private Rect secureTimerRect = new Rect(Skin.RECT_MENU_ITEM_ICON_RIGHT.getX() - 50, Skin.RECT_MENU_ITEM_ICON_RIGHT.getY(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getWidth() + 30, Skin.RECT_MENU_ITEM_ICON_RIGHT.getHeight() + heightOffset);

    /**
     * Taken from the feature data in the constructor; when it stays null the name and number are
     * empty, no precedence graphic is chosen and the timer is seeded with 0.
     */
    private CallFeature callFeature = null;
    /**
     * When true, onSetLocation gives precRect an icon-sized slot right of the icon and onDraw and
     * itemShow show the precedence widget.
     */
    private boolean isPrecedenceList = false;

    /**
     * Empty unless onSetLocation reserves a slot for a precedence list; its width is subtracted
     * from the name area.
     */
    private Rect precRect = new Rect();		// Precedence graphic rect
    private GraphicWidget precWidget = null;
    /**
     * Stays null until getPrecGraphic finds a call precedence; once set, a later call with no
     * precedence keeps the previous graphic.
     */
    private Resource precGraphic = null;

    /**
     * Label prefixes; onDraw expects exactly one separator character between the prefix and the
     * number that follows it.
     */
    private final static String COACHING = PhraseTags.getPhraseText(70);
    private final static String MONITORING = PhraseTags.getPhraseText(39);

    private boolean hasSecureIcon = false;
    /**
     * Only ever set to true in the code here, so once a connected or held call is seen as
     * end-to-end encrypted, getSecureModel keeps the secure icon for the rest of this instance.
     */
    private boolean isEndToEndSecured = false;
    private AnimatedGraphicWidget secureIconWidget;
    private Object secureIconObject = null;
    /**
     * Device security setting read in the constructor; its string form is compared with a phrase
     * text in getSecureModel and updateSecureIcon.
     */
    private Property securityModel;
    private static String UNKNOWN = PhraseTags.getPhraseText(879);
    /**
     * Its length of 3 is used to find the character just before the ellipsis when a name is
     * truncated.
     */
    private static String ELLIPSIS = "...";
    /**
     * Absolute Y that getDrawCompleteInformation sets on the 7811 model instead of moving down by
     * the item height.
     */
    private int itemFullDisplay7811 = 77;
    /**
     * Upper and lower lines used instead of itemName in the two-line reverseUI layout; onDraw
     * clears both first and fills them per branch.
     */
    private TextWidget Line1 = null;
    private TextWidget Line2 = null;
    /**
     * Copy of the right icon rect; only its upper-left corner is used, as the position of the
     * encryption icon.
     */
    private Rect safeModeRect = new Rect(Skin.RECT_MENU_ITEM_ICON_RIGHT.getX(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getY(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getWidth(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getHeight());

    /**
     * Create the MenuItem display
     *
     * @param s           the label of the menu
     * @param drawFactory the draw factory
     * @param feature     the menu item
     */
    public ConfTransItemDisplay(String s, ItemDrawFactoryIF drawFactory, Feature feature) {
        super(s, drawFactory, feature);
        // Feature data, when present, must be a ConfTransModel.MyCallFeature, or the cast throws
        // ClassCastException; it supplies the call and whether the list shows precedence.
        if (getFeature().getData() != null) {
            callFeature = ((cip.callui.model.ConfTransModel.MyCallFeature) getFeature().getData()).callFeature;
            isPrecedenceList = ((cip.callui.model.ConfTransModel.MyCallFeature) getFeature().getData()).isPrecedenceList;
        }
	// get the call security property
        securityModel = SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2");
    }

    /**
     * Get the call name depending on call type
     *
     * @return The name of the call
     */
    private String getCallName(CallFeature callFeature) {
        String name = "";
        // Inbound and forwarded calls show the calling party, outbound and unknown calls the
        // called party; any other call type returns an empty name.
        CallType callType = callFeature.getCallType();
        if ((callType == CallType.INBOUND) || (callType == CallType.FORWARD)) {
            name = callFeature.getCallInfo().callingParty.partyName;
        } else if ((callType == CallType.OUTBOUND) || (callType == CallType.UNKNOWN)) {
            name = callFeature.getCallInfo().calledParty.partyName;
        }
        return name;
    }

    /**
     * Get the call number depending on call type
     *
     * @return The phone number of the call
     */
    private String getCallNumber(CallFeature callFeature) {
        String number = "";
        // Chooses the party the same way as getCallName, so the name and number always come from
        // the same party; other call types give an empty number.
        CallType callType = callFeature.getCallType();
        if ((callType == CallType.INBOUND) || (callType == CallType.FORWARD)) {
            number = callFeature.getCallInfo().callingParty.partyNumber;
        } else if ((callType == CallType.OUTBOUND) || (callType == CallType.UNKNOWN)) {
            number = callFeature.getCallInfo().calledParty.partyNumber;
        }
        return number;
    }

    /**
     * Do the drawing of the item
     */
    public void onDraw() {
        // location is where this item starts in the menu; its upper-left becomes upLeft, the
        // anchor for every widget placed below.
        DrawInformation drawInformation = getDrawInformation();
        Rect location = (Rect) drawInformation.location;
        menuWindow = (WidgetWindow) drawInformation.window;

        StringBuffer sb = new StringBuffer();
        String callName = "";
        String callNumber = "";
        // Clearing both lines is needed because the two-line layout is chosen later by whether
        // Line2 has text; stale text from an earlier draw would otherwise select it.
        Line1.setText("");
        Line2.setText("");

        String displayText = (callFeature != null) ? callFeature.getCalDisplayText() : "";

        if (callFeature != null) {
            // Both helpers dereference callFeature, so they run only when a call is attached.
            callName = getCallName(callFeature);
            callNumber = getCallNumber(callFeature);
        }

        // Get the icon and secure icon.
        getIconOrTailIcon();

        // Get the prec icon
        getPrecGraphic();

        // Create the icon.
        if (hasIcon && iconWidget == null) {
            // Normally onSetLocation has already built the icon; this covers an icon that appeared
            // since then, picking the widget kind from the exact class of iconObject.
            if (isIconAnimatedIcon()) {
                iconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect).getUpperLeft(), (AnimatedGraphic) iconObject, bubble, 0);
            } else {
                iconWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect), (Resource) iconObject, bubble, Point.ORIGIN);
            }
        }

        // Only create the secure icon if the call is not on hold and device security is enabled.
        if (hasSecureIcon && secureIconWidget == null && CallControlState.LOCALHOLD.getId() != getState()) {
            // getIconOrTailIcon disposes the encryption widget while the call is on hold, so it is
            // rebuilt here once the call leaves hold.
            secureIconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(safeModeRect).getUpperLeft(), (AnimatedGraphic) secureIconObject, bubble, 0);
        }

        // Create the prec icon.
        if (precWidget == null) {
            // Created hidden with the current precRect, which is empty unless onSetLocation
            // already set a precedence slot.
            precWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(precRect), precGraphic, bubble, Point.ORIGIN);
            precWidget.hide(false);
        }

        // Working copy, so the height changes below do not build up in menuItemName from one draw
        // to the next.
        Rect newMenuItemNameRect = new Rect(menuItemName);

        itemName.setParent(menuWindow);

        // Display-text layout: the number is padded with spaces, one at a time, until its rendered
        // width reaches the name width, then the display text follows. With a 200 px area and a
        // number 90 px wide, spaces are added until the width reaches 200.
        if (!"".equals(displayText)) {
            // Phone number followed by the display text
            sb.append(callNumber);
            itemName.setText(sb.toString());

            while (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {
                sb.append(" ");
                itemName.setText(sb.toString());
            }
            sb.append(displayText);
            itemName.setText(sb.toString());

            // In the reverse layout the number and the display text go on separate lines instead
            // of relying on padding.
            if (reverseUI) {
                Line1.setText(callNumber);
                Line2.setText(displayText);
            }

        } else if (getLabel().startsWith(MONITORING) || getLabel().startsWith(COACHING)) {

            // Extract the text after the Monitoring/Coaching prefix from the label and append the prefix
            String extractedNumber = null;
            StringBuffer nameNumberSb = new StringBuffer();
            String label = getLabel();
            String separator = null;
            // The number is whatever follows the prefix and one separator character; a label made
            // of the prefix, a space and 1234 yields 1234, and a label equal to the prefix alone
            // makes substring throw StringIndexOutOfBoundsException.
            if (label.startsWith(MONITORING)) {
                separator = MONITORING;
                extractedNumber = label.substring(separator.length() + 1);
            } else {
                separator = COACHING;
                extractedNumber = label.substring(separator.length() + 1);
            }
            // Index of the number's last character; the truncation loop deletes from here
            // backwards so the ellipsis appended after the number survives.
            int lengthOfTheNumber = extractedNumber.length() - 1;
            nameNumberSb.append(extractedNumber);
            itemName.setText(nameNumberSb.toString());

            // If the number fits, it is padded to the full width and the prefix is placed after
            // it.
            if (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {
                while (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {
                    nameNumberSb.append(" ");
                    itemName.setText(nameNumberSb.toString());
                }
                nameNumberSb.append(separator);
                itemName.setText(nameNumberSb.toString());

                if (reverseUI) {
                    Line1.setText(extractedNumber);
                    Line2.setText(separator);
                }
            } else {
                // Too wide: an ellipsis is appended, then number characters are removed from the
                // end, so 123456... becomes 12345..., then 1234..., until the text fits.
                nameNumberSb.append(ELLIPSIS);
                while (itemName.getUnboundedExtentWidth() > newMenuItemNameRect.getWidth()) {
                    nameNumberSb.deleteCharAt(lengthOfTheNumber);
                    lengthOfTheNumber--;
                    itemName.setText(nameNumberSb.toString());
                }

                // Line1 takes the truncated number before the prefix is appended to itemName; the
                // longer final text is what later selects the taller bubble.
                if (reverseUI) {
                    Line1.setText(itemName.getText());
                    Line2.setText(separator);
                }

                nameNumberSb.append(separator);
                itemName.setText(nameNumberSb.toString());
            }

        } else {
            //Calls: name or number
            if (!"".equals(callName)) {
                // Call branch: the name is padded to full width when it fits, otherwise shortened
                // behind an ellipsis, and the number is appended after it below.
                sb.append(callName);
                itemName.setText(sb.toString());
                if (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {

                    while (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {
                        sb.append(" ");
                        itemName.setText(sb.toString());
                    }

                    Line1.setText(callName);
                } else {
                    //Append ellipsis and remove chars one by one from the callName until name is small enough
                    sb.append(ELLIPSIS);
                    // Each pass deletes the character right before the ellipsis, so Alexander...
                    // becomes Alexande..., then Alexand..., until the rendered width fits.
                    while (itemName.getUnboundedExtentWidth() > newMenuItemNameRect.getWidth()) {
                        sb.deleteCharAt(sb.length() - ELLIPSIS.length() - 1);
                        itemName.setText(sb.toString());
                    }
                    Line1.setText(itemName.getText());
                }
                // Removes the fourth character from the end of sb, without updating itemName, so
                // the padding loop below adds spaces only when the last text set was narrower than
                // the area.
                sb.deleteCharAt(sb.length() - ELLIPSIS.length() - 1);
                while (itemName.getUnboundedExtentWidth() < newMenuItemNameRect.getWidth()) {
                    sb.append(" ");
                    itemName.setText(sb.toString());
                }

                // The name already sits on Line1 from the branches above; Line2 gets the number
                // only in the reverse layout.
                if (reverseUI) {
                    Line2.setText(callNumber);
                }
            }

            //Number handling.
            sb.append(callNumber);
            itemName.setText(sb.toString());
        }
        // Draw the bubble

        bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);

        // Text that ends up wider than the area, or any item on the 7811 model, gets the larger
        // bubble images and the area grows 5 px; the selected image also depends on drawArrow().
        if ((itemName.getUnboundedExtentWidth() <= newMenuItemNameRect.getWidth()) && !Skin.IS_7811_MODEL) {
            //Draw the regular bubble
            itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
            selectedBubble = new Resource(drawArrow() ? Skin.IMAGE_ARROW_SELECTED : "/images/ModeBubbleSelected.png", R2d.R2D_NO_ALPHA);
        } else {
            //Draw the bigger bubble
            newMenuItemNameRect.setHeight(menuItemName.getHeight() + 5);
            selectedBubble = new Resource(drawArrow() ? "/images/ModeBubbleSelected2.png" : "/images/ModeBubbleSelected2_7861.png", R2d.R2D_NO_ALPHA);
            itemBubble = new Resource("/images/ModeBubble2_7861.png", R2d.R2D_NO_ALPHA);
        }

        // Focus picks both the bubble and the text colours; the timer and the two lines reuse the
        // same choice further down.
        if (haveFocus()) {
            bubble = selectedBubble;
            forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
            disabledColor = Skin.COLOR_SELECTED_DISABLED;
        } else {
            bubble = itemBubble;
            forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
            disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
        }
        // Every widget is placed relative to this corner and then offset inside the bubble.
        Point upLeft = new Point(location.getX(), location.getY());

        // Grow the height of the label to fit the text
        Size itemNameExtent = itemName.getExtent();
        // The area only grows to the text's height, never shrinks; on the 7811 model it is then
        // forced to 45 px.
        if (itemNameExtent.getY() > newMenuItemNameRect.getHeight()) {
            newMenuItemNameRect.setHeight(itemNameExtent.getY() + 0);
        } else {
            newMenuItemNameRect.setHeight(newMenuItemNameRect.getHeight() + 0);
        }

        if (Skin.IS_7811_MODEL) {
            newMenuItemNameRect.setHeight(45);
        }

        itemName.setRect(verifyRect(newMenuItemNameRect));
        // drawBubble uses itemName's extent for the bubble height, so the text must be set before
        // this call.
        Rect bubbleRect = drawBubble(new Rect(location), bubble, menuWindow);


        itemName.setRelativeLocation(upLeft);

        // Draw the icon center within the bubble
        if (hasIcon && iconWidget != null) {

            iconWidget.setParent(menuWindow);
            // Centres the icon vertically with integer division: a 40 px bubble and a 20 px icon
            // give an offset of (40 - 20 - 1) / 2 = 9.
            int offsetY = upLeft.getY() + ((bubbleRect.getHeight() - iconWidget.getSize().getY() - 1) / 2);
            iconWidget.setRelativeLocation(new Point(upLeft.getX(), offsetY));
            // An animated widget gets the current graphic and the bubble as background for its own
            // area, so animation frames redraw over the matching part of the bubble.
            if (isIconAnimatedWidget()) {
                ((AnimatedGraphicWidget) iconWidget).setAG((AnimatedGraphic) iconObject);
                ((AnimatedGraphicWidget) iconWidget).setBackgroundRelativeRect(iconWidget.getRelativeRect());
                ((AnimatedGraphicWidget) iconWidget).setBackground(bubble);
            } else {
                ((GraphicWidget) iconWidget).setGraphic((Resource) iconObject);
            }
            iconWidget.show();
            iconWidget.render(false);
        }

        // Draw the prec icon center within the bubble

        if (isPrecedenceList && precWidget != null) {

            // Shown only for precedence lists, even though the widget always exists after
            // onSetLocation.
            precWidget.setParent(menuWindow);
            int offsetY = upLeft.getY() + ((bubbleRect.getHeight() - precWidget.getSize().getY() - 1) / 2);
            precWidget.setRelativeLocation(new Point(upLeft.getX(), offsetY));

            precWidget.show();
            precWidget.render(false);
        }

        // Draw the timer widget
        if (showtime && timerWidget != null) {
            long duration = 0;
            if (callFeature != null) {
                // The timer is seeded with the call's active duration; with no call attached it
                // starts from 0.
                duration = callFeature.getCallDuration().getActiveDuration();
            }
            timerWidget.setSeed(duration);
            int offsetY = upLeft.getY() + ((bubbleRect.getHeight() - timerWidget.getSize().getY() - 1) / 2);
            timerWidget.setRelativeLocation(new Point(upLeft.getX(), offsetY));
            timerWidget.setParent(menuWindow);
            timerWidget.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
            timerWidget.setBackground(bubble);
            timerWidget.show();
            timerWidget.render(false);
        }

        // Draw the secure icon center within the bubble
        if (hasSecureIcon && secureIconWidget != null) {

            // Positioned and drawn the same way as the state icon, with the bubble as background
            // behind the animation.
            secureIconWidget.setParent(menuWindow);
            int offsetY = upLeft.getY() + ((bubbleRect.getHeight() - secureIconWidget.getSize().getY() - 1) / 2);
            secureIconWidget.setRelativeLocation(new Point(upLeft.getX(), offsetY));
            secureIconWidget.setAG((AnimatedGraphic) secureIconObject);
            secureIconWidget.setBackgroundRelativeRect(secureIconWidget.getRelativeRect());
            secureIconWidget.setBackground(bubble);

            secureIconWidget.show();
            secureIconWidget.render(false);
        }

        // The two-line layout is used only when reverseUI is on and Line2 received text; otherwise
        // Line1 and Line2 are hidden and itemName draws the single line.
        if (reverseUI && Line2 != null && !Line2.getText().equals("")) {

            // Line 1 takes the upper half
            Rect LineSubRect = new Rect(newMenuItemNameRect.getX(), newMenuItemNameRect.getY(), newMenuItemNameRect.getWidth(), (newMenuItemNameRect.getHeight() / 2));
            // Each line takes half the area's height with integer division, so a 41 px area gives
            // two 20 px lines, the second starting 20 px lower.
            Line1.setRect(verifyRect(LineSubRect));

            // Line 2 takes the lower half
            LineSubRect = new Rect(newMenuItemNameRect.getX(), newMenuItemNameRect.getY() + (newMenuItemNameRect.getHeight() / 2), newMenuItemNameRect.getWidth(), (newMenuItemNameRect.getHeight() / 2));
            Line2.setRect(verifyRect(LineSubRect));

            // Draw Line 1 of the menu item display
            Line1.setParent(menuWindow);
            Line1.setRelativeLocation(upLeft);
            Line1.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
            Line1.setBackground(bubble);
            Line1.show();
            Line1.render(false);

            // Draw Line 2 of the menu item display
            Line2.setParent(menuWindow);
            Line2.setRelativeLocation(upLeft);
            Line2.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
            Line2.setBackground(bubble);
            Line2.show();
            Line2.render(false);

            // Hide itemName textfield
            itemName.hide(false);

        } else {
            // Hide Line 1 or Line 2, whichever is displayed
            Line1.hide(false);
            // Hidden explicitly because a previous draw may have shown them in the two-line
            // layout.
            Line2.hide(false);

            itemName.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
            itemName.setBackground(bubble);

            itemName.show();
            itemName.render(false);
        }

        // Marks only the bubble area as needing a repaint.
        menuWindow.invalidate(bubbleRect);
    }

    /**
     * Draw the item bubble and return its size
     *
     * @param rect   the rectangle the item is drawn in
     * @param bkg    the background image
     * @param window the window the item is being drawn in
     * @return the actual bubble drawn
     */
    private Rect drawBubble(Rect rect, BackgroundIF bkg, WidgetWindow window) {
        rect.getHeight();
        // Only the height is computed here; the width is the background image's own width, or 368
        // on the 7811 model.
        int edge = 0;
        int edgeSize = bkg.getSize().getX();
        // Reverse UI shifts the bubble right by 22 px, the same margin mirrorRect takes off the
        // mirroring width.
        int x = (reverseUI) ? 22 : 0;
        int y = rect.getTop();

        Size itemNameExtent = itemName.getExtent();
        // Moving rect's Y down by the taller of the text height and the no-icon name height makes
        // h equal that value: text 30 px tall against a 24 px skin height gives h = 30.
        Size itemNameXYExtent = new Size(itemNameExtent.getX(), itemNameExtent.getY() + 0);
        // make the rect grow with the size of the text

        rect.setY(rect.getY() +
                  (itemNameXYExtent.getY() > (Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + 0) ? itemNameXYExtent.getY() : (Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + 0)));

        int h = rect.getTop() - y;
        if (Skin.IS_7811_MODEL) {
            h = 45;
            edgeSize = 368;
        }

        Rect bubbleRect = new Rect(x, y, edgeSize, h);
        // Separate copy, because bubbleRect is moved before the second render; the caller gets the
        // original top and height.
        Rect rect1 = new Rect(x, y, edgeSize, h);
        Rect part = new Rect(Point.ORIGIN, bubbleRect.getSize());

        // Draws the top of the background image at the bubble's position; the argument passed is 2
        // in reverse UI and 0 otherwise.
        bkg.render(part, window.getSurface(), bubbleRect.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);
        bubbleRect.setY(bubbleRect.getY() + (part.getHeight() - edge));

        part.setHeight(edge);
        part.setY(bkg.getSize().getY() - edge);

        // The second render happens only when the bubble's bottom is inside the window's client
        // height.
        if (h + y < window.getClientRect().getHeight()) {
            bkg.render(part, window.getSurface(), bubbleRect.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);
        }

        return rect1;
    }

    /**
     * Get the physical size of the item and place
     * it in the draw information
     *
     * @param drawInformation the draw information
     * @return the drawInformation
     *         with the bottom lower by the size of the itemName text extent.
     */
    public DrawInformation getDrawCompleteInformation(DrawInformation drawInformation) {
        // The location object is changed in place and the same drawInformation is returned, so the
        // caller's cursor moves for the next item.
        Rect drawLocation = (Rect) drawInformation.location;

        Size menuItemSize;
        // Calculate the menu item size
        if (itemName != null) {
            Size itemNameExtent = itemName.getExtent();
            menuItemSize = new Size(itemNameExtent.getX(), itemNameExtent.getY() + 0);
        } else {
            // Get the size of the text from the font without instantiating the text
            if (hasIcon) {
                menuItemSize = Skin.FONT_MENUITEM.getExtent(getLabel(), hasSecureIcon ? Skin.RECT_MENU_ITEM_NAME_WITH_TAILICON.getWidth() : Skin.RECT_MENU_ITEM_NAME.getWidth());
            } else {
                menuItemSize = Skin.FONT_MENUITEM.getExtent(getLabel(), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
            }
        }
        // If the y is less than the original item size
        if (menuItemSize.getY() < Skin.RECT_MENU_ITEM_NAME.getHeight() + 0) {
            if (hasIcon) {
                menuItemSize = hasSecureIcon ?
                               new Size(Skin.RECT_MENU_ITEM_NAME_WITH_TAILICON.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight() + 0) : new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
            } else {
                menuItemSize = new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
            }
        }

        if (Skin.IS_7811_MODEL) {
            drawLocation.setY(itemFullDisplay7811);
        } else {// else use the single menuItemSize method
            // Set the bottom of the final size based on the menuItemSize
            drawLocation.setY(drawLocation.getY() + menuItemSize.getY());
        }

        return drawInformation;
    }

    /**
     * Release all the items created in this display
     */
    protected void itemDispose() {
        // Get rid of icon widgets
        if (iconWidget != null) {
            // Every widget is disposed and set to null so onSetLocation rebuilds it; onDraw must
            // not run again before that, because it uses itemName, Line1 and Line2 without null
            // checks.
            iconWidget.dispose();
            iconWidget = null;
        }
        if (precWidget != null) {
            precWidget.dispose();
            precWidget = null;
        }
        if (itemName != null) {
            itemName.dispose();
            itemName = null;
        }
        if (timerWidget != null) {
            timerWidget.dispose();
            timerWidget = null;
        }
        if (secureIconWidget != null) {
            secureIconWidget.dispose();
            secureIconWidget = null;
        }
        if (Line1 != null) {
            Line1.dispose();
            Line1 = null;
        }
        if (Line2 != null) {
            Line2.dispose();
            Line2 = null;
        }
    }

    /**
     * Delete or hide all the items in this display
     */
    protected void itemHide() {
        if (iconWidget != null) {
            // An animated icon passes its current animation-enabled state to hide; every other
            // widget passes false.
            iconWidget.hide(isIconAnimatedWidget() ? ((AnimatedGraphicWidget) iconWidget).isAnimationEnabled() : false);
        }
        if (precWidget != null) {
            precWidget.hide(false);
        }
        if (itemName != null) {
            itemName.hide(false);
        }
        if (timerWidget != null) {
            timerWidget.hide(false);
        }
        if (secureIconWidget != null) {
            secureIconWidget.hide(false);
        }
        if (Line1 != null) {
            Line1.hide(false);
        }
        if (Line2 != null) {
            Line2.hide(false);
        }
    }

    /**
     * show all the itmes in this display
     */
    protected void itemShow() {
        if (iconWidget != null) {
            iconWidget.show();
        }
        // The precedence graphic is shown only for precedence lists, matching onDraw; the other
        // widgets are shown whenever they exist.
        if (isPrecedenceList && precWidget != null) {
            precWidget.show();
        }
        if (itemName != null) {
            itemName.show();
        }
        if (timerWidget != null) {
            timerWidget.show();
        }
        if (secureIconWidget != null) {
            secureIconWidget.show();
        }
        if (Line1 != null) {
            Line1.show();
        }
        if (Line2 != null) {
            Line2.show();
        }
    }

    /**
     * On Setting the Location, instantiate all objects for this item if not already done
     */
    protected void onSetLocation() {
        // Refreshes icon, security and precedence state first, because the widget kinds and the
        // name rect below depend on it.
        getIconOrTailIcon();
        getPrecGraphic();

        // An icon widget whose kind, animated or plain, no longer matches iconObject is disposed
        // so that it is rebuilt with the right class.
        if (isIconAnimatedWidget() != isIconAnimatedIcon() && iconWidget != null) {
            iconWidget.dispose();
            iconWidget = null;
        }

        // Create the icon but hide it.
        if (hasIcon) {
            // After the check above, a reused widget has the right kind, so an animated icon can
            // safely be cast to switch its animation off until it is drawn.
            if (iconWidget == null) {
                if (isIconAnimatedIcon()) {
                    iconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect).getUpperLeft(), (AnimatedGraphic) iconObject, bubble, 0);
                } else {
                    iconWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect), (Resource) iconObject, bubble, Point.ORIGIN);
                }
            } else if (isIconAnimatedIcon()) {
                ((AnimatedGraphicWidget) iconWidget).setAnimationEnabled(false);
            }
            iconWidget.hide(false);
        }

        if (precWidget == null) {
            if (isPrecedenceList) {
                // The precedence slot is icon-sized and sits right next to the icon: an icon at x
                // 10 width 30 gives a slot at x 40 width 30. It is fixed when the widget is first
                // created.
                precRect = new Rect(iconRect.getLeft() + iconRect.getWidth(), iconRect.getTop(), iconRect.getWidth(), iconRect.getHeight());
            } else {
                precRect = new Rect();
            }
            precWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(precRect), precGraphic, bubble, Point.ORIGIN);
            precWidget.hide(false);
        }

        // If we have an icon
        if (hasIcon) {

            // If we need the space for the security icon
            if (hasSecureIcon) {
                // With drawArrow() true the text starts at the icon's X and is 6 px narrower than
                // the name rect; otherwise it starts at the reference X with the full width.
                menuItemName = new Rect(drawArrow() ? Skin.RECT_MENU_ITEM_ICON.getX() : Skin.RECT_MENU_ITEM_REF.getX(),
                        Skin.RECT_MENU_ITEM_REF.getY(),
                        ((drawArrow()) ? Skin.RECT_MENU_ITEM_NAME.getWidth() - 6 : Skin.RECT_MENU_ITEM_NAME.getWidth()),
                        Skin.RECT_MENU_ITEM_NAME.getHeight());
            } else {
                menuItemName = new Rect(drawArrow() ? Skin.RECT_MENU_ITEM_ICON.getX() : Skin.RECT_MENU_ITEM_REF.getX(),
                        Skin.RECT_MENU_ITEM_REF.getY(),
                        ((drawArrow()) ? Skin.RECT_MENU_ITEM_NAME.getWidth() - 6 : Skin.RECT_MENU_ITEM_NAME.getWidth()),
                        Skin.RECT_MENU_ITEM_NAME.getHeight());
            }

            // With no icon
        } else {
            // If we need the space for the security icon
            if (hasSecureIcon) {
                menuItemName = new Rect(Skin.RECT_MENU_ITEM_REF.getX(),
                        Skin.RECT_MENU_ITEM_REF.getY(),
                        Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
                        Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight());
            }
            // If we do NOT need the space for the secure icon
            else {
                // Without an icon or secure icon the width also loses one icon width and one
                // pixel: a 250 px no-icon width and a 30 px icon give 219.
                menuItemName = new Rect(Skin.RECT_MENU_ITEM_REF.getX(),
                        Skin.RECT_MENU_ITEM_REF.getY(),
                        // minus one pixel
                        Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth() - Skin.RECT_MENU_ITEM_ICON.getWidth() - 1,
                        Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight());
            }
        }

        int precRectWidth = precRect.getWidth();

        int timerRectWidth = timerRect.getWidth();

        // Shifts the text right by the precedence width and removes both the precedence and timer
        // widths: x 40 width 219 with a 30 px slot and a 60 px timer becomes x 70 width 129.
        menuItemName = new Rect(menuItemName.getX() + precRectWidth,
                menuItemName.getY(),
                menuItemName.getWidth() - precRectWidth - timerRectWidth,
                menuItemName.getHeight());

        // Create the name
        if (itemName == null) {
            // The initial rect depends on hasSecureIcon at creation; onDraw replaces it with the
            // computed area on each draw.
            itemName = new TextWidget(this,
                    null,
                    hasSecureIcon ? Skin.RECT_MENU_ITEM_NAME_WITH_TAILICON : Skin.RECT_MENU_ITEM_NAME,
                    "",
                    reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
            itemName.hide(false);
        }
        // Create the two label lines
        if (Line1 == null) {
            Line1 = new TextWidget(this,
                    null,
                    hasSecureIcon ? Skin.RECT_MENU_ITEM_NAME_WITH_TAILICON : Skin.RECT_MENU_ITEM_NAME,
                    "",
                    reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
            Line1.hide(false);
        }

        if (Line2 == null) {
            Line2 = new TextWidget(this,
                    null,
                    hasSecureIcon ? Skin.RECT_MENU_ITEM_NAME_WITH_TAILICON : Skin.RECT_MENU_ITEM_NAME,
                    "",
                    reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
            Line2.hide(false);
        }

        // create the call timer
        if (timerWidget == null) {
            // Always built on secureTimerRect; onDraw changes only its location, parent and
            // colours, and the text flags are a fixed value set right after.
            timerWidget = new TimerWidget(this, (WidgetWindow) getDrawInformation().window,
                    verifyRect(secureTimerRect),
                    0,
                    1,
                    2,
                    Skin.COLOR_CALL_TIMER,
                    Skin.FONT_TIMER,
                    2);
            timerWidget.hide(false);
            timerWidget.setTextFlags(25165824);
        } // if (timerWidget == null)

        // Not created while on hold; getIconOrTailIcon disposes it in that state and onDraw
        // creates it again afterwards.
        if (hasSecureIcon && getState() != CallControlState.LOCALHOLD.getId()) {
            if (secureIconWidget == null) {
                if (secureIconObject == null) {
                    // get the encryption icon
                    secureIconObject = haveFocus() ? Skin.AG_ENCRYPTED.copy() : Skin.AG_ENCRYPTED_WHITE.copy();
                }

                // Create the secure icon but hide it.
                secureIconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(safeModeRect).getUpperLeft(), (AnimatedGraphic) secureIconObject, bubble, 0);
            } // if (secureIconWidget == null)

            secureIconWidget.hide(false);
        } // if (hasSecureIcon)
    }

    /**
     * Compares exact classes, so an instance of an AnimatedGraphic subclass does not count as
     * animated.
     */
    private boolean isIconAnimatedIcon() {
        return iconObject != null && iconObject.getClass() == AnimatedGraphic.class;
    }

    private boolean isIconAnimatedWidget() {
        return iconWidget != null && iconWidget.getClass() == AnimatedGraphicWidget.class;
    }

    /**
     * Forwards to the base class and also pauses the icon's own animation when the icon widget is
     * animated.
     */
    public void stopIconAnimationRender() {
        super.stopIconAnimationRender();
        if (isIconAnimatedWidget()) {
            ((AnimatedGraphicWidget) iconWidget).setAnimationEnabled(false);
        }
    }

    /**
     * Mirror of stopIconAnimationRender: forwards to the base class and resumes animation for an
     * animated icon widget.
     */
    public void startIconAnimationRender() {
        super.startIconAnimationRender();
        if (isIconAnimatedWidget()) {
            ((AnimatedGraphicWidget) iconWidget).setAnimationEnabled(true);
        }
    }

    /**
     * Update the security indicator icon if appropriate.
     *
     * @param call whether the security icon may be shown
     */
    public void updateSecureIcon(boolean call) {
        // Only turns the secure icon on and redraws at once only when focused and connected;
        // onDraw calls getSecureModel again, which can reset hasSecureIcon to match the call
        // state.
        if (!hasSecureIcon && call && securityModel.toString().equals(PhraseTags.getPhraseText(732))) {
            hasSecureIcon = true;
            if (haveFocus()) {
                if (CallControlState.CONNECTED.getId() == getState()) {
                    onDraw();
                }
            }
        }
    }

    protected void getSecureModel() {

        // If call security is enabled on the phone
        if (securityModel.toString().equals(PhraseTags.getPhraseText(732))) {

            // Check if Connected or LocalHold
            if (CallControlState.CONNECTED.getId() == getState() || CallControlState.LOCALHOLD.getId() == getState()) {

                // If the current call is Encrypted end to end
                if (callFeature != null && callFeature.getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY)) {
                    // Do cover the security icons.
                    hasSecureIcon = true;
                    isEndToEndSecured = true;
                } else {

                    // isEndToEndSecured can be set if the call
                    // goes into local hold and then is released
                    // Do not cover the security icons if it has been set.
                    if (hasSecureIcon && isEndToEndSecured) {
                        // This is were hasSecureIcon would normally be set false.
                    } else {
                        hasSecureIcon = false;
                    }
                }

                // Do not cover the security icons.
            } else {
                // Call states other than connected and local hold, such as ringout, are given the
                // secure icon whenever the device setting matches.
                hasSecureIcon = true;
            }

            // If device security is disabled, do not cover the security icons.
        } else {
            hasSecureIcon = false;
        }
    }

    // Set iconObject ag and its secure tail icon's icon's ag
    protected void getIconOrTailIcon() {
        // Both flags are cleared on every call; states other than hold, connected and ringout
        // leave hasIcon false, and iconObject keeps its last value.
        hasIcon = false;
        showtime = false;
        // get the appropriate secure model
        getSecureModel();

        // If OnHold
        if (getState() == CallControlState.LOCALHOLD.getId()) {
            // Held calls show the hold icon and the timer; the encryption widget is disposed so it
            // is not drawn during hold.
            showtime = true;
            hasIcon = true;
            iconObject = (haveFocus() ? Skin.AG_HOLD_SELECTED.copy() : Skin.AG_HOLD.copy());
            if (hasSecureIcon) {
                // Hide the tail icon while onHold.
                secureIconObject = null;
                if (secureIconWidget != null) {
                    secureIconWidget.dispose();
                }
                secureIconWidget = null;
            }

            // If CONNECTED
        } else if (getState() == CallControlState.CONNECTED.getId()) {
            // Connected calls show the timer, and the encryption graphic matches focus; the
            // selected variant is used when focused and the white one otherwise.
            showtime = true;
            hasIcon = true;
            iconObject = (haveFocus() ? Skin.AG_CONNECTED_SELECTED.copy() : Skin.AG_CONNECTED.copy());
            if (hasSecureIcon) {
                secureIconObject = (haveFocus() ? Skin.AG_ENCRYPTED.copy() : Skin.AG_ENCRYPTED_WHITE.copy());
            }

        } else if (getState() == CallControlState.RINGOUT.getId()) {
            // Ringout shows the connected icon, but showtime stays false, so no timer is drawn.
            hasIcon = true;
            iconObject = (haveFocus() ? Skin.AG_CONNECTED_SELECTED.copy() : Skin.AG_CONNECTED.copy());
            if (hasSecureIcon) {
                secureIconObject = (haveFocus() ? Skin.AG_ENCRYPTED.copy() : Skin.AG_ENCRYPTED_WHITE.copy());
            }
        }
    }

    private void getPrecGraphic() {

        // With no call or no precedence the method returns early and the previous precGraphic
        // stays.
        if (callFeature == null) {
            return;
        }

        CallPrecedence prec = callFeature.getCallPrecedence();
        if (prec == null) {
            return;
        } else if (prec == CallPrecedence.EXEC_OVERRIDE) {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST;
            }
        } else if (prec == CallPrecedence.FLASH_OVERRIDE) {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_HIGHEST_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_HIGHEST;
            }
        } else if (prec == CallPrecedence.FLASH) {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_HIGH_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_HIGH;
            }
        } else if (prec == CallPrecedence.OVERRIDE) {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_MEDIUM_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_MEDIUM;
            }
        } else if (prec == CallPrecedence.PRIORITY) {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_LOW_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_LOW;
            }
        } else {
            if (haveFocus()) {
                precGraphic = Skin.RESOURCE_MLPP_NORMAL_WHITE;
            } else {
                precGraphic = Skin.RESOURCE_MLPP_NORMAL;
            }
        }

        // Pushes the new graphic into an existing widget so a change of focus or precedence shows
        // on the next render.
        if (precGraphic != null && precWidget != null) {
            precWidget.setGraphic(precGraphic);
        }
    }

    protected boolean drawArrow() {
        // Returning true selects the arrow layout: the no-reference icon rect, the arrow selection
        // bubble and a name area 6 px narrower starting at the icon's X.
        return true;
    }

    // Horizontal mirror of Rect object
    protected Rect mirrorRect(Rect in) {
        // Keeps Y, width and height and mirrors only X, within the mode-data width minus 22 px,
        // through Skin.mirrorX.
        int x = in.getX();
        // Determine area within which the rectangle is supposed to be mirrored
        int xMax = Skin.RECT_MODE_DATA.getWidth() - 22;
        int newX = Skin.mirrorX(x, in.getWidth(), xMax, 0);
        return new Rect(newX, in.getY(), in.getWidth(), in.getHeight());
    }

}
