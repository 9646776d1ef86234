/*
 * Full-screen view that shows a feature's text value in a box three lines tall, with pattern
 * matching off while the view is open or shown and back on when it is hidden, closed or disposed.
 * fullOpen must run first, because it obtains the pattern service that fullHide, fullShow,
 * fullClose and fullDispose call. The text widget is built lazily by the first drawContent, and
 * setFullData stores new text and pushes it into the box once that exists. Key handlers do nothing
 * and touch is not supported.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PatternIF;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.sys.SystemManager;

public class ExtTextFullDisplay
extends FireboxFullDisplay {
	
	private String value = "";

	private String title = "";

	private TextWidget newValue;
	
	/**
	 * Guards the lazily built newValue widget; fullDispose clears it so the next drawContent
	 * rebuilds the box.
	 */
	private boolean editFullInitialized = false;
	private BackgroundIF myResource;
	private PatternIF patternManager;
	private boolean reverseUI = false;
	protected boolean showTitle(){
		return true;
	}
	protected boolean showIcon(){
		return true;
	}
	protected void drawBackground(){
		if (showTitle()){
			fullDisplayResource.render(windowSurface,  Point.ORIGIN);
		}else{
			backGroundResource.render(windowSurface,Point.ORIGIN);
		}
		
		window.invalidate();
	}
	
	public ExtTextFullDisplay(
		DrawFactoryIF drawFactory,
		Feature feature) {
			super(drawFactory,feature);
			reverseUI = Skin.isUserInterfaceReversed();
	}
	
	public void drawContent () {
		// The box is built on the first draw, using whatever value setFullData has stored so far.
		if (!editFullInitialized) privateInit();
		
		newValue.show();
		newValue.render(false);
		window.invalidate();
	}
	public void setFullData (Object data) {
		
		// The data must be a FullDisplayModelInformation. A box already built takes the new text.
		value = ((FullDisplayModelInformation)data).getValue();
		if (editFullInitialized) newValue.setText(value);
		
		title = getTitle();
		setTitleIconBackground(myResource);
	}
	
	protected void fullInitialize(){
		
	}
	
	private void privateInit () {
		Rect drawRow;
		// With a title shown, the box starts one title height down; otherwise it starts at the
		// window's client rectangle.
		if (showTitle()) {
		    myResource = fullDisplayResource;
		    drawRow = new Rect (Skin.RECT_MODE_TITLE);
		    drawRow.setY (drawRow.getHeight ());
		}else{
		    myResource = backGroundResource;
		    drawRow = new Rect(window.getClientRect());
		}
		
		// Draw input box according to system reversed skin.
		drawRow.setX(1);
		// The box sits 1 pixel from the left and 2 pixels below the chosen row.
		drawRow.setY (drawRow.getY() + 2);
		Rect rowRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), drawRow.getUpperLeft());
		// The height is the checked rectangle's height plus twice the raw skin height, so a
		// 20-high text rectangle becomes 60.
		rowRect.setHeight(rowRect.getHeight()+Skin.RECT_MODE_TEXT.getHeight()*2); // room for two more lines
		Skin.showGraficPara("EditFullDisplay editRect",rowRect);
		newValue =
		new TextWidget (
		    this,
		    window,
		    rowRect,
		    value,
		    reverseUI ? 0 : 1,
		    0,
		    PaletteEntry.BLACK,
		    Skin.FONT_TEXT);
		newValue.setBackground(myResource);
		newValue.hide(false);
	    	editFullInitialized = true;
	}
	/**
	 * Restores pattern matching only when the box exists.
	 */
	protected void fullDispose	(){
		if(editFullInitialized){
			patternManager.patternMatch(true);
			newValue.dispose();
			editFullInitialized = false;
		}
			
	}
	protected void fullOpen (){
		theComponent.set(this);
		// Keypad and navigation events are turned on here and off in fullClose, while feature
		// events stay on after close.
		theComponent.receiveKeypadEvents(true);
		theComponent.receiveNavigationEvents(true);
		theComponent.receiveFeatureEvents(true);
		patternManager = 
			(PatternIF)SystemManager
				.getService(PatternIF.class)
				.getInterface(PatternIF.class);
		patternManager.patternMatch(false);		
	}
	protected void fullClose	(){
		theComponent.receiveKeypadEvents(false);
		theComponent.receiveNavigationEvents(false);
		patternManager.patternMatch(true);
	}
	protected boolean showList(){
		return false;
	}
	protected void fullHide(){
		if(editFullInitialized){
			newValue.hide(false);
		}
		// Pattern matching is restored on hide even when the box was never built.
		patternManager.patternMatch(true);
	}
	
	protected void fullShow(){
		patternManager.patternMatch(false);
	}

	public void processKeyDown (KeypadKey key){
	}
	public void processKeyUp (KeypadKey key){
	}

	/** Return true when edit box is full.
	 */
	public boolean hasMaxChars (){ return false; }

	/** If you do not support touch input
	 * You can leave this component out or overide with false.
	 */
	public boolean supportsTouch(){return false;}
}
