/*
 * Full-screen menu display for the call list that installs its own list widget, hides the title
 * and draws a background with an optional title bar image. The list starts 14 rows down and leaves
 * 11 pixels at the right and 12 at the bottom of the client area.
 */
package cip.callui.model7861;

import cip.app.Feature;
import cip.callui.market.MyListWidget7861;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.go4.MenuFullDisplay;

public class CallList7861FullDisplay extends MenuFullDisplay{

	public  CallList7861FullDisplay(DrawFactoryIF dfif, Feature feature){
		super(dfif,feature);
		theWidget = new MyListWidget7861(this);
	}

	protected boolean showTitle() {
		return false;
	}
	protected void drawBackground() {
		backGroundResource.render(windowSurface, Point.ORIGIN);
		if(fullDisplayResource != null)
			fullDisplayResource.render(Skin.RECT_LINE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
	}

	protected void fullInitialize()
	{
		setTitleRect(verifyRect(Skin.RECT_LINE_TITLE));
	}

	protected Rect getStartingLocation()
	{
		return verifyRect(new Rect(0, 14, window.getClientRect().getWidth()-11, window.getClientRect().getHeight()-14-11-1));
	}
	public  int SCROLL_BAR_Y_7861_List_Shift()
	{
		return 28;
	}

}
