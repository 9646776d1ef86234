package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.TextAreaWidget;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;

/**
 * Full display that asks for confirmation: a title with optional left and right icons, an optional
 * animated content icon, and the text from the Confirmer.MyData held by the feature.
 */
public class ConfirmFullDisplay extends FireboxFullDisplay {

	// hold the title of this full featured display object.
	private String title;

	// textarea widget that will display the information to the user.
	private TextWidget showWidget;

	// animating widget for content icon if available
	private AnimatedGraphicWidget contentIconWidget;

	// display resource
	private BackgroundIF myResource;

	// parse width reduction: 26 for the 7811 model, 24 otherwise
	private static final int PARSE_DELTA_XX1X = Skin.IS_7811_MODEL ? 26 : 24;

	/**
	 * One item per parsed text line; only the first itemCount entries are live.
	 */
	TextItemDisplay[] textDisplayItems;

	private int itemCount = 0;

	String showValue = "";

	/***************************************************************************
	 * ConfirmFullDisplay Constructor
	 * 
	 * @param objectFactory
	 *            - factory
	 * @param feature
	 *            - feature
	 */
	public ConfirmFullDisplay(DrawFactoryIF objectFactory, Feature feature) {
		super(objectFactory, feature);
		// The text area that createItems feeds with the line items.
		theWidget = new TextAreaWidget( this );
	}

	/**
	 * drawTitle Override base class to enable drawing graphic icons in title.
	 */
	protected void drawTitle(){
		if (showTitle()){
            // Both icons share iconWidget; the right one is passed with null text so the title
            // text is left alone.
            setCFHeader(title,getData().titleLeftIcon, 0);//for left icon
			setCFHeader(null,(Resource)getData().titleRightIcon, 1);//for right icon			
		}
	}

	/**
	 * @param text - text to be displayed
	 * @param res - resource to be displayed
	 * @param leftOrRight - 0 for the left icon, 1 for the right icon
	 */
	public void setCFHeader(String text, Resource res, int leftOrRight){
		if(text != null && !text.equals(titleWidget.getText())){
			// Moves the title 22 px inward to leave room for the left icon, mirrored when the UI
			// is reversed.
			if(res != null && 0 == leftOrRight){
				//set the location
				titleWidget.setRelativeLocation(new Point(reverseUI ? -22:22,0));
			}		
			// The text is stored with a leading space.
			titleWidget.setText(" " + text);
			titleWidget.show();
			titleWidget.render();
		}
		if(res != null){
			if(1 == leftOrRight){
				//set the location
				iconWidget.setRelativeLocation(reverseUI ? new Point(4, 2):new Point(Skin.DISPLAY_WIDTH - 20 - 4, 2));
			}
			iconWidget.setGraphic(res);
			iconWidget.show();
			iconWidget.render();
		}
	}

    /**
	 * Clears the backround by rendering the resource: background or
	 * fullDisplayBackground merging the subclasses configuration
	 */
	protected void drawBackground(){
        if(showTitle())
            fullDisplayResource.render(windowSurface, Point.ORIGIN);
        else
            backGroundResource.render(windowSurface, Point.ORIGIN);
        window.invalidate();
    }

    /**
     * Both widgets are created in fullInitialize, so before that only the invalidate happens.
     * Animation starts here and stops in fullClose, fullHide and fullDispose.
     */
    public void drawContent() {
        if(contentIconWidget != null && showContentGraphic()) {
        	contentIconWidget.setAnimationEnabled(true);
        	contentIconWidget.show();
        	contentIconWidget.render(false);
        }
        if (showWidget != null)
        {
            showWidget.show();
            showWidget.render(false);
        }
        window.invalidate();
    }

    /**
     * The line list is hidden whenever the model supplies a content icon.
     */
    protected boolean showList(){
		if (showContentGraphic())
			return false;
		return true;
    }

   protected boolean showIcon() {
        return true;
    }

    protected boolean showTitle() {
        return true;
    }

	private boolean showContentGraphic() {
		//get the model data and check if contentIcon is defined
		if(getData().contentIcon != null)
			return true;
		return false;
	}

	protected void fullOpen() {
        theComponent.set(this);

        theComponent.receiveFeatureEvents(true);
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
    }

    /**
     * Feature events stay enabled after close; only keypad and navigation events are turned off.
     */
    protected void fullClose() {
    	if(contentIconWidget != null) {
        	contentIconWidget.setAnimationEnabled(false);
    		contentIconWidget.hide(false);
    	}
        if (showWidget != null)
            showWidget.hide(false);

         theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);
    }

    protected void fullHide() {
    	if(contentIconWidget != null) {
        	contentIconWidget.setAnimationEnabled(false);
    		contentIconWidget.hide(false);
    	}
        if (showWidget != null)
            showWidget.hide(false);
    }

    protected void fullShow() {
    	if(contentIconWidget != null) {
        	contentIconWidget.setAnimationEnabled(true);
    		contentIconWidget.show();
    	}
        if (showWidget != null)
            showWidget.show();
    }

    protected void fullDispose() {
    	if(contentIconWidget != null) {
        	contentIconWidget.setAnimationEnabled(false);
    		contentIconWidget.dispose();
    		contentIconWidget = null;
    	}
        if (showWidget != null)
        {
            showWidget.dispose();
            showWidget = null;
        }
        for (int i = 0; i < itemCount; i++) {
            textDisplayItems[i].dispose();
            textDisplayItems[i] = null;
        }
        // The array itself is dropped so the next createItems builds every item anew.
        textDisplayItems = null;
        itemCount = 0;
    }

    /**
     * Places the text below the title: a title 20 high puts tmpRect at x = 1, y = 22.
     */
    protected void fullInitialize() {
    	Rect tmpRect;
      	if (showTitle()) {
            myResource = fullDisplayResource;
            tmpRect = new Rect(Skin.RECT_MODE_TITLE);
            tmpRect.setY(tmpRect.getHeight());

    	} else {
            myResource = backGroundResource;
            tmpRect = new Rect(window.getClientRect());
    	}
        tmpRect.setX(1);
        tmpRect.setY(tmpRect.getY()+2);

    	if(showContentGraphic()){
    		//content graphic icon to be displayed
   			Point tmpPoint = reverseUI ?
    					 new Point(Skin.DISPLAY_WIDTH - tmpRect.getX() - 20, tmpRect.getY()):
    					 new Point(tmpRect.getUpperLeft());
    		contentIconWidget = new AnimatedGraphicWidget(this, window, tmpPoint, getData().contentIcon, backGroundResource, 0);
    		contentIconWidget.hide(false);
    		// Adjusts tmpRect by the icon width so the text corner taken next accounts for the
    		// icon.
    		tmpRect.deltaLeft(20);
    	}

    	Rect textRect = new Rect(Skin.RECT_MODE_TEXT, tmpRect.getUpperLeft());
    	// Narrows by the left offset and 22 px more: 200 wide at x = 1 becomes 177.
    	textRect.setWidth(textRect.getWidth() - tmpRect.getUpperLeft().getX() - 22);

    	//make the rectangle two rows taller
    	textRect.setHeight(textRect.getHeight() + Skin.RECT_MODE_TEXT.getHeight() * 2);

        showWidget = new TextWidget( this,window, verifyRect(textRect), getData().showValue,
            		getData().isShowValueAlignCenter? 2 : reverseUI ? 0: 1, 0,
            		PaletteEntry.BLACK,  Skin.FONT_TEXT );

        showWidget.setBackground(myResource);
        showWidget.hide(false);
        // drawTitle renders this copy of the label.
        this.title = new String(getFeature().getLabel());
    }

    private Confirmer.MyData getData() {
        return (Confirmer.MyData)getFeature().getData();
    }

    // split the shown value into lines that fit the text area
    protected void setFullData(Object data) {
    	// The data argument is not used; the lines come from the feature's own data. The parse
    	// width is the text width less PARSE_DELTA_XX1X: 200 gives 176, or 174 on the 7811.
    	createItems(Skin.FONT_TEXT.textParse(getData().showValue, Skin.RECT_MODE_TEXT.getWidth()
    					- PARSE_DELTA_XX1X));
    }

    /**
     * Updates the TextItemDisplay array and its components with values in
     * newItems. <code>createItems</code> optimizes CPU cycles by only creating
     * objects when neccessary.
     *
     * @param newItems
     *                  the new list of items to reflect
     */
    protected void createItems(String [] newItems) {
        // get rid of empty strings
		createItems(deleteEmptyString(newItems),false);
    }
    /**
     * Updates the TextItemDisplay array and its components with values in
     * newItems. <code>createItems</code> optimizes CPU cycles by only creating
     * objects when neccessary.
     *
     * @param newItems
     *                  the new list of items to reflect
     */
    protected void createItems(String [] newItems,boolean stickyInfo) {
        // Reuses items where it can. Same count without stickyInfo: existing items are only
        // relabelled. Different count: the first min(old, new) items are kept, extras disposed or
        // missing ones created. Same count with stickyInfo: every item is created anew. For
        // example 3 old and 5 new lines keep items 0 to 2 and create 3 and 4.
        setTitleIconBackground(fullDisplayResource); // By default look for specified background to update
        final int startItem = 0;
        int i = startItem;
        if (textDisplayItems != null) {
            if (textDisplayItems.length != newItems.length || stickyInfo){
                // extend to new display items with newItems.length.
                TextItemDisplay[] newTextItemDisplay = new TextItemDisplay[newItems.length];
                int copyValue = textDisplayItems.length < newTextItemDisplay.length ? textDisplayItems.length : newTextItemDisplay.length;
                System.arraycopy(textDisplayItems, 0, newTextItemDisplay, 0, copyValue);
                if (textDisplayItems.length > newItems.length) {// now savedItemInfo size is bigger than newItems. Dispose the difference.
                   for (i = newItems.length; i < textDisplayItems.length; i++)
                      textDisplayItems[ i ].dispose();
                }
                else if (textDisplayItems.length == newItems.length) { // same size: recreate every item
                    for (i = 0; i < newItems.length; i++) {// need to create with sticky info
                       // Create the feature
                       newTextItemDisplay[i] = new TextItemDisplay(getName(i),
                                                        (ItemDrawFactoryIF)drawInfoFactory,
                                                        new ComponentFeature(newItems[i], true, 0, null), stickyInfo);
                       newTextItemDisplay[i].register(theComponent);
                       newTextItemDisplay[i].initialize();
                    	}
                }
				else if (textDisplayItems.length < newItems.length) { // extending
                	for (i = textDisplayItems.length; i < newItems.length; i++) {
                        // Create the feature
                        newTextItemDisplay[i] = new TextItemDisplay(getName(i),
                                                        (ItemDrawFactoryIF)drawInfoFactory,
                                                        new ComponentFeature(newItems[i], true, 0, null), stickyInfo);
                        newTextItemDisplay[i].register(theComponent);
                        newTextItemDisplay[i].initialize();
                	}
                }
                    // Save the newTextItemDisplay
                textDisplayItems = newTextItemDisplay;
                itemCount = newItems.length;
            }
            // Update the labels that changed
            for (i = startItem; i < itemCount; i++) {
                Feature itemFeature = textDisplayItems[i].getFeature();
                if (!itemFeature.getLabel().equals(newItems[i]))
	                itemFeature.setLabel(newItems[i]);
            }
        }
        else {
            // Create everything
            itemCount = newItems.length;
            textDisplayItems = new TextItemDisplay[newItems.length];

            for (int index = startItem; index < itemCount; index++) {
                // Create the feature
                textDisplayItems[index] = new TextItemDisplay(getName(index),
                                                (ItemDrawFactoryIF)drawInfoFactory,
                                                new ComponentFeature(newItems[index], true, 0, null), stickyInfo);
                textDisplayItems[index].register(theComponent);
                textDisplayItems[index].initialize();
            }
        }
        // Give the displaylist the new textdisplayItems
		theWidget.set(textDisplayItems, isVisible);
        listChanged = true;
    }

    /**
     * Drops every string of two characters or fewer, keeping order: {"ab", "Hello", "x"} gives
     * {"Hello"}. Entries must not be null. With nothing dropped, the full-length copy is returned.
     */
    protected String[] deleteEmptyString(String[] from){
 		int count = 0;
        int index = 0;
    	int currentIndex = 0;
    	String[] kept = new String[from.length];
    	//count the number of empty ones
    	for(int i =0; i < from.length; i++){
    		if(from[i].length() <= 2){
    			//it's empty
    			count++;
    		}
    		else { //it needs to be copied
    			kept[ currentIndex ] = from[ i ];
    			currentIndex++;
    		}
    	}
    	//return the copy as is if no empty strings
    	if(count <= 0)
    		return kept;
        //Now copy what  was needed to a new array.
        String[] ret = new String[currentIndex];
        while(index < ret.length){
            ret[index] = kept[index];
            index++;
        }
        return ret;

    }

	/**
	 * Item names run "Text-0", "Text-1" and on, by position.
	 */
	private String getName(int index) {
        final StringBuffer out = new StringBuffer();
        out.append("Text-");
        out.append(index);
        return out.toString();
    }
}
