/*
 * Covers a rectangular screen area that draws nothing itself but receives selector (touch) events
 * through a proxy on its display's queue manager. It forwards down, up, move and release to the
 * TouchWidget2DisplayIF given at construction. getSelectorProxy() creates the proxy on its first
 * call, and dispose() removes it from the queue manager.
 */
package cip.g3.r2d;

import static cip.callui.TraceDefaults.checkLevel;
import static cip.callui.TraceDefaults.traceInterface;

import cip.logger.Level;
import cip.sys.MessageQueueManager;

/**
 * A widget covering a touch area; selector events on it are forwarded to its
 * TouchWidget2DisplayIF.
 */
public class TouchWidget extends Widget implements SelectorIF,
        ISelectorListener
{
    /**
     * Line width in pixels for renderOutline().
     */
    private final static int RECT_LINE_WIDTH = 1;
    private ISelectorListener.Proxy selectorProxy;
    /**
     * Kept as the narrower interface type so that the selector callbacks can forward to it and the
     * queue manager can be reached.
     */
    private TouchWidget2DisplayIF touchDisplay;

    /**
     * Builds a new TouchWidget.
     */
    public TouchWidget(TouchWidget2DisplayIF wdif, WidgetWindow pw,
                       Rect rect, Point offset)
    {
        // No background is passed; the trace below reports whatever background the base widget
        // ends up with.
        super(wdif, pw, rect, null, offset);
        this.touchDisplay = wdif;
		if (checkLevel(Level.DEBUG))
		{
			if (getBackground() == null)
			{
				traceInterface.debug(getClass().getName(), "TouchWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ " ##Background is null");

			}
			else if (getBackground().getClass() == Resource.class)
			{
				traceInterface.debug(getClass().getName(), "TouchWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ "##Resource rect:" + getBackground().getRect().toString()
						+ "##Background's resourceName:" + ((Resource)getBackground()).getName()
						+ "##offset:" + (offset != null ? offset.toString() : "offset is null"));
			
			}
			else if (getBackground().getClass() == cip.g3.r2d.Surface.class)
			{
				traceInterface.debug(getClass().getName(), "TouchWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ "##Surface rect:" + getBackground().getRect().toString()
						+ "##offset:" + (offset != null ? offset.toString() : "offset is null"));

			}
		}

    }

    /**
     * A touch area draws nothing.
     */
    public void render(boolean flush)
    {
    }

    /**
     * Draws a black outline around the touch area and invalidates it when
     * flush is set.
     */
    public void renderOutline(boolean flush)
    {
        // The outline is drawn on the parent's surface; the trailing 0 is passed through as the
        // last argument of drawRect().
        parent.getSurface().drawRect(rect, relativeLocation,
                PaletteEntry.BLACK, RECT_LINE_WIDTH,
                0);

        if (flush)
        {
            parent.invalidate(rect, relativeLocation);
        }
    }

    public void render()
    {
    }

    /**
     * allows setting the touch area if you want
     */
    public void setRect(Rect rectparm) {
        // Replaces the rectangle directly, with no redraw or invalidation, so the new area applies
        // to later events and outlines.
        this.rect = rectparm;
    }

    /**
     * Get the Selector Proxy
     */
    public ISelectorListener.Proxy getSelectorProxy()
    {
        // Created lazily and cached. If the display has no queue manager this returns null, and a
        // later call tries again.
        if (this.selectorProxy == null)
        {
            MessageQueueManager mgr = touchDisplay.getQueueManager();
            if (mgr != null)
            {
                this.selectorProxy =
                        (ISelectorListener.Proxy) mgr
                                .createProxy(new ISelectorListener.Dispatcher(
                                                this), ISelectorListener.FAMILY);
            }
        }

        return this.selectorProxy;
    }

    public void dispose()
    {
		if (checkLevel(Level.DEBUG))
		{
			traceInterface.debug(getClass().getName(), "dispose()",
					"##[UI window]##begin##"  
					+ (getRect() != null ? getRect().toString() : "rect is null")
					+ "(selectorProxy != null):" + (selectorProxy != null ? "true" : "false"));
		}
        // Only a proxy that was actually created is removed from the queue manager.
        if (selectorProxy != null)
        {
            touchDisplay.getQueueManager().removeProxy(selectorProxy);
        }
        super.dispose();
    }
    
	/**
	 * Each selector callback forwards to the display interface; the selector id is not passed on.
	 */
	public void selectorDown(int selectorId, Point pt)
	{
		touchDisplay.down(pt);
	}
	
	public void selectorUp(int selectorId, Point pt)
	{
		touchDisplay.up(pt);
	}
	
	public void selectorMoved(Point pt)
	{
		touchDisplay.moved(pt);
	}
	
	public void selectorReleased()
	{
		touchDisplay.released();
	}
	

}
