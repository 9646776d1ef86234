/*
 * Draws a full-screen toast with one text line and an optional row of animated icons.
 * fullInitialize must run before drawContent, since it builds the text widget and one icon widget
 * per entry in toastAnimatedGraphic. drawContent paints a black rectangle over the window bounds,
 * then renders the text and icons on top. Show, hide and dispose only show or hide the window.
 */
package cip.callui.model7861;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.Surface;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;

/**
 * Full display class "MissedCallVM"
 * 

 */

public class MissedVMFullDisplay extends FireboxFullDisplay {
	
	
	private Surface windowSurface;
	private TextWidget text = null;
	private AnimatedGraphicWidget[] icon = null;
	/**
	 * drawContent shows a fixed fallback text while this is still the empty literal.
	 */
	private String toastTitle = "";
	private String toastContent = "";
	private Feature[] toastDynamicFeatures = null;
	private AnimatedGraphic[] toastAnimatedGraphic = null;

    /**
     * Constructor
     */
	public MissedVMFullDisplay(DrawFactoryIF drawFactory,Feature feature) {
		super(drawFactory,feature);
	}
	
	public void setFullData(Object o){
	}

    /**
     * draw the display
     */
	public void drawContent() {
		Rect bounds = (Rect)getDrawInformation().location;
		windowSurface = window.getSurface();
		// Covers the area from the origin to the bounds' width and height before the widgets
		// render over it.
		windowSurface.drawRect(new Rect(0, 0, bounds.getWidth(), bounds.getHeight()),new Point(0,0), PaletteEntry.BLACK,
				  4, 0);
		if(toastContent != ""){
			text.setText(toastContent);
		}
		else {
			text.setText("Missed VM Testing");
		}
		text.render(false);
		if(icon != null) {
			// Bounded by the graphics array, which also set the icon array's length in
			// fullInitialize.
			for(int i = 0; i < toastAnimatedGraphic.length ; i++){
				
				icon[i].render(false);
			}
		}
		WiDebug.log(this," Missed VM Testing ");
		WiDebug.log(this," text = "+text.getText());
		WiDebug.log(this," toast width = "+bounds.getWidth());
		WiDebug.log(this," toast Height = "+bounds.getHeight());
	}

	
    /**
     * initialize the display widgets
     */
	protected void fullInitialize() {
      // get x, y, length,height for the line title
      DrawInformation drawInformation = getDrawInformation();
	  Rect bounds = (Rect)drawInformation.location;
	  
	  // The text has a fixed rectangle, and every icon below is placed at the same point (3,3).
	  text = new TextWidget(this,(WidgetWindow)drawInformation.window,new Rect(25,5,270,23),toastContent, 1, 0,Skin.COLOR_LINE_FOREGROUND,Skin.FONT_OVERVIEW);
	  if(toastAnimatedGraphic != null) {
		  icon = new AnimatedGraphicWidget[toastAnimatedGraphic.length];
		  for(int i = 0; i < toastAnimatedGraphic.length ; i++){
				
			  icon[i] = new AnimatedGraphicWidget(this,(WidgetWindow)drawInformation.window,new Point(3,3),toastAnimatedGraphic[i],Skin.SURFACE_DESKTOP, 0);
				
		  }
	  }
	  
  }

	/**
	 * do disposing
	 */
	protected void fullDispose() {
    	// Disposing only hides the window; the widgets are kept.
    	window.hide();
	}

	protected void fullOpen() {}
 	protected void fullClose() {}
	protected void fullHide() {
    	window.hide();
	}
	protected void fullShow() {
    	window.show(true);
	}

}
