/*
 * Draws one directory menu entry: a bubble background, an optional item number, the label and,
 * when a value is set, a second scrolling text line beneath it. onSetLocation creates the text
 * widgets as they are needed, onFeatureChanged copies a new value from DirData, and onDraw picks
 * bubble images and colors from the item's position and focus, lays out and renders the widgets,
 * then invalidates the painted area. When Skin.IS_7811_MODEL is set, the value is appended to the
 * label instead of getting its own widget. itemHide, itemShow and itemDispose act only on widgets
 * that exist, since each may still be null.
 */
package cip.dir;

import cip.g3.r2d.R2d;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.ScrollTextWidget;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.go4.ExtMenuItemDisplay;

/**
 * DirItemDisplay.<br>
 *
 * Menu item display that can show a value
 * on a second line.<br>
 *
 *
 */

public class DirItemDisplay extends ExtMenuItemDisplay{
    /**
     * Creates a new DirItemDisplay MenuItem
     * @param name item name
     * @param componentName the item draw factory
     * @param feature the feature being represented
     */
    public DirItemDisplay( String name , ItemDrawFactoryIF componentName , Feature feature ){
        super ( name, componentName, feature );
    }

    //optional flag...
    private boolean showItemNumber = true;

    /* Variable */
    private boolean loaded = false;
    /**
     * An empty string means there is no second line; it is set from DirData in onFeatureChanged
     * and checked on every draw before telephone is touched.
     */
    protected String value = "";
    /**
     * Second-line widget; stays null until onSetLocation or onDraw runs with a non-empty value and
     * Skin.IS_7811_MODEL false.
     */
    protected ScrollTextWidget telephone = null;

    /**
     * Taken from the draw information on each onDraw; the widgets are reparented to it on every
     * draw.
     */
    private WidgetWindow menuWindow;

    /**
     * Both colors are overwritten on every onDraw from the focus state, so these starting values
     * only matter for widgets created before the first draw.
     */
    protected PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
    protected PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;

    /**
     * Creates a new DirItemDisplay MenuItem
     * @param name item name
     * @param componentName the item draw factory
     * @param feature the feature being represented
     * @param optional whether the item number is shown
     */
    public DirItemDisplay( String name , ItemDrawFactoryIF componentName , Feature feature , boolean optional ){
        this ( name, componentName, feature );
        // Set after the chained constructor so the flag overrides the default of true.
        showItemNumber    = optional;
    }

    public void onDraw(){
    	DrawInformation draw = getDrawInformation();
        Rect                location = (Rect)draw.location;
        int offset = 0 ;
        menuWindow = (WidgetWindow)draw.window;

        // Working copies, so growing the heights below never changes the menuItemName field set in
        // onSetLocation.
        Rect menuItemName = new Rect( this.menuItemName );
        Rect telephoneName = new Rect( this.menuItemName );

        if (showItemNumber()) {
            itemRef.setParent( menuWindow );
            if (! value.equals("") && ! Skin.IS_7811_MODEL ){
                // Items whose top lies within the title height plus one item-name height plus 2
                // get the taller images. For example, with a title 20 high and a name 30 high, an
                // item at y 40 is at or under 52 and gets the taller images and offset 1, while
                // one at y 60 uses the mode bundle images.
                if(location.getY() <= Skin.RECT_MODE_TITLE.getHeight() + Skin.RECT_MENU_ITEM_NAME.getHeight() + 2 + 0 ){
                    //now item have phone number, must render item with higher bubble.
                    bubble = new Resource( "/images/ModeDirBubbleRef.png", R2d.R2D_NO_ALPHA );
                    itemBubble = new Resource( "/images/ModeDirBubbleRef.png", R2d.R2D_NO_ALPHA );
                    selectedBubble = new Resource( "/images/ModeDirBubbleSelectedArrow.png", R2d.R2D_NO_ALPHA );
                    offset = 1 ;
                }else{
                    // The idle and current bubble come from the same bundle image, and the
                    // selected image is kept for the focused state.
                    bubble = ((ResourceBundle.ModeBundle)resourceBundle).bubble;
                    itemBubble = ((ResourceBundle.ModeBundle)resourceBundle).bubble;
                    selectedBubble = ((ResourceBundle.ModeBundle)resourceBundle).selected;
                    offset = 0 ;
                 }
            }
        }
        itemName.setParent( menuWindow );
        if (! value.equals("") && ! Skin.IS_7811_MODEL ){
            // The value may become non-empty after onSetLocation ran, so the widget may not exist
            // yet and is created here before use.
            if (telephone == null) {
                onSetLocation();
            }
            telephone.setParent( menuWindow );
        }

        // bubble is reassigned here from the images chosen above, so those choices take effect
        // through itemBubble and selectedBubble.
        if (haveFocus()) {
            bubble = selectedBubble;
            forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
            disabledColor  = Skin.COLOR_SELECTED_DISABLED;
        }
        else{
            bubble = itemBubble;
            forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
            disabledColor  = Skin.COLOR_UNSELECTED_DISABLED;

        }

        //7811 show value on the same line with item name
        if (Skin.IS_7811_MODEL){
            if (! value.equals("")){
                itemName.setText( getLabel() + " , " + value );
            }else{
                itemName.setText( getLabel() );
            }
        }else{
            itemName.setText( getLabel() );
        }
        if (! value.equals("")  && ! Skin.IS_7811_MODEL){
            telephone.setText( value );
        }

        // A copy of location is passed so drawBubble cannot move it. The returned rect shadows the
        // bubble field for the rest of the method and is the area invalidated at the end, while
        // this.bubble below still means the image.
        Rect bubble = drawBubble( new Rect(location), this.bubble, menuWindow );
        // Under reverseUI the text starts at x 0; the second line sits a fixed skin offset below
        // the first.
        Point namePoint = new Point( reverseUI ? 0 : location.getX() , location.getY() );
        Point telephonePoint = new Point( reverseUI ? 0 : location.getX() , location.getY() + Skin.MENU_ITEM_SEC_LINE_NAME_Y_OFFSET  );

        Size extent =  itemName.getExtent();
        // Heights only grow to fit the text extent; a shorter extent keeps the skin height.
        if (extent.getY() > menuItemName.getHeight()) {
            menuItemName.setHeight(extent.getY() + 0);
        } else {
            menuItemName.setHeight( menuItemName.getHeight() + 0  );
        }

        if (! value.equals("") && ! Skin.IS_7811_MODEL ){
            Size telephoneExtent = telephone.getExtent();
            if (telephoneExtent.getY() > telephoneName.getHeight()) {
                telephoneName.setHeight(telephoneExtent.getY() + 0);
            } else {
                telephoneName.setHeight( telephoneName.getHeight() + 0 );
            }
        }
        itemName.setRect( verifyRect( menuItemName ));
        itemName.setRelativeLocation( namePoint );

        if (! value.equals("") && ! Skin.IS_7811_MODEL ){
            telephone.setRect(  verifyRect( telephoneName ));
			telephone.setRelativeLocation( telephonePoint );
        }

        // The item number is drawn in white at the same point as the label.
        if ( showItemNumber() ) {
            itemRef.setText( Integer.toString( itemNumber ) );
            itemRef.setRelativeLocation(namePoint);
            itemRef.setTextColor(PaletteEntry.WHITE);
            itemRef.show();
            itemRef.render( false );
        }
        // A disabled feature is drawn in the disabled color of the current focus state.
        itemName.setTextColor( feature.getEnabled() ? forgroundColor : disabledColor );
        itemName.setBackground(this.bubble);

        if (! value.equals(""  ) && ! Skin.IS_7811_MODEL){
            telephone.setTextColor( feature.getEnabled() ? forgroundColor : disabledColor );
            telephone.setBackground(this.bubble);
        }

        // Text scrolls only on the focused item, and only when scrolling is enabled.
        if (haveFocus() && isScrollEnable() ) {
            itemName.setScrollEnabled(true);
            if (! value.equals("") && ! Skin.IS_7811_MODEL ){
                telephone.setScrollEnabled(true);
            }
        } else{
            itemName.setScrollEnabled(false);
            if (! value.equals("") && ! Skin.IS_7811_MODEL ){
                telephone.setScrollEnabled(false);
            }
        }

        itemName.show();
        itemName.render(false);
        // The second line is shown and rendered only when offset was set to 1, which happens only
        // with item numbers on, a value present and the item near the top.
        if (! value.equals("")  && offset != 0 && ! Skin.IS_7811_MODEL ){
            telephone.show();
            telephone.render( false );
        }
        // Repaints the rectangle returned by drawBubble.
        menuWindow.invalidate( bubble );
    }

    /**
     * Paints the bubble image into the window surface at x 0, or at x 22 with 2 passed to render
     * under reverseUI. It uses the image's own width and the clip's height, and returns that
     * rectangle for invalidation.
     */
    private Rect drawBubble(Rect clip, BackgroundIF bubble, WidgetWindow menuWindow)
    {
        int	bubbleHeight = clip.getHeight();
        int	bubbleWidth  = bubble.getSize().getX();
        int x = reverseUI ? 22 : 0;
        int y = clip.getTop();
        Rect dstclip = new Rect(x, y, bubbleWidth, bubbleHeight);

        Rect retVal  = new Rect(x, y  , bubbleWidth, bubbleHeight);
        Rect left    = new Rect(Point.ORIGIN, dstclip.getSize());


        bubble.render( left, menuWindow.getSurface(), dstclip.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);

        // A second, zero-height pass starts at the bottom row of the bubble image, and it runs
        // only when the bubble's bottom lies above the client area's height.
        dstclip.setY( dstclip.getY() + left.getHeight() - 0 );
        dstclip.setHeight(0);
        left.setY( bubble.getSize().getY() - 0 );

        if (y + bubbleHeight < menuWindow.getClientRect().getHeight()) {
            bubble.render( left , menuWindow.getSurface(), dstclip.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);
        }
        return retVal;
    }

    /**
     * Called when the Item location is set.  Creates the Item's widgets
     * if needed and sets their background rects.
     */
    protected void onSetLocation(){
        // The item number widget is built once and starts hidden; onDraw shows it.
        if (itemRef == null) {
            itemRef = new TextWidget( this, null, verifyRect( Skin.RECT_MENU_ITEM_REF ), "", 2, 2, PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER );
            itemRef.hide(false);
        }

        // Reset from the skin on each location change, which discards heights grown in earlier
        // layouts.
        menuItemName = new Rect( Skin.RECT_MENU_ITEM_NAME);
        if (itemName == null){
            itemName = new ScrollTextWidget( this, null, Skin.RECT_MENU_ITEM_NAME , "",
            reverseUI ? 0 : 1, 2,
            ( feature.getEnabled() ? forgroundColor : disabledColor ), Skin.FONT_MENUITEM );
            itemName.hide( false );
        }

        // Created only when there is a value to show, so items without a value have no second
        // widget.
        if (telephone == null && ! value.equals("") && ! Skin.IS_7811_MODEL ){
            telephone = new ScrollTextWidget( this, null, Skin.RECT_MENU_ITEM_NAME , "",
            reverseUI ? 0 : 1, 2,
            ( feature.getEnabled() ? forgroundColor : disabledColor ) , Skin.FONT_MENUITEM );
            telephone.hide( false );
        }

        // Under reverseUI, each widget that exists gets its background rect from the skin ref rect
        // or from the name rect.
        if ( reverseUI ) {
            if  ( itemRef != null )  {
                itemRef.setBackgroundRelativeRect( Skin.RECT_MENU_ITEM_REF );
            }
            if (telephone != null){
                telephone.setBackgroundRelativeRect( menuItemName );
            }
            itemName.setBackgroundRelativeRect( menuItemName );
        }
    }

    /**
     * Cleanup an Item when deleted.
     */ 
    protected void itemDispose(){
        // Nulling each reference lets a later onSetLocation build fresh widgets.
        if ( itemRef != null ) {
            itemRef.dispose();
            itemRef = null;
        }
        if ( itemName != null ) {
            itemName.dispose();
            itemName = null;
        }

        if ( telephone != null){
            telephone.dispose();
            telephone = null;
        }
    }

    /**
     * Hides the Item's widgets.
     */ 
    protected void itemHide(){
        if ( itemRef != null ) {
            itemRef.hide(false);
        }
        if ( itemName != null ) {
            itemName.hide(false);
        }
        if (telephone != null){
            telephone.hide(false);
        }
    }

	/**
	 * Shows the Item's widgets.
	 */
	protected void itemShow()
	{
        if ( itemRef != null ) {
            itemRef.show();
        }
        if ( itemName != null ) {
            itemName.show();
        }
        if (telephone != null){
            telephone.show();
        }
	}

    //////////
    ////////// Feature changed
    //////////
    /**
     * Called when a feature associated with the task item need to be updated
     * @param feature the feature that need to be updated
     */
    protected void onFeatureChanged(  Feature feature ) {
        // Data of any other type keeps the old value; a new value appears on the next onDraw.
        if (feature.getData() instanceof DirData){
            value = ((DirData)feature.getData()).value;
        }
    }
    /**
     * Should we the numbering for the item
     * @return boolean true if an itemnumber should be shown
     */
    public boolean showItemNumber() {
        return showItemNumber;
    }

    public void invoke(){
        theComponent.activate();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(){
        // These two methods only toggle the flag; unLoad always reports success.
        loaded = true;
    }

    public boolean unLoad() {
        loaded = false;
        return true;
    }
}
