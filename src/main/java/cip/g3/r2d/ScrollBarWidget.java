/*
 * Draws a vertical scroll bar for a list widget, using a top arrow, a shaft, a selection thumb and
 * a bottom arrow. Each end arrow shows an "end" image when the selection sits at that end of the
 * list, and a "more" image otherwise. The thumb's length depends on the list size and its offset
 * on the selected index. isScrollBarActive decides whether anything beyond the background is
 * drawn. The list widget supplies all state and must be set whenever render or isScrollBarActive
 * runs.
 */
package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Full2ListIF;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

public class ScrollBarWidget extends Widget
{
	Full2ListIF theListWidget;
	Rect topArrowRect ;
	Rect bottonArrowRect ;
	Rect shaftPortionRect ;
	Rect dynPortionRect ;

	Point pBottomArrowUpperLeft ;
	Point pTopArrowUpperLeft ;
	Point pDynPortionUpperLeft ;
	public boolean showPrompt =false ;



	public ScrollBarWidget(Widget2DisplayIF widgetDisplay, WidgetWindow window, Rect rect, BackgroundIF background, Point point,Full2ListIF theListWidget) {
		super(widgetDisplay,window,rect,background,point) ;

		this.theListWidget = theListWidget ;
		topArrowRect = new Rect(Skin.RESOURCE_SCROLL_TOP_MORE.getRect().getX(),
								Skin.RESOURCE_SCROLL_TOP_MORE.getRect().getY(),
								Skin.RESOURCE_SCROLL_TOP_MORE.getRect().getWidth(),
								Skin.RESOURCE_SCROLL_TOP_MORE.getRect().getHeight()) ;
		// The shaft source is chosen by the same model test that render uses to pick the shaft
		// image, so the two places must change together.
		if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			shaftPortionRect = new Rect(Skin.RESOURCE_SCROLL_SHAFT_7811.getRect().getX(),
										Skin.RESOURCE_SCROLL_SHAFT_7811.getRect().getY(),
										Skin.RESOURCE_SCROLL_SHAFT_7811.getRect().getWidth(),
										Skin.RESOURCE_SCROLL_SHAFT_7811.getRect().getHeight()) ;

		}else{
			shaftPortionRect = new Rect(Skin.RESOURCE_SCROLL_SHAFT.getRect().getX(),
										Skin.RESOURCE_SCROLL_SHAFT.getRect().getY(),
										Skin.RESOURCE_SCROLL_SHAFT.getRect().getWidth(),
										Skin.RESOURCE_SCROLL_SHAFT.getRect().getHeight()) ;
		}
		bottonArrowRect = new Rect(Skin.RESOURCE_SCROLL_BOT_MORE.getRect().getX(),
								   Skin.RESOURCE_SCROLL_BOT_MORE.getRect().getY(),
								   Skin.RESOURCE_SCROLL_BOT_MORE.getRect().getWidth(),
								   Skin.RESOURCE_SCROLL_BOT_MORE.getRect().getHeight()) ;

		// The top arrow sits at the widget's origin and the bottom arrow 10 pixels above its
		// bottom edge. The shaft starts 10 pixels below the top.
		pTopArrowUpperLeft = new Point(rect.getX(),rect.getY()) ;
		pBottomArrowUpperLeft = new Point(rect.getX(), rect.getY()+rect.getHeight()-10) ;
		pDynPortionUpperLeft = new Point(rect.getX(), rect.getY()+10) ;
		
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			if(getBackground() == null){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "ScrollBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + " ##Background is null");
			}else if(getBackground().getClass() == Resource.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "ScrollBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource)getBackground()).getName() + "##offset:" + (point != null ? point.toString() : "offset is null"));
			}else if(getBackground().getClass() == Surface.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "ScrollBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Surface rect:" + getBackground().getRect().toString() + "##offset:" + (point != null ? point.toString() : "offset is null"));
			}
		}
	}


	public void render()
	{
		render(true) ;
	}


	public void render(boolean invalidate)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			if(getBackground() == null){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##invalidate:" + invalidate +"##getVisible():"+getVisible()+ " ##Background is null");
			}else if(getBackground().getClass() == Resource.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##invalidate:" + invalidate +"##getVisible():"+getVisible()+ "##(!isScrollBarActive()):"+(!isScrollBarActive())+"##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource)getBackground()).getName());
			}else if(getBackground().getClass() == Surface.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##invalidate:" + invalidate +"##getVisible():"+getVisible()+ "##getVisible():"+getVisible()+ "##(!isScrollBarActive()):"+(!isScrollBarActive())+"##Surface rect:" + getBackground().getRect().toString());
			}
		}

		if(getVisible()){
			super.renderBackground() ;

			// When inactive, only the background is drawn and the method returns early, which also
			// skips the closing debug trace.
			if(!isScrollBarActive()){
				if(invalidate){
					parent.invalidate(this.rect, this.relativeLocation) ;
				}
				return ;
			}

			// Both tests can hold at once. With one entry, both arrows show their end images.
			boolean topEnd = theListWidget.getSelectedEntry()==0;
			boolean bottomEnd = theListWidget.getSelectedEntry()==theListWidget.getListSize()-1;

			if(topEnd){
				Skin.RESOURCE_SCROLL_TOP_END.draw(topArrowRect, parent.getSurface(), pTopArrowUpperLeft, 0);
			}else{
				Skin.RESOURCE_SCROLL_TOP_MORE.draw(topArrowRect, parent.getSurface(), pTopArrowUpperLeft, 0);
			}

			if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				Skin.RESOURCE_SCROLL_SHAFT_7811.draw(shaftPortionRect, parent.getSurface(), pDynPortionUpperLeft, 0) ;
			}else{
				Skin.RESOURCE_SCROLL_SHAFT.draw(shaftPortionRect, parent.getSurface(), pDynPortionUpperLeft, 0) ;
			}

			int listSize = theListWidget.getListSize() ;
			// Two pixels are kept clear at each end of the shaft for the thumb.
			float lengthOfShaft = (float)Skin.SCROLL_BAR_SHAFT_HEIGHT - 4 ;
			float lengthOfSelection = 3 ;
			int realLenghOfSelection ;
			float len  ;
			int listPosition ;
			float iteme;

			// short lists get a proportionally larger selection thumb
			switch(listSize){
				case 2:
					lengthOfSelection = 1.8F ;
					break;
				case 3:
					lengthOfSelection = 2.5F ;
					break;
			}
			// Example with a shaft length of 100 and 10 entries: (int)(3/10*100) = 30. Two entries
			// give (int)(1.8/2*100) = 90.
			realLenghOfSelection = (int)(lengthOfSelection / listSize * lengthOfShaft) ;
			listPosition = theListWidget.getSelectedEntry() + 1 ;
			len = (float)listSize - 1.0F ;
			iteme = (float)listPosition - 1.0F ;
			// Continuing the example, with entry 4 selected: (int)(4/9*(100-30)) = 31. With one
			// entry the division is 0/0, giving NaN, which the int cast turns into 0.
			int off = (int)(iteme / len * (lengthOfShaft - realLenghOfSelection)) ;

			// The 3-pixel minimum is applied after off has been computed, so the travel range is
			// based on the unclamped length. For example, 200 entries give 1 pixel, with a travel
			// of 99, drawn as 3.
			if(realLenghOfSelection < 3) realLenghOfSelection = 3 ;

			Rect rect = new Rect(0, 0, 7, realLenghOfSelection) ;
			// This local shadows the field used for the shaft. The thumb's x is fixed at 7 in a
			// reversed layout, or at SCROLL_BAR_X + 2 otherwise.
			Point pDynPortionUpperLeft = null;
			// For model 6162, when the top arrow is not at y 28, the thumb follows the top arrow
			// 12 pixels below it. Otherwise it starts at a fixed y of 40.
			if(Skin.SNOOPY_MODEL == 6162 && pTopArrowUpperLeft.getY() != 28){
				  pDynPortionUpperLeft = new Point((Skin.isUserInterfaceReversed() ? 5 : Skin.SCROLL_BAR_X) + 2,pTopArrowUpperLeft.getY()+10+2 + off);
			}else{
				 pDynPortionUpperLeft = new Point((Skin.isUserInterfaceReversed() ? 5 : Skin.SCROLL_BAR_X) + 2, 40 + off);
			}
			
			if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
				Skin.RESOURCE_SCROLL_BAR_DYN_7811.draw(rect, parent.getSurface(), pDynPortionUpperLeft, 0) ;
			}else{
				Skin.RESOURCE_SCROLL_BAR_DYN.draw(rect, parent.getSurface(), pDynPortionUpperLeft, 0) ;
			}

			if(bottomEnd){
				Skin.RESOURCE_SCROLL_BOT_END.draw(bottonArrowRect, parent.getSurface(), pBottomArrowUpperLeft, 0);
			}else{
				Skin.RESOURCE_SCROLL_BOT_MORE.draw(bottonArrowRect, parent.getSurface(), pBottomArrowUpperLeft, 0);
			}


			// A local rect shadows the field here, so this.rect is needed to invalidate the whole
			// widget area.
			if(invalidate){
				parent.invalidate(this.rect, this.relativeLocation) ;
			}
		}//end if(getVisible()){


		
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			if(getBackground() == null){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + " ##Background is null");
			}else if(getBackground().getClass() == Resource.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource)getBackground()).getName());
			}else if(getBackground().getClass() == Surface.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Surface rect:" + getBackground().getRect().toString());
			}
		}
		
	}


	public void setListWidget(Full2ListIF theListWidget)
	{
		this.theListWidget = theListWidget ;
	}

	/**
	 * Active when entries lie below the visible range or above it. Example: with 5 entries,
	 * lastDisplayed 4 fully on screen and firstFullyDisplayed 0, both tests fail and the bar is
	 * inactive.
	 */
	public boolean isScrollBarActive()
	{
		//if there are more item below, then the bottom down arrow shoud show.
		boolean bActiveDown = !(theListWidget.getLastDisplayed() >= (theListWidget.getListSize()-1) &&
			!theListWidget.isLastDisplayedOffScreen()) ;
		//if there are more item above, then the top up arrow shoud show.
		boolean bActiveUp = theListWidget.getFirstFullyDisplayed() > 0 ;
		// An empty list is never active, even though the two tests above are already evaluated.
		if(theListWidget.getListSize() == 0){
			return false;
        }
		// In this layout, scroll position is ignored: the bar is active only for lists of 3 or
		// more entries.
		if(Skin.SNOOPY_MODEL == 6162 && pTopArrowUpperLeft.getY() != 28){
			if(theListWidget.getListSize() >= 3) 
				return true;
			else
				return false;
		}

		return bActiveDown || bActiveUp ;
	}

	public void dispose()
	{
		if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "dispose()", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null"));
		}
		// Once this reference is cleared, render and isScrollBarActive cannot run until
		// setListWidget supplies a list again.
		theListWidget = null ;
		super.dispose() ;
	}
	public Full2ListIF getListWidget() {
		return theListWidget;
	}


}
