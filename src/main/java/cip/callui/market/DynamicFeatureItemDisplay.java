/*
 * Draws one line-key item for a feature and drives its line lamp from the feature's state.
 * onSetLocation creates the second label widget. onDraw lights the lamp, sets the icon and splits
 * the label across one or two text widgets to fit the label rect, then calls render, which paints
 * the desktop background, the icon and the labels. invoke forwards key presses to the feature and
 * records the position of a directed call park key in a static field shared by all items.
 * itemDispose resets the lamp, disposes the second label and clears the area.
 */
package cip.callui.market;

import cip.app.Feature;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeature;
import cip.callagent.ProgrammableLineKeyStates;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceLines;
import cip.comp.DrawInformation;
import cip.comp.TaskComponent;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;
import cip.snf.BLFStates;
import cip.sys.MessageQueueManager;

/**
 * DynamicFeatureItemDisplay -- an extension to the MyItemDisplay  overview screen class,
 * to show features and their states.
 */
public class DynamicFeatureItemDisplay extends MyItemDisplay {

    /*
     * windows in which I render
     */

    WidgetWindow rootWindow;

    BackgroundIF background;

    /**
     * If this DynamicFeatureItemDisplay has currently two lines in label.
     */
    private boolean multiLabelWidget = false;
    
    /**
     * The second of two label text widgets used for multiple line fields.
     */
    private TextWidget labelWidget2 = null;   
    /**
     * Marks that no line is recorded as directed-call-parked.
     */
    public static final int NULL_LINE_ID = -1;
    /*
     * the position number of the line that is DPARKed
     */
    private static int lineIdOfDpark = NULL_LINE_ID;
    /**
     * Null when the item is built with the two-argument constructor or after itemDispose;
     * getQueueManager then returns null.
     */
    protected TaskComponent.ApplicationProxy proxy;
    /**
     * Stays -1 unless the feature is a DynamicFeature; invoke compares it with the directed call
     * park id.
     */
    private int featureId = -1;
    /**
     * Create a DynamicFeatureItemDisplay displayer.
     */
    public DynamicFeatureItemDisplay(Feature feature, int position, TaskComponent.ApplicationProxy proxy) 
    {
    	 super(feature, position);
    	 if (TraceDefaults.checkLevel(Level.INFO))
    	 {
    		 TraceDefaults.traceInterface.info(getClass().getName()+":ctor()", "?", "DFID.<init>");
    	 }

        background = Skin.SURFACE_DESKTOP;

        //save the proxy so I can drive the messagequeue manager off of it
        this.proxy = proxy;

        //remember the feature id for directed call park handling
        if (feature instanceof DynamicFeature){
        	featureId = ((DynamicFeature)feature).getFeatureId();
        }

    }

    /**
     * Leaves proxy null and featureId at -1, so key 2 never records a parked line for this item.
     */
    public DynamicFeatureItemDisplay(Feature feature, int position) {
        super(feature, position);
    }

    /**
     * Key 4 refreshes the lamp even when there is no feature; key 2 on a directed call park key
     * stores this item's position in the static lineIdOfDpark before the feature sees the key.
     */
    public void invoke(int key) {
    	if (key == 4)
    	{
			controlLed();
		} 
    	if (feature != null) {
    		if(key==2)
    			if (featureId == DynamicFeature.DIRECTED_CALL_PARK.intValue()){
    				setLineIdOfDpark(position);
    			}
    		feature.invoke(key);
    	}
    }

    /** Handle the on draw notification. */
    protected void onDraw() {
    	//light the lamp before setting the label
		controlLed();
		    setIcon();
		    if (TraceDefaults.checkLevel(Level.INFO))
		    {
		    	TraceDefaults.traceInterface.info(getClass().getName(),
		    									  "DynamicFeatureItemDisplay",	    
		    									  "onDraw labelChanged(): " + labelChanged());
		    }
		    String label = getLabel();
	
		    if (TraceDefaults.checkLevel(Level.INFO))
		    {
		    	TraceDefaults.traceInterface.info(getClass().getName(),
		    									  "DynamicFeatureItemDisplay",
		    									  "onDraw str lable: " + label);
		    }
		    	
		        // textParse breaks the label into pieces that fit the label rect width; when it
		        // returns null, no text is set and nothing is rendered.
		        String str[] = Skin.FONT_TEXT.textParse(label, Skin.RECT_FEATURE_LINE_LABEL.getWidth());
		        if(str != null)
		        {
		        	if (TraceDefaults.checkLevel(Level.INFO))
		        	{
		        		TraceDefaults.traceInterface.info(getClass().getName(),
		        										  "DynamicFeatureItemDisplay",
		        										  "onDraw lable: " + str);
		        	}
		        	
		        	// Only the first piece goes into labelWidget; the second widget gets the rest
		        	// of the label from the end of that piece on, e.g. a first piece of 9
		        	// characters means labelWidget2 shows the label from index 9.
		        	if (str.length > 1 && str[1] != null)
		        	{
			            multiLabelWidget = true;
			            labelWidget.setText(str[0].trim());
		        	}	
			        else
			        {
			        	labelWidget.setText(label.trim());
			        	multiLabelWidget = false;
			        }
			            
			        // In two-line mode the first widget moves to the upper label rect; otherwise
			        // it uses the full label rect, mirrored or not as verifyRect decides.
			        if(multiLabelWidget && labelWidget2 != null)
			        {
			            Rect r = verifyRect(Skin.RECT_FEATURE_LINE_LABEL_1);
			            int i = getAlignment();
			            labelWidget.setRect(r);
			            labelWidget.setHorizontalAlignment(i);
			            labelWidget2.setText(label.substring(str[0].length()));
			        }
			        else
			        {
			            Rect widget_rect = verifyRect(Skin.RECT_FEATURE_LINE_LABEL);
			            labelWidget.setRect(widget_rect);
			        }
	
			        if (TraceDefaults.checkLevel(Level.INFO))
			        {
			        	TraceDefaults.traceInterface.info(getClass().getName(),
			        									  "DynamicFeatureItemDisplay",
			        									  "onDraw labelWidget: " + labelWidget.getText());
			        }
			        render();
		    	
		        }
    }
    
    /**
     * The desktop surface is painted over the item's rect first so old text and icons do not show
     * through, and the rect is invalidated at the end so the window redraws it.
     */
    protected void render(){	
    	DrawInformation di = getLocation();
        WidgetWindow w = (WidgetWindow) di.window;
        Rect rect = (Rect) di.location;
        Point pt = rect.getUpperLeft();
        Skin.SURFACE_DESKTOP.render(rect, 
										w.getSurface(),
										pt,
										0 );
        if(feature_IconAGW != null)
        {
        	feature_IconAGW.setBackgroundRelative(true);
        	feature_IconAGW.setBackground(Skin.SURFACE_DESKTOP);
            feature_IconAGW.show();
            feature_IconAGW.render(false);
        }
        
        
        if(labelWidget != null)
        {
           
            labelWidget.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
            labelWidget.addTextFlags(R2d.getDefaultEllipsis());
            labelWidget.show();
            labelWidget.render(false);
        }
        
		// labelWidget2 is drawn only when onDraw found two lines.
		if (multiLabelWidget)
		{

			labelWidget2.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
			labelWidget2.addTextFlags(R2d.getDefaultEllipsis());

			labelWidget2.show();
			labelWidget2.render(false);
		}

        w.invalidate(rect);
    }
    
    /**
     * controlLed -- generic lamp controller to manage lamp based on feature
     */
    protected void controlLed(){	
    	// lamp state and colour codes passed to LightLineLamp
    	int lampState = 1;
    	// These defaults match the STATE_OFF case and the values itemDispose sends, and they stay
    	// in force when the feature's own lamp state or colour is outside the ranges handled
    	// below.
    	int lampColor = 2;


    	// Known feature, BLF, directed call park and programmable-key states map to fixed state
    	// and colour pairs; any other state falls through to the feature's own lamp values, which
    	// needs getFeature to be a DynamicFeature.
    	int state = getState();
    	if ( state == DynamicFeature.STATE_ON.getId()){
    		lampState = 2;
    		lampColor = 3;
    	}else if ( state == DynamicFeature.STATE_OFF.getId()){
    		lampState = 1;
    		lampColor = 2;
    	}else if (state==BLFStates.IDLE.getId())
    	{
    		lampState = 1;
    		lampColor = 3;
    	}
    	else if (state==BLFStates.UNKNOWN.getId())
    	{
    		lampState = 1;
    		lampColor = 3;
    	}
    	else if (state==BLFStates.IN_USE.getId())
    	{
    		lampState = 2;
    		lampColor = 1;
    	}
    	else if (state==BLFStates.DND.getId())
    	{
    		lampState = 2;
    		lampColor = 1;
    	}
    	else if (state==BLFStates.ALERTING.getId())
    	{
    		lampState = 7;
    		lampColor = 3;
    	}
    	else if (state==DirectedCallParkStates.IDLE.getId())
    	{
    		lampState = 1;
    		lampColor = 3;
    	}
    	else if (state==DirectedCallParkStates.IN_USE.getId())
    	{
    		lampState = 2;
    		lampColor = 1;
    	}
     else if (state == ProgrammableLineKeyStates.PLK_GENERIC_NO_STATE.getId() ||
              state == ProgrammableLineKeyStates.PLK_MOBILITY_NO_STATE.getId() ||
              state == ProgrammableLineKeyStates.PLK_HOLD_NO_STATE.getId() ||
              state == ProgrammableLineKeyStates.PLK_CONFERENCE_NO_STATE.getId() ||
              state == ProgrammableLineKeyStates.PLK_TRANSFER_NO_STATE.getId())
    	{
    		lampState = 1;
    		lampColor = 3;
    	}
    	else
    	{
			DynamicFeature dFeat = (DynamicFeature) getFeature();

			// Lamp states 1 to 7 and colours 1 to 3 are copied as they are; any other value keeps
			// the default chosen above.
			switch (dFeat.getLampState()) {
				case 1:
					lampState = 1;
					break;
				case 2:
					lampState = 2;
					break;
				case 3:
					lampState = 3;
					break;
				case 4:
					lampState = 4;
					break;
				case 5:
					lampState = 5;
					break;
				case 6:
					lampState = 6;
					break;
				case 7:
					lampState = 7;
					break;
				default:

			}

			switch (dFeat.getLampColor()) {
				case 1:
					lampColor = 1;
					break;
				case 2:
					lampColor = 2;
					break;
				case 3:
					lampColor = 3;
					break;
				default:

			}

    	}

    	// The lamp is addressed by the line position DeviceLines gives for this item's position,
    	// not by the item position itself.
    	int reverseUI_lineNum = DeviceLines.getLinePosition(position);

    	if (TraceDefaults.checkLevel(Level.INFO))
    	{
    		TraceDefaults.traceInterface.info(getClass().getName()+":controlLed()","?", "p= " + reverseUI_lineNum + " ls=" + lampState + " lc=" + lampColor + "\n");
    	}
    	LightLineLamp light = new LightLineLamp();
    	light.lightLamp(reverseUI_lineNum,lampState,lampColor);
    }  

	/**
	 * Set the icon for the current state.
	 */
    protected void setIcon()
    {
    	// The icon is applied only when it is an AnimatedGraphic and the icon widget exists.
    	Object ag = getIcon(getState());
        if (ag instanceof AnimatedGraphic && feature_IconAGW != null)
        	feature_IconAGW.setAG((AnimatedGraphic) ag);
    }

    /**
     * Handle the onSetLocation notification.
     */
    protected void onSetLocation()
    {
    	super.onSetLocation();
    		
		DrawInformation di = getLocation();
		WidgetWindow w = (WidgetWindow) di.window;
		Rect rect = (Rect) di.location;
		Point pt = rect.getUpperLeft();
	   	// labelWidget2 sits in the lower label rect, with the same mirroring and alignment as the
	   	// first label.
	   	Rect widget_rect=verifyRect(Skin.RECT_FEATURE_LINE_LABEL_2);

		int align=getAlignment();		
		// Any widget from an earlier location is hidden and disposed before the new one is built,
		// so a location change does not leave an old second label behind.
		if(labelWidget2 != null){
			labelWidget2.hide(false);
			labelWidget2.dispose();
		}
		labelWidget2 = new TextWidget(this,w,widget_rect, "", align, 0, Skin.COLOR_LINE_FOREGROUND, Skin.FONT_OVERVIEW);
		labelWidget2.setRelativeLocation(pt);
    }

    protected void itemInitialize() {
        super.itemInitialize();
    }

    /**
     * Handle the onDispose notification.
     */
    protected void itemDispose() {
    	// The lamp goes back to state 1, colour 2 before the widgets are released.
    	LightLineLamp light = new LightLineLamp();
    	light.lightLamp(DeviceLines.getLinePosition(position),1,2);

        super.itemDispose();
        if(labelWidget2 != null){
	    	labelWidget2.hide(false);
	    	labelWidget2.dispose();
	    	labelWidget2 = null;
	    }
	    
   		// When a location is still known, the item area is repainted with the desktop surface,
   		// leaving a blank slot.
   		DrawInformation di = getLocation();
   	    if(di != null) {
	    	WidgetWindow w = (WidgetWindow) di.window;
	    	Rect rect = (Rect) di.location;
	   	    Point pt = rect.getUpperLeft();
	   	    Skin.SURFACE_DESKTOP.render(
	   	    		rect,
	   	    		w.getSurface(),
	   	    		pt,
	   	    		0);
	   	    w.invalidate(rect);
   	    }
   	    multiLabelWidget = false;
   	    proxy = null;
    }
    /**
     * Returns the message queue manager of the proxy, or null if there is no proxy.
     */
	public MessageQueueManager getQueueManager()
	{
	   	if(proxy != null)
	   	{
	   		return proxy.getQueueManager();
	   	}
	   	return null;
	}
	
	public static int getLineIdOfDpark()
	{
		return lineIdOfDpark;
	}
	public static void setLineIdOfDpark(int lineNum)
	{
		lineIdOfDpark = lineNum;
	}
	    
	/**
	 * Returns 1 or 0. Model 2122 always gives 1. Model 4142 flips the reverseUI choice for
	 * positions 3 and up, so with reverseUI false, positions below 3 give 1 and position 4 gives
	 * 0. Other models give 0 only under reverseUI.
	 */
	protected int getAlignment()
	{	
		int i;
		
		if (Skin.SNOOPY_MODEL == 2122 ){
			i = 1;
		}		
		else if (Skin.SNOOPY_MODEL == 4142 ){	
			if ( position < 3 ){
				i = (reverseUI)?0:1;
			}
			else
				i = (reverseUI)?1:0;
		}
		else
			i = (reverseUI)?0:1;
		return i;
	}
	
	/**
	 * Follows the same branches as getAlignment, so the rect is mirrored exactly when getAlignment
	 * returns 0; e.g. model 4142 at position 4 with reverseUI false mirrors it.
	 */
	protected Rect verifyRect(Rect rect){
		if (Skin.SNOOPY_MODEL == 2122 ){
			return rect;
		}		
		else if (Skin.SNOOPY_MODEL == 4142 ){	
			if ( position < 3 ){
				return (reverseUI)?mirrorRect(rect):rect;
			}
			else
				return (reverseUI)?rect:mirrorRect(rect);
		}
		else{
			return (reverseUI)?mirrorRect(rect):rect;
		}
	}
	
	/**
	 * Point form of verifyRect with the same branch choices, passing diff on to mirrorRect.
	 */
	protected Point verifyRect(Point pt, int diff){
		if (Skin.SNOOPY_MODEL == 2122 ){
			return pt;
		}		
		else if (Skin.SNOOPY_MODEL == 4142 ){	
			if ( position < 3 ){
				return (reverseUI)?mirrorRect(pt,diff):pt;
			}
			else
				return (reverseUI)?pt:mirrorRect(pt,diff);
		}
		else{
			return (reverseUI)?mirrorRect(pt,diff):pt;
		}
	}
}
