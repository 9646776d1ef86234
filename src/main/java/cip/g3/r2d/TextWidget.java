package cip.g3.r2d;

import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

/**
 * @class public class cip.g3.r2d.TextWidget extends cip.g3.r2d.Widget
 *
 * Represents a text field on the screen. These can contain either a
 * single line or multiple lines of text. Text may be horizontally and
 * vertically aligned in the field.
 */
public class TextWidget
    extends Widget
{

    /**
     * Possible horizontal alignments for the text in the field.
     */
    public static final int ALIGN_RIGHT = 0;
    /**
     * ALIGN_LEFT shares the value 1 with ALIGN_BOTTOM, and ALIGN_RIGHT shares 0 with ALIGN_TOP, so
     * a horizontal constant passed as a vertical alignment is silently read as the other meaning.
     * ALIGN_CENTER (2) serves both axes.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;

    /**
     * Possible vertical alignments for the text in the field.
     */
    public static final int ALIGN_TOP = 0;
    /**
     * ALIGN_TOP has no case in the vertical switch in setTextAndCalculateExtent(), so it keeps the
     * text at the top edge. ALIGN_LEFT likewise has no horizontal case and keeps the text at the
     * left edge.
     */
    public static final int ALIGN_BOTTOM = 1;

    /**
     * The font used to render the text in the field.
     */
    protected Font font;
    /**
     * Contains the alignment of the text (right, left,
     * center, top and bottom).
     */
    int textHorizontalAlign;
    int textVerticalAlign;
    /**
     * The color of the text in this field.
     */
    protected PaletteEntry textColor;

    /**
     * This is passed as the background color of every text() call. Only the two-argument
     * setTextColor() changes it.
     */
    protected PaletteEntry backgroundTextColor = PaletteEntry.ALPHAMASK;
    /**
     * The text contained in the field.
     */
    protected String text;
    /**
     * The region within the field in which the text should be
     * rendered (set in setTextAndCalculateExtent() based on the alignment of the field).
     */
    protected Rect rectTextBounds;

    int realExtentWidth = 0;
    /**
     * The extent of the text in this TextWidget using the specified Font.
     */
    protected Size extent;
    /**
     * Indicates whether the cached unbounded extent width of the text
     * must be recalculated.
     */
    private boolean realExtentInvalid = true;

    /**
     * Specifies various text flags for rendering.
     */
    protected int textFlags = 0;
    /**
     * Indicates whether the width or alignment of this TextWidget has changed
     * so the extent must be recalculated.
     */
    protected boolean rectWidthDirty = false;

    /**
     * Constructor for a TextWidget.  TextWidgets are extendable Widgets
     * with text contained within them.  The text is automatically
     * placed in the rectangle and alignments are calculated
     * (see setText() for details).
     * @param owner window to which this TextWidget will paint
     * @param r rectangle for the bounds of the text widget
     * @param text string that this text widget should use
     * @param halign alignment for the text in this widget
     * relative to its left and right coordinates
     * @param valign alignment for the text in this widget
     * relative to its top and bottom coordinates
     * @param fgColor color that should be used to paint the text
     * @param font font with which the text should be painted
     */
    public TextWidget(Widget2DisplayIF wdif, WidgetWindow owner, Rect r, String text, int halign, int valign, PaletteEntry fgColor, Font font)
    {
        super(wdif, owner, r.getUpperLeft(), r.getSize());

        // Both rect and font must be assigned before setText() below, because extent calculation
        // reads rect's width and the font.
        rect = r;

        // A null font falls back to the skin's default text font, so font is never null after
        // construction.
        if(font == null)
            this.font=Skin.FONT_TEXT;
        else
            this.font=font;

        textHorizontalAlign = halign;
        textVerticalAlign = valign;
        textColor = fgColor;

        // If text is null, the stored text stays null and setExtent() gives a 0x0 extent. The
        // height of the text bounds then comes from the font's extent of a single space.
        setText(text);
        
        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
        {
            if(this.getBackground() == null)
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "TextWidget()", "##[UI window]##"+
                            ((this.getRect() != null)?this.getRect().toString():"rect is null")+
                            "##text:"+this.getText()+" ##Background is null");
            else
            {
                // These are exact class comparisons, so a subclass of Resource or Surface matches
                // neither branch and gets no trace line. classForName() throws
                // NoClassDefFoundError if the name cannot be loaded.
                if(this.getBackground().getClass() == classForName("cip.g3.r2d.Resource"))
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "TextWidget()", "##[UI window]##"+
                            ((this.getRect() != null)?this.getRect().toString():"rect is null")+
                            "##text:"+this.getText()+
                            "##Resource rect:"+((Resource) this.getBackground()).getRect().toString()+
                            "##Background's resourceName:"+((Resource) this.getBackground()).getName());
                else if(this.getBackground().getClass() == classForName("cip.g3.r2d.Surface"))
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "TextWidget()", "##[UI window]##"+
                            ((this.getRect() != null)?this.getRect().toString():"rect is null")+
                            "##text:"+this.getText()+
                            "##Surface rect:"+((Surface) this.getBackground()).getRect().toString());
            }
        }
    }
    /**
     * Sets the text flags for this TextWidget.
     * These will be used when painting the text.
     * @param flags desired text flags
     */
    public void setTextFlags(int flags)
    {
        textFlags = flags;
    }
    /**
     * Add specified text flags for this TextWidget.
     * These will be used when painting the text.
     * @param flags to add
     */
    public void addTextFlags(int flags)
    {
        textFlags |= flags;
    }
    /**
     * Remove specified text flags for this TextWidget.
     * @param flags to remove
     */
    public void rmTextFlags(int flags)
    {
        textFlags &= ~flags;
    }
    /**
     * Sets the color to use for the text contained in this TextWidget.
     * @param fgColor color to set for the text
     */
    public void setTextColor(PaletteEntry fgColor)
    {
        textColor = fgColor;
    }

    public void setTextColor(PaletteEntry fgColor, PaletteEntry bgColor)
    {
        textColor = fgColor;
        backgroundTextColor = bgColor;
        // Only this overload changes the background color and calls setBatch(). The one-argument
        // form leaves both as they were.
        setBatch(4);
    }
    /**
     * <p>Render this TextWidget on the screen.  If the TextWidget belongs
     * to a container, it will need to be blitted into this container's
     * surface, so the necessary modifications will be made.  If this TextWidget
     * is overlapping another widget, that widget will need to be rerendered
     * so its current state will be reflected on the screen.
     * @param invalidate Flag to indicate whether or not this field should
     * be invalidated.
     */
    public void render(boolean invalidate)
    {

        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG)){
        	// Exact class test: TimerWidget instances are not traced, but subclasses of
        	// TimerWidget still are.
        	if(this.getClass() != classForName("cip.g3.r2d.TimerWidget")){
        	        	if(this.getBackground() == null)
        	                        cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##begin##"+
        	                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
        	                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
        	                                        "##text:"+this.getText()+" ##Background is null");
        	                else
        	                {
        	                        if(this.getBackground().getClass() == classForName("cip.g3.r2d.Resource"))
        	                                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##begin##"+
        	                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
        	                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
        	                                        "##text:"+this.getText()+
        	                                        "##Resource rect:"+((Resource) this.getBackground()).getRect().toString()+
        	                                        "##Background's resourceName:"+((Resource) this.getBackground()).getName());
        	                        else if(this.getBackground().getClass() == classForName("cip.g3.r2d.Surface"))
        	                                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##begin##"+
        	                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
        	                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
        	                                        "##text:"+this.getText()+
        	                                        "##Surface rect:"+((Surface) this.getBackground()).getRect().toString());
        	                }
        	}
        }
        
        // Without a parent nothing is drawn, and the parent is not invalidated even when
        // invalidate is true.
        if (parent != null)
        {
            // An invisible widget paints nothing, yet it still invalidates its area below when
            // asked to. This lets overlapped widgets redraw over where it was.
            if (getVisible())
            {
                /*
                 * Render the background.
                 */
                renderBackground();

                /*
                 * Now paint the text.
                 */
                if (text != null && !text.equals(""))
                {
                    // With a clip rectangle, the text is drawn through the clipping overload of
                    // text(). Null or empty text skips both calls, so only the background shows.
                    if (clipRect == null)
                    {
                        // The two flag sets are combined by addition, which equals a bitwise OR
                        // only while they share no set bits.
                        parent.getSurface().text(DealCharTooLong(), font, textColor,  backgroundTextColor,
                                                          rectTextBounds,
                                                          relativeLocation, r2dBatchFlag + textFlags);
                    }
                    else
                    {
                        parent.getSurface().text(DealCharTooLong(), font, textColor,  backgroundTextColor,
                                                          rectTextBounds,
                                                          relativeLocation, clipRect, r2dBatchFlag + textFlags);
                    }
                }
            }
            /*
             * Dispatch the rect of this widget to all widgets overlapped.
             */
            if (invalidate)
            {
                getParent().invalidate(rect, relativeLocation);
            }
        }

        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG)){
        	if(this.getClass() != classForName("cip.g3.r2d.TimerWidget")){
		        	if(this.getBackground() == null)
		                        cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##end##"+
		                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
		                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
		                                        "##text:"+this.getText()+" ##Background is null");
		                else
		                {
		                        if(this.getBackground().getClass() == classForName("cip.g3.r2d.Resource"))
		                                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##end##"+
		                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
		                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
		                                        "##text:"+this.getText()+
		                                        "##Resource rect:"+((Resource) this.getBackground()).getRect().toString()+
		                                        "##Background's resourceName:"+((Resource) this.getBackground()).getName());
		                        else if(this.getBackground().getClass() == classForName("cip.g3.r2d.Surface"))
		                                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "render(xx) ", "##[UI window]##end##"+
		                                        ((this.getRect() != null)?this.getRect().toString():"rect is null")+
		                                        "##invalidate:"+invalidate+"##(parent != null):"+(parent != null)+"##getVisible():"+this.getVisible()+
		                                        "##text:"+this.getText()+
		                                        "##Surface rect:"+((Surface) this.getBackground()).getRect().toString());
		                }
        	}
        }

    }
    /**
     * Calls the render() method with invalidate set to true.
     */
    public void render()
    {
        render(true);
    }

    /**
     * Sets the text displayed in this TextWidget and moves this
     * TextWidget relative to its parent.  The position change will
     * force the TextWidget to redraw the background.
     * @param newText new text to be contained in this TextWidget
     * @param background background that should be used to redraw the
     * background of this TextWidget.
     * @param relativeLocation new location for this TextWidget
     */
    public void setText(String newText, BackgroundIF background, Point relativeLocation)
    {
        /*
         * Set the relative location of this container relative to its parent
         * and position the text.
         */
        setBackground(background);
        // The background and location are set before the text, so the text bounds are computed
        // after the move.
        super.setRelativeLocation(relativeLocation);
        setText(newText);
    }

    /**
     * Sets the text displayed in this TextWidget.
     * @param newText new text to be contained in this TextWidget
     */
    public void setText(String newText)
    {
        setTextAndCalculateExtent(newText);
    }

    /**
     * Sets the text of this TextWidget based on the alignment
     * values and calculates the extent of the text.
     * @param newText new text to be contained in this TextWidget
     */
    protected void setTextAndCalculateExtent(String newText)
    {
        /*
         * If the text has changed or the rectangle is dirty, a new extent
         * must be calculated.
         */
        if (newText != null && (!newText.equals(text) || rectWidthDirty))
        {
            text = newText;
            setExtent();

            // The flag is cleared only after the extent has been recomputed for the current width
            // and font.
            rectWidthDirty = false;
        }
        /*
         * If the extent hasn't been set yet, calculate it.
         */
        if (extent == null)
        {
            setExtent();
        }
        /*
         * Set the text rectangle and calculate the alignment.
         */
        int rtb_x = rect.getLeft();
        int rtb_y = rect.getTop();
        int rtb_width = extent.getX();
        int rtb_height = extent.getY();

        // This tests the argument, not the stored text. An empty field still gets one line's
        // height, taken from a space, while its width stays 0.
        if(newText == null || newText.equals(""))
            rtb_height = this.getFont().getExtent(" ").getY();

        Size thisSize = getSize();

            int width = thisSize.getX();
            int height = thisSize.getY();
            // Text at least as wide as the field is clamped to the field width and starts at the
            // left edge whatever the alignment.
            if (rtb_width >= width) rtb_width = width;
            else
            {
              switch(textHorizontalAlign)
              {
                  case ALIGN_CENTER:
                      // Example: field width 100, text width 40 gives an offset of 30. With width
                      // 41 and text 40, the offset is 0, so the nudge below moves it 1 pixel, the
                      // same position as right alignment.
                      rtb_x += (width - rtb_width) / 2;
                      // Never leave centered text flush with the left edge
                      if(rtb_x == rect.getLeft())
                          rtb_x++;
                      break;
                  case ALIGN_RIGHT:
                      // Example: field width 100, text width 40 places the text at left + 60.
                      rtb_x += width - rtb_width;
                      break;
              }
          }
          if (rtb_height >= height) rtb_height = height;
          else
          {
              switch(textVerticalAlign)
              {
                  case ALIGN_CENTER:
                      // Example: field height 30, text height 12 gives top + 9. The integer
                      // division rounds odd gaps toward the top.
                      rtb_y += (height - rtb_height) / 2;
                      break;
                  case ALIGN_BOTTOM:
                      rtb_y += height - rtb_height;
                      break;
              }
          }

        // These bounds use the same coordinates as rect. render() passes them with
        // relativeLocation to the parent's surface.
        rectTextBounds = new Rect(rtb_x, rtb_y, rtb_width, rtb_height);
    }

    /**
     * Returns the text contained in this TextWidget.
     * @return text in this TextWidget
     */
    public String getText()
    {
        return text;
    }

    /**
     * Get the font used to render the text.
     * @return the current font
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * <p>Change the font used for rendering the text.  If this will
     * result in the text being drawn larger, an appropriate operation
     * should be performed to make sure the TextWidget remains large
     * enough to display the text.
     * @param newFont the new font to use
     */
    public void setFont(Font newFont)
    {
        // The text is unchanged here, but another font measures it differently, so a new font
        // marks the extent dirty. The same font only redoes the position unless rectWidthDirty
        // is already set, as the overload with rectDirty true does.
        if (newFont != font)
            rectWidthDirty = true;
        font = newFont;
        setText(text);
    }
    /**
     * Change the font used for rendering the text and set the rectangle
     * dirty flag.
     * @param newFont the new font to use
     * @param rectDirty the rectangle dirty flag
     */
    public void setFont(Font newFont, boolean rectDirty)
    {
        // The flag is set before setFont() so that call's setText() consumes it.
        rectWidthDirty = rectDirty;
        setFont(newFont);
    }
    /**
     * Dispose this TextWidget by clearing the text.
     */
    public void dispose()
    {
        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
        {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "dispose() ", "##[UI window]##begin##" +
                            ((this.getRect() != null)?this.getRect().toString():"rect is null") + "##text:" + this.getText() +
                            "##Background's rect:" + ((this.getBackground() != null)?this.getBackground().getRect().toString():"Background is null"));
        }

        super.dispose();
        // Only the text is cleared. extent and rectTextBounds keep their last values until the
        // next recalculation.
        text = "";

        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
        {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "dispose() ", "##[UI window]##end##" +
                            ((this.getRect() != null)?this.getRect().toString():"rect is null") + "##text:" + this.getText() +
                            "##Background's rect:" + ((this.getBackground() != null)?this.getBackground().getRect().toString():"Background is null"));
        }

    }
    /**
     * Set a new rectangle for this TextWidget, as well as a new relative
     * location with respect to its parent.  The text bounds are
     * recalculated for the new rectangle.
     * @param newRect the new rectangle for the TextWidget
     * @param relativeLocation the new relative location of the widget's origin
     */
    public void setRelativeRectWithLocation(Rect newRect, Point relativeLocation)
    {
        // setRect() assumes the location is unchanged, so the location is applied after the text
        // bounds are recomputed.
        setRect(newRect);
        setRelativeLocation(relativeLocation);
    }
    /**
     * Set a new rectangle for this TextWidget.  It is assumed that the relativeLocation
     * hasn't changed and is the top left corner of the new Rect.  The text
     * bounds are recalculated for the new rectangle.
     * @param newRect the new rectangle for the TextWidget
     */
    public void setRect(Rect newRect)
    {
        /*
         * If the width of the rectangle differs from the current rectangle,
         * set the rectangle dirty flag so the extent is recalculated.
         */
        if (rect.getWidth() != newRect.getWidth())
        {
            // Only a width change marks the extent dirty, because the extent is wrapped to rect's
            // width. A height change just repositions the text.
            rectWidthDirty = true;
        }
        /*
         * Set the new rectangle and recalculate the text extent.
         */
        rect = newRect;
        setTextAndCalculateExtent(text);
    }

    public int getUnboundedExtentWidth()
    {
        if (realExtentInvalid)
        {
            // No width limit is passed, so this is the single-line width. It is cached until
            // setExtent() measures new text or setRealExtentInvalid() is called.
            realExtentWidth = font.getExtent(text).getX();
            realExtentInvalid = false;
        }

        return realExtentWidth;
    }

    /**
     * Return the calculated extent of this TextWidget's text.
     * @return the calculated extent of the text
     */
    public Size getExtent()
    {
        if (extent == null) setExtent();
        // A copy is returned so callers cannot alter the cached extent.
        return new Size(extent.getX(), extent.getY());
    }

    /**
     * Sets the calculated extent of this TextWidget's text.
     */
    public void setExtent()
    {
        if (text != null && !text.equals(""))
        {
            try
            {
                // The extent is bounded by the field width and textFlags. When font or rect is
                // null, the previous extent is kept.
                if(font != null && rect != null)
                    extent = font.getExtent(DealCharTooLong(), rect.getWidth(), textFlags);
                else if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "setExtent", "WH_DBG: font or rect is NULL");
            }
            catch (IllegalArgumentException ex)
            {
                // The previous extent and cached unbounded width are left as they were. With no
                // previous extent, a 0x0 extent is used.
                if (extent == null)
                    extent = new Size(0, 0);
                return ;
            }
            catch(Exception ne){
            	if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
            	    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "setExtent", "message: " + ne.getMessage());
            	if (extent == null)
            	    extent = new Size(0, 0);
            	return ;
            }
            // This is also reached when font or rect is null and nothing was measured.
            realExtentInvalid = true;
        }
        else
        {
            // Empty or null text measures 0x0 without calling the font, and the unbounded width is
            // valid at 0.
            extent = new Size(0, 0);
            realExtentWidth = 0;
            realExtentInvalid = false;
        }
    }

    /**
     * Returns the calculated extent of the given text.
     * @return the calculated extent of the text
     */
    public byte[] getExtentEx(String text)
    {
        byte[] ret = null;
        if (text != null && !text.equals(""))
        {
            try
            {
                // This measures the argument itself with the same width and flags as setExtent().
                // It returns null for null or empty text or an IllegalArgumentException. Other
                // exceptions propagate.
                ret = font.getExtentEx(text, rect.getWidth(), textFlags);
            }
            catch (IllegalArgumentException ex)
            {
                return null;
            }
        }
        return ret;
    }

    /**
     * Sets the horizontal alignment of this TextWidget.
     * @param align the desired horizontal alignment
     * @see #ALIGN_LEFT
     * @see #ALIGN_RIGHT
     * @see #ALIGN_CENTER
     */
    public void setHorizontalAlignment(int align)
    {
        textHorizontalAlign = align;
        // The text is usually unchanged, so the dirty flag is what makes
        // setTextAndCalculateExtent() re-measure it.
        rectWidthDirty = true;
        setTextAndCalculateExtent(text);
    }

    /**
     * Sets the vertical alignment of this TextWidget.
     * @param align the desired vertical alignment
     * @see #ALIGN_TOP
     * @see #ALIGN_BOTTOM
     */
    public void setVerticalAlignment(int align)
    {
        textVerticalAlign = align;
        // The vertical alignment does not affect the wrapped width, but the flag forces the same
        // full recalculation as a horizontal change.
        rectWidthDirty = true;
        setTextAndCalculateExtent(text);
    }

    public void setRealExtentInvalid()
    {
        realExtentInvalid = true;
    }

    /**
     * Returns the horizontal alignment of this TextWidget.
     * @return horizontal alignment of this TextWidget.
     */
    public int getTextHorizontalAlign()
    {
        return textHorizontalAlign;
    }

    /**
     * Returns the vertical alignment of this TextWidget.
     * @return vertical alignment of this TextWidget.
     */
    public int getTextVerticalAlign()
    {
        return textVerticalAlign;
    }
    /*
     * Returns the rectangle within this widget that defines the text
     * bounds.  This can be useful when you want bound a rectangle around
     * the text instead of around the entire widget.
     * @return rectangle in which the text will be drawn inside the TextWidget
     */
    public Rect getRectTextBounds()
    {
        return rectTextBounds;
    }
    /**
     * Both setExtent() and render() read the text through this method, so an override changes the
     * measured and the drawn string together.
     */
    public String DealCharTooLong(){
    	return text;
    }
	/*
	 * Looks up a class by name for the exact type comparisons in the debug traces.
	 */
	static Class classForName(String s)
	{
		try
		{
		    return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
		    // The checked exception is turned into an unchecked error, so callers need no throws
		    // clause.
		    throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
		}
	}
}
