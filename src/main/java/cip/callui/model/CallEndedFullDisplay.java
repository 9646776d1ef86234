/*
 * Draws the call-ended screen for one line. fullInitialize creates two text labels and an animated
 * line icon in the draw information's window. drawContent then positions them, sets the line label
 * and a fixed second phrase, renders them, invalidates the window and turns the volume-bar
 * property state off. Positions and alignment are mirrored horizontally depending on reverseUI,
 * Skin.SNOOPY_MODEL and the line instance from CallEnded.MyData. The window reference is static,
 * so all instances share it.
 */
package cip.callui.model;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.msui.VolumebarProperty;
import cip.sys.SystemManager;

public class CallEndedFullDisplay extends FireboxFullDisplay {
    protected TextWidget lineLabelWidget = null;
    protected TextWidget lineLabelWidget2 = null;

    protected AnimatedGraphicWidget lineIconAGW = null;

    /**
     * Static, so it holds the window from whichever instance last ran fullInitialize.
     */
    private static WidgetWindow lineWindow;

    public CallEndedFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }
    
    protected void drawContent() {
        // With no draw information or no label, nothing is drawn and the volume-bar state is left
        // unchanged.
        if ((getDrawInformation() == null) || (getLabel() == null)) {
            return;
        }

        // Positions are recomputed on every draw, so the current reverseUI value and line instance
        // are always applied.
        setWidgetCoordinate();
        // Fills the window white to clear earlier content before the widgets are rendered again.
        lineWindow.getSurface().fill(PaletteEntry.WHITE);
        lineLabelWidget.setText(getLabel());
        lineLabelWidget2.setText(PhraseTags.getPhraseText(1424));
        lineIconAGW.show();
        lineLabelWidget.show();
        lineLabelWidget2.show();
        
        lineIconAGW.render(false);
        lineLabelWidget.render(false);
        lineLabelWidget2.render(false);
        
        // The window is invalidated once, after all three widgets have been rendered.
        lineWindow.invalidate();
        VolumebarProperty volumeProperty = 
            (VolumebarProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.volumebar");
        // The volume-bar property state is set to false on every successful draw.
        volumeProperty.setState(false);
    }

    protected void fullOpen() {
    }
 
    protected void setWidgetCoordinate() {
        // Model 6162 keeps the window where it is. The other two branches move it to
        // Skin.getLineLocations()[lineInstance - 1] and then do the same widget steps. That index
        // makes the line instance 1-based, so instance 1 uses entry 0, and instance 0 would fall
        // outside the array.
        if (Skin.SNOOPY_MODEL == 6162) {
            // the line window location is not changed for this model
            lineLabelWidget.setHorizontalAlignment(getAlignment());
            lineLabelWidget.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE1));
            lineLabelWidget2.setHorizontalAlignment(getAlignment());
            lineLabelWidget2.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE2));
            lineIconAGW.setPoint(verifyRect(Skin.LINE_ICON, lineIconAGW.getRect().getWidth()));
        }
        else if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
            Rect lineWindowLocation = Skin.getLineLocations()[getLineInstance() - 1];
            lineWindow.setRect(lineWindowLocation);

            lineLabelWidget.setHorizontalAlignment(getAlignment());
            lineLabelWidget.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE1));
            lineLabelWidget2.setHorizontalAlignment(getAlignment());
            lineLabelWidget2.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE2));
            lineIconAGW.setPoint(verifyRect(Skin.LINE_ICON, lineIconAGW.getRect().getWidth()));
        }
        else {
            Rect lineWindowLocation = Skin.getLineLocations()[getLineInstance() - 1];
            lineWindow.setRect(lineWindowLocation);

            lineLabelWidget.setHorizontalAlignment(getAlignment());
            lineLabelWidget.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE1));
            lineLabelWidget2.setHorizontalAlignment(getAlignment());
            lineLabelWidget2.setRect(verifyRect(Skin.RECT_CALL_END_LEFT_LINE2));
            lineIconAGW.setPoint(verifyRect(Skin.LINE_ICON, lineIconAGW.getRect().getWidth()));
        }
        
    }
    
    /**
     * The null checks cover the cases where fullInitialize returned early or fullDispose has
     * already cleared the widgets.
     */
    protected void fullClose() {
		if (lineLabelWidget != null)
			lineLabelWidget.hide(false);
		if (lineLabelWidget2 != null)
			lineLabelWidget2.hide(false);
        if (lineIconAGW != null)
            lineIconAGW.hide(false);
    }

    protected void fullHide() {
		if (lineLabelWidget != null)
			lineLabelWidget.hide(false);
		if (lineLabelWidget2 != null)
			lineLabelWidget2.hide(false);
        if (lineIconAGW != null)
            lineIconAGW.hide(false);
    }
    
    protected void fullShow() {
    }

    protected void fullInitialize() {
        if (getDrawInformation() == null) {
            return;
        }
		
        // The draw information's window must be a WidgetWindow, or this cast throws.
        lineWindow = ((WidgetWindow) getDrawInformation().window);
        
        lineLabelWidget = new TextWidget(this,
        						lineWindow,
        						// This is for default case, will get setWidgetCoordinates called
        						Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE, 
        						"", 
        						1, 
        						2,
        						Skin.COLOR_LINE_FOREGROUND, Skin.FONT_OVERVIEW);
        
        // Adds the default ellipsis flag so that an over-long line label is cut off instead of
        // overflowing.
        lineLabelWidget.addTextFlags(R2d.getDefaultEllipsis());
        
        // Starts with the same phrase that drawContent sets again on each draw.
        lineLabelWidget2 = new TextWidget(this,
				lineWindow,
				// This is for default case, will get setWidgetCoordinates called
				Skin.RECT_LINE_SECOND_LABEL, 
				PhraseTags.getPhraseText(1424), 
				1, 
				2,
				Skin.COLOR_LINE_FOREGROUND, Skin.FONT_OVERVIEW);
		
		lineLabelWidget2.addTextFlags(R2d.getDefaultEllipsis());
        
        lineIconAGW = new AnimatedGraphicWidget(this, lineWindow, 
            Skin.LINE_ICON, Skin.AG_ONHOOK_PRIMARY, 
            Skin.SURFACE_DESKTOP, 0);
        lineIconAGW.setBackgroundRelative(true);
    }

    /**
     * Each widget is hidden, disposed and set to null, so later calls to fullClose or fullHide
     * skip it.
     */
    protected void fullDispose() {
		if (lineLabelWidget != null)
		{
			lineLabelWidget.hide(true);
			lineLabelWidget.dispose();
			lineLabelWidget = null;
		}
		if (lineLabelWidget2 != null)
		{
			lineLabelWidget2.hide(true);
			lineLabelWidget2.dispose();
			lineLabelWidget2 = null;
		}
        if (lineIconAGW != null) {
        	lineIconAGW.hide(true);
            lineIconAGW.dispose();
            lineIconAGW = null;
        }
    }

    protected void setFullData(Object data) {
    }

    /**
     * The feature data must be a CallEnded.MyData; getLineInstance and getLabel cast it.
     */
    protected Object getData() {
        return getFeature().getData();
    }
 
    protected int getLineInstance() {
        return ((CallEnded.MyData)getData()).lineInstance;
    }
 
    public String getLabel() {
        return ((CallEnded.MyData)getData()).lineLabel;
    }
    
    /**
     * Mirrors only the x coordinate with Skin.mirrorX, using the item width and the width of
     * Skin.RECT_LINE_WINDOW; y is unchanged.
     */
    protected Point mirrorRect(Point origin, int width)
    {
    	int space;
    	
        space = Skin.RECT_LINE_WINDOW.getWidth();
        
        int source_x = Skin.mirrorX(origin.getX(), width, space, 0);

        return new Point(source_x, origin.getY());
    }
    
    /**
     * Same mirroring as for a point, keeping the rectangle's y, width and height.
     */
    protected Rect mirrorRect(Rect rect)
    {
    	int space;
    	
        space = Skin.RECT_LINE_WINDOW.getWidth();
        
        int source_x = Skin.mirrorX(rect.getX(), rect.getWidth(), space, 0);

        Rect mirror = new Rect(source_x, rect.getY(), rect.getWidth(), rect.getHeight());
        return mirror;
    }
     
    protected Rect verifyRect(Rect rect)
    {
    	if(Skin.SNOOPY_MODEL == 2122)
    	{
       		return rect;
    	}
    	else if(Skin.SNOOPY_MODEL == 4142)
    	{
    		if(getLineInstance() < 3)
    		{
    			return reverseUI ? mirrorRect(rect) : rect;
    		}
    		else
    		{
    			return reverseUI ? rect : mirrorRect(rect);
    		}
    	}
    	else
    	{
    		return reverseUI ? mirrorRect(rect) : rect;
    	}
    }
    
    /**
     * Applies the same mirroring rules as the rectangle version, to a point whose item width is
     * given.
     */
    protected Point verifyRect(Point point, int width)
    {
    	if(Skin.SNOOPY_MODEL == 2122)
    	{
       		return point;
    	}
    	else if(Skin.SNOOPY_MODEL == 4142)
    	{
    		if(getLineInstance() < 3)
    		{
    			return reverseUI ? mirrorRect(point, width) : point;
    		}
    		else
    		{
    			return reverseUI ? point : mirrorRect(point, width);
    		}
    	}
    	else
    	{
    		return reverseUI ? mirrorRect(point, width) : point;
    	}
    }
    
    /**
     * Returns 0 exactly where verifyRect mirrors and 1 elsewhere, so alignment follows the same
     * model, line and reverseUI rules.
     */
    protected int getAlignment()
    {
    	if(Skin.SNOOPY_MODEL == 2122)
    	{
       		return 1;
    	}
    	else if(Skin.SNOOPY_MODEL == 4142)
    	{
    		if(getLineInstance() < 3)
    		{
    			return reverseUI ? 0 : 1;
    		}
    		else
    		{
    			return reverseUI ? 1 : 0;
    		}
    	}
    	else
    	{
    		return reverseUI ? 0 : 1;
    	}
    }
}
