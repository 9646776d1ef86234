/*
 * Keeps an integer clamped between a minimum and a maximum and draws it as one image whose file
 * name is the value padded to two digits. render first whitens a fixed area of the parent surface.
 * When the widget is visible, render then builds the image descriptor for the current value and
 * draws it at the skin's bar position, using a mirrored X and draw mode when the interface is
 * reversed. The setters change only the numbers, so a caller must render afterwards to show the
 * change.
 */
package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.go4.GraphicAreaIF;
import cip.go4.GraphicDescFactory;
import cip.logger.Level;

public class GraphicBarWidget extends Widget
{
    /**
     * All three start at 0; the constructor seeds max and current before calling the setters.
     */
    private int                    min           = 0;
    private int                    max           = 0;
    private int                    current       = 0;
    /**
     * image, image_x and image_y hold what the last visible render drew and are replaced on each
     * visible render.
     */
    private Resource               image;
    private int                    image_x;
    private int                    image_y;

    /**
     * Stays null until the first visible render.
     */
    private GraphicAreaIF.GraphicDesc data          = null;

    public GraphicBarWidget(Widget2DisplayIF parent, WidgetWindow owner, Rect rect, BackgroundIF background,
            Point location, int min, int max, int current)
    {

        super(parent, owner, rect, background, location);

        // Order matters. max and current are seeded with the requested max so that setMin
        // compares against it rather than 0. Arguments (1, 15, 5) yield min 1, max 15, current 5.
        this.max = max;
        this.current = max;
        // A min above max falls back to current. Arguments (20, 15, 5) end with min 15, max 15 and
        // current 15.
        setMin(min);
        setMax(max);

        setValue(current);
        
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
            	if (getBackground() == null)
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"GraphicBarWidget()",
                    								   "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null") 
                    									+ " ##Background is null");
                }
                else 
                {
                	if (getBackground().getClass() == Resource.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"GraphicBarWidget()",
								   "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null") 
									+ "##Resource rect:" + getBackground().getRect().toString() 
									+ "##Background's resourceName:" + ((Resource)getBackground()).getName());
                		
                	}
                	else if (getBackground().getClass() == Surface.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"GraphicBarWidget()",
								   "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null") 
									+ "##Surface rect:" + ((Surface)getBackground()).getRect().toString());
                	}
                }
            }
        }
    }

    /**
     * The path is Skin.IMAGE_VOLUME_BASE + current padded to two digits + ".png", so 5 gives
     * "05.png" and 12 gives "12.png". Each call returns a new descriptor, with the mirrored X
     * position when the interface is reversed.
     */
    private GraphicAreaIF.GraphicDesc getGraphicData()
    {
        String base = "";
        if (current < 10)
            base = "0" + current;
        else
            base += current;

        base += ".png";

        base = Skin.IMAGE_VOLUME_BASE + base;

        return new GraphicAreaIF.GraphicDesc (Skin.isUserInterfaceReversed() ? Skin.VOLUME_BAR_XPOS_MIRROR : Skin.VOLUME_BAR_XPOS, Skin.VOLUME_BAR_YPOS,
                                                             GraphicDescFactory.createGraphicDesc(base,
                                                                                                  R2d.R2D_NO_ALPHA));
    }

    /**
     * Always invalidates after drawing.
     */
    public void render()
    {
        render(true);
    }

    public void render(boolean invalidate)
    {
    	{
            // Begin and end traces record visibility, the invalidate flag, and whether data and
            // image are set.
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
            	if (getBackground() == null)
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
                    								   "##[UI window]##begin##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
                    								    + "##getVisible():" + getVisible()
                    								    + "##invalidate:" + invalidate
                    								    + "##(data == null):" + (data == null)
                    								    + "##(image != null):" + (image != null)
                    									+ " ##Background is null");
                }
                else 
                {
                	if (getBackground().getClass() == Resource.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
  								   "##[UI window]##begin##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
  								    + "##getVisible():" + getVisible()
    								+ "##invalidate:" + invalidate
    								+ "##(data == null):" + (data == null)
    								+ "##(image != null):" + (image != null)
  									+ "##Resource rect:" + getBackground().getRect().toString()
  									+ "##Background's resourceName:" + ((Resource)getBackground()).getName());
                	}
                	else if (getBackground().getClass() == Surface.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
								   "##[UI window]##begin##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
								    + "##getVisible():" + getVisible()
    								+ "##invalidate:" + invalidate
    								+ "##(data == null):" + (data == null)
    								+ "##(image != null):" + (image != null)
									+ "##Surface rect:" + ((Surface)getBackground()).getRect().toString());
                	}
                }
            }
        }
    	
    	//clear origin white rect.
    	Surface surface = parent.getSurface();
		// Clearing happens before the visibility check, so a hidden bar still leaves this region
		// white.
		Rect clearrec = new Rect(0,25,396,109);
		surface.fill(PaletteEntry.WHITE,clearrec,0);
    	
        if (getVisible())
        {
            data = getGraphicData();
            if (data == null)
            {
                // This should never happen.
                return;
            }

            // graphicData must be a Resource, or this cast throws ClassCastException.
            image = (Resource) data.graphicData;
            image_x = data.xAddr;
            image_y = data.yAddr;

            if (image != null)
            {
                // Draw mode 2 is passed when the interface is reversed and 0 otherwise, paired
                // with the mirrored X from getGraphicData.
                image.draw(parent.getSurface(), 
                		   new Point(image_x, image_y), 
                		   		(Skin.isUserInterfaceReversed() ? 2 : 0), 
                		   		0);
            }
        }

        // With false, the caller is left to invalidate rect at relativeLocation.
        if (invalidate) 
            parent.invalidate(rect, relativeLocation);
                
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
            	if (getBackground() == null)
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
                    								   "##[UI window]##end##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
                    									+ "##Background is null");
                }
                else 
                {
                	if (getBackground().getClass() == Resource.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
  								   "##Resource rect:" + getBackground().getRect().toString()
  								   +"##Background's resourceName:" + ((Resource)getBackground()).getName());
                	}
                	else if (getBackground().getClass() == Surface.class)
                	{
                		TraceDefaults.traceInterface.debug(getClass().getName(),"render(xx) ",
								   "##[UI window]##end##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
								   +"##Surface rect:" + ((Surface)getBackground()).getRect().toString());
                	}
                }
            }
        }
    }

    /**
     * A min above max or current is replaced by current, so min never passes current. With max 15
     * and current 10, setMin(12) sets min 10.
     */
    public void setMin(int min)
    {
        if (min > max || min > current)
            this.min = current;
        else
            this.min = min;
    }

    /**
     * A max below min or current becomes current, so setMax(3) with current 10 sets max 10.
     */
    public void setMax(int max)
    {
        if (max < min || max < current)
            this.max = current;
        else
            this.max = max;
    }

    /**
     * Clamps into [min, max]. With min 1 and max 15, 20 becomes 15 and 0 becomes 1. Nothing is
     * redrawn here.
     */
    public void setValue(int current)
    {
        if (current >= min && current <= max)
            this.current = current;
        else
        {
            if (current < min)
                this.current = min;
            if (current > max)
                this.current = max;
        }
    }
}
