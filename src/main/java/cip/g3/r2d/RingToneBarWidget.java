/*
 * Draws a ring-tone progress bar: a fixed shaft image plus a dynamic image whose width is
 * current/max of its full width, and which grows from the right edge in a reversed layout.
 * startRender draws at once and starts a timer that is delivered through a queue-manager proxy.
 * Each timerFired call adds one step and redraws until current passes max, then the timer is
 * cancelled. stopRender and dispose cancel the timer and remove the proxy. stopRender also resets
 * current to 0 and hides the widget.
 */
package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.RingToneWidget2DisplayIF;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

public class RingToneBarWidget extends Widget implements ITimerListener
{
	public static int DEFAULT_MAX = 2 ;
	public static long DEFAULT_INTERVAL = 1000 ;

	private int max = DEFAULT_MAX ;
	/**
	 * Kept between 0 and max. setCurrent only accepts values below max, while timerFired can raise
	 * it to exactly max, which draws the full bar.
	 */
	private int current = 0 ;

	private Rect shaftPortionRect ;
	private Rect dynPortionRect ;
	private Point pUpperLeft ;

	/**
	 * Created once by startRender and reused across restarts. It is removed and set back to null
	 * only by stopRender or dispose.
	 */
	private ITimerListener.Proxy timerProxy = null ;
	private Timer currentTimer = null ;
	private long timeInterval = DEFAULT_INTERVAL ;
	/**
	 * Set by startRender and cleared only by stopRender, so it stays true after the timer has run
	 * out on its own.
	 */
	private boolean isRendering = false ;

	public RingToneBarWidget(RingToneWidget2DisplayIF ringToneDisplay, WidgetWindow window, Rect rect, BackgroundIF background, Point point)
	{
		super(ringToneDisplay, window, rect, background, point) ;

		// The skin rectangles are copied into new Rect objects, so the skin's own Rect instances
		// are not shared with this widget.
		shaftPortionRect = new Rect(Skin.RESOURCE_RINGTONE_BAR_SHAFT.getRect().getX(),
									Skin.RESOURCE_RINGTONE_BAR_SHAFT.getRect().getY(),
									Skin.RESOURCE_RINGTONE_BAR_SHAFT.getRect().getWidth(),
									Skin.RESOURCE_RINGTONE_BAR_SHAFT.getRect().getHeight()) ;
		dynPortionRect = new Rect(Skin.RESOURCE_RINGTONE_BAR_DYN.getRect().getX(),
								  Skin.RESOURCE_RINGTONE_BAR_DYN.getRect().getY(),
								  Skin.RESOURCE_RINGTONE_BAR_DYN.getRect().getWidth(),
								  Skin.RESOURCE_RINGTONE_BAR_DYN.getRect().getHeight()) ;
		pUpperLeft = new Point(rect.getUpperLeft(), point) ;
		
		current = 0 ;
		
		// Traces only when DEBUG is enabled, so none of these strings are built otherwise.
		// Backgrounds are matched by exact class, so a subclass of Resource or Surface logs
		// nothing.
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			if(getBackground() == null){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "RingToneBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + " ##Background is null");
			}else if(getBackground().getClass() == Resource.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "RingToneBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource)getBackground()).getName() + "##offset:" + (point != null ? point.toString() : "offset is null"));
			}else if(getBackground().getClass() == Surface.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "RingToneBarWidget()", "##[UI window]##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##Surface rect:" + getBackground().getRect().toString() + "##offset:" + (point != null ? point.toString() : "offset is null"));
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
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##invalidate:" + invalidate +"##getVisible():"+getVisible()+ "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource)getBackground()).getName());
			}else if(getBackground().getClass() == Surface.class){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") + "##invalidate:" + invalidate +"##getVisible():"+getVisible()+ "##getVisible():"+getVisible()+ "##Surface rect:" + getBackground().getRect().toString());
			}
		}

		if(getVisible()){
			super.renderBackground() ;

			// The position is recomputed on every render because the reversed-layout branch below
			// shifts x. Without this, the shift would build up across frames.
			pUpperLeft.x = rect.getX() + relativeLocation.getX() ;
			pUpperLeft.y = rect.getY() + relativeLocation.getY() ;
			Skin.RESOURCE_RINGTONE_BAR_SHAFT.draw(shaftPortionRect, parent.getSurface(), pUpperLeft, 0) ;

			float dynWidth = (float)dynPortionRect.getWidth() ;
			// Example: with max 2 and a dynamic width of 60, current 1 gives (int)(0.5*60) = 30
			// pixels.
			int dynDrawWidth = (int)(current / (float)max * dynWidth) ;
			// This local shadows the rect field, which is why the invalidate call below uses
			// this.rect.
			Rect rect = new Rect(dynPortionRect.getX(), dynPortionRect.getY(),
								 dynDrawWidth, dynPortionRect.getHeight()) ;
			// in a reversed layout the bar grows from the right edge
			if(Skin.isUserInterfaceReversed() && current < max){
				// With a width of 60 and 30 pixels drawn, x moves 30 to the right so the bar's
				// right edge stays fixed. At current == max no shift is needed.
				pUpperLeft.x = (int)(pUpperLeft.x + (dynWidth - dynDrawWidth)) ;
			}
			Skin.RESOURCE_RINGTONE_BAR_DYN.draw(rect, parent.getSurface(), pUpperLeft, 0) ;

			if(invalidate){
				// Callers that batch several draws can pass false and invalidate the region
				// themselves.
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

	public void setMax(int max)
	{
		// Values below 1 fall back to DEFAULT_MAX, which keeps max at 1 or more so the division in
		// render never divides by zero.
		if(max < 1){
			this.max = DEFAULT_MAX ;
		}else{
			this.max = max ;
		}
	}

	public int getMax()
	{
		return max ;
	}

	public void setTimeInterval(long time_interval)
	{
		// Values below 1 fall back to DEFAULT_INTERVAL. A new value only takes effect at the next
		// startRender.
		if(time_interval < 1){
			timeInterval = DEFAULT_INTERVAL ;
		}else{
			timeInterval = time_interval ;
		}
	}

	public long getTimeInterval()
	{
		return timeInterval ;
	}

	public void setCurrent(int current)
	{
		// Out-of-range values, including max itself, are silently ignored and the old value is
		// kept.
		if(current >= 0 && current < max){
			this.current = current ;
		}
	}

	public int getCurrent()
	{
		return current ;
	}

	public void startRender()
	{
		isRendering = true ;
		// Draws the current state at once, so the first frame does not wait one interval.
		render() ;

		if(timerProxy == null){
			timerProxy = (ITimerListener.Proxy)display.getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY) ;
		}

		if(currentTimer == null){
			// The max+1 argument matches timerFired: starting from 0, firings 1 to max each grow
			// the bar, and firing max+1 clamps the value and cancels the timer.
			currentTimer = new Timer(timerProxy, timeInterval, max+1, "RingToneBar start") ;
			currentTimer.disableCancelCallBack() ;
		}else{
			// A timer that is still live is retimed instead of being recreated. current is not
			// reset here, so a restart continues from the present value.
			currentTimer.setInterval(timeInterval, max+1) ;
		}
	}


	public void stopRender()
	{
		// The timer is cancelled before its proxy is removed.
		if(currentTimer != null){
			currentTimer.cancel() ;
			currentTimer = null ;
		}

		if(display.getQueueManager() != null && timerProxy != null){
			display.getQueueManager().removeProxy(timerProxy) ;
			timerProxy = null ;
		}


		// current is reset so the next startRender begins from an empty bar. The area is then
		// hidden and the parent invalidated so the bar disappears from the screen.
		current = 0 ;
		hide(false) ;
		parent.invalidate(rect, relativeLocation) ;
		isRendering = false ;
	}

	public void dispose()
	{
		if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "dispose()", "##[UI window]##begin##" + (this.getRect()!= null ? this.getRect().toString(): "rect is null") +"(currentTimer != null):"+(currentTimer != null)+"(timerProxy != null):"+(timerProxy != null)+"(display.getQueueManager() != null):"+(display.getQueueManager() != null));
		}		
		// The parent's dispose runs first, then the timer and proxy are released as in stopRender.
		// Unlike stopRender, current and isRendering are left unchanged.
		super.dispose() ;

		if(currentTimer != null){
			currentTimer.cancel() ;
			currentTimer = null ;
		}

		if(display.getQueueManager() != null && timerProxy != null){
			display.getQueueManager().removeProxy(timerProxy) ;
			timerProxy = null ;
		}
	}

	public void timerCanceled(Timer timer)
	{
	}


	public void timerFired(Timer timer)
	{
		// Example with max 2: the value goes 1, then 2, and each step redraws. On the third firing
		// it becomes 3, is clamped back to 2 without a redraw, and the timer is dropped so a later
		// startRender builds a new one.
		++current ;
		if(current > max){
			current = max ;
			if(currentTimer != null){
				currentTimer.cancel() ;
				currentTimer = null ;
			}
		}else{
			render() ;
		}
	}


	public boolean isRendering()
	{
		return isRendering ;
	}

}
