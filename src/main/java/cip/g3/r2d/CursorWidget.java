/*
 * Positions a cursor graphic inside a KateWidget's text area. setPoint(boolean) picks one of four
 * placement methods from the aboveChar flag and kate's horizontal alignment. Each method builds an
 * anchor from kate's relative location and a corner of its text bounds. It then offsets X by the
 * per-character widths that getExtentEx returns, indexed from posRef's cursorPosition less
 * kate.overlen_pos. Every path ends in setPoint(Point), which adjusts Y for the skin model and
 * moves the widget only when the position has changed.
 */
package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

/**
 * Text cursor.
 */

public class CursorWidget extends AnimatedGraphicWidget
{
    /**
     * When null, the placement methods work from kate's text extent instead of a character index.
     */
    TextPositionRef     posRef                    = null;

    /**
     * Every placement method dereferences kate, so it must be set before any setPoint variant
     * runs.
     */
    KateWidget          kate                      = null;
    /**
     * Instance initializers run after the superclass constructor, so this reads the width rect has
     * once super(...) has returned.
     */
    int                 cursorWidth               = rect.getWidth();

    public static final int TEXT_CURSOR_INTERVAL = 1;  
    public static final int DEFAULT_CURSOR_WIDTH = 8;

    /**
     * Starts at the origin with the graphic from Skin.AG_CURSOR.copy(); later setPoint calls do
     * the placement. The debug block compares exact classes, so a background that subclasses
     * Resource or Surface logs nothing.
     */
    public CursorWidget(Widget2DisplayIF parent, WidgetWindow owner,
            KateWidget kate, TextPositionRef posRef, BackgroundIF background)
    {

        super(parent, owner, Point.ORIGIN, Skin.AG_CURSOR.copy(), background, 0);

        this.posRef = posRef;
        this.kate = kate;

        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                if (getBackground() == null)
                {
                    TraceDefaults.traceInterface
                            .debug(getClass().getName(),
                                            "CursorWidget()",
                                            "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
                                                    + " ##Background is null");
                }
                else
                {
                    if (getBackground().getClass() == Resource.class)
                    {
                        TraceDefaults.traceInterface
                                .debug(getClass().getName(),
                                                "CursorWidget()",
                                                "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
                                                        + "##Resource rect:"
                                                        + getBackground().getRect().toString()
                                                        + "##Background's resourceName:"
                                                        + ((Resource) getBackground()).getName());

                    }
                    else if (getBackground().getClass() == Surface.class)
                    {
                        TraceDefaults.traceInterface
                                .debug(getClass().getName(),
                                                "CursorWidget()",
                                                "##[UI window]##" + (this.getRect() != null ? this.getRect().toString() : "rect is null")
                                                        + "##Surface rect:"
                                                        + ((Surface) getBackground()).getRect().toString());
                    }
                }
            }
        }
    }

    /**
     * Alignment 0 selects the variants anchored at the upper-right corner of the text bounds,
     * which measure leftwards from the text's end. Any other value selects the variants anchored
     * at the bounds' position. A true aboveChar picks the variants that also shift left by the
     * last character's width.
     */
    public void setPoint(boolean aboveChar)
    {
        if (aboveChar)
        {
            if (this.kate.getTextHorizontalAlign() == 0)
                setPonintBelowCharAlignRight();
            else
                setPointBelowChar();
        }
        else
        {
            if (this.kate.getTextHorizontalAlign() == 0)
                setPointAlignRight();
            else
                setPoint();
        }
    }

    /**
     * Left-anchored placement. Empty text puts X at the anchor and takes Y from the font extent of
     * one space. Otherwise X is the summed width of the characters before the cursor. Without
     * posRef, X is kate's full extent, which is after the last character.
     */
    public void setPoint()
    {
        Point location = null;
        byte[] extentTMP = null;
        
        Point kateShowTextPoint = new Point(this.kate.getRelativeLocation(), this.kate.rectTextBounds.getPosition());
        int deltax = 0; // Cursor X    
        if (this.posRef != null)
        {
        	  
            if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(0,this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {
                // Example: widths {10, 12, 14}, cursorPosition 2 and overlen_pos 0 give deltax 10
                // + 12 = 22 after the loop.
                extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
            	      	
                int i = 0;
                // The adjusted index must not exceed extentTMP.length, because the loop reads each
                // entry below it.
                for (i = 0; i < this.posRef.cursorPosition-this.kate.overlen_pos; i++)
                {
                    deltax += extentTMP[i];
                }
                
                // Past the last character, i becomes cursorWidth so the centring term is zero and
                // the cursor sits right after the text. Otherwise i is the width of the character
                // at the cursor (14 in the example).
                if(i > extentTMP.length - 1)
                    i = cursorWidth;
                else
                    i = extentTMP[i];
                            
                // Centers the cursor over the next character. With the widths above and
                // cursorWidth 8, x = 22 + (14-8)/2 = 25.
                location = new Point(kateShowTextPoint, new Point(deltax 
                                    + (i-cursorWidth)/2, this.kate.getExtent().getY()));
            }
        }
        else
        {
        	
            if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(0,this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {
                location = new Point(kateShowTextPoint, new Point(this.kate.getExtent().getX(), this.kate.getExtent()
                        .getY()));
            }
        }
        setPoint(location);
    }

    /**
     * Like setPoint(), but X then moves left by the last character's width before centring. With
     * widths {10, 12, 14} and cursorWidth 8, index 2 gives 22 - 14 + 3 = 11. Index 3 falls back to
     * cursorWidth and gives 36 - 14 + 0 = 22.
     */
    public void setPointBelowChar()
    {
        Point location = null;
        byte[] extentTMP = null;
        int i = 0;
        Point kateShowTextPoint = new Point(this.kate.getRelativeLocation(), this.kate.rectTextBounds.getPosition());
        
        if (this.posRef != null)
        {
        	if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(this.kate.getExtent().getX(),this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {            	
            	extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
            	
                int deltax = 0;   //Cursor X

                for (i = 0; i < this.posRef.cursorPosition-this.kate.overlen_pos; i++)
                {
                	deltax += extentTMP[i];
                }
                
                if(i > extentTMP.length - 1)
                    i = cursorWidth;
                else
                    i = extentTMP[i];
                
                location = new Point(kateShowTextPoint, new Point(deltax, this.kate.getExtent().getY()));
                location.deltaX(0 - extentTMP[extentTMP.length - 1]
                                + (i - cursorWidth)/2);
            }
        }
        else
        {  
        	if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(this.kate.getExtent().getX(),this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {
                // With no index, X starts at kate's full extent and i is the last width. The shift
                // is then -last + (last - cursorWidth)/2, e.g. -14 + 3 = -11.
                location = new Point(kateShowTextPoint, new Point(this.kate.getExtent().getX(), this.kate.getExtent().getY()));
                extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
                
                i = extentTMP[extentTMP.length - 1];
                
                location.deltaX(0 - extentTMP[extentTMP.length - 1]
                                + (i - cursorWidth)/2);
            }
        }
        setPoint(location);
    }

    /**
     * Right-anchored placement. X goes left by the summed widths from the cursor index to the end,
     * then centres on the character at that index. With widths {10, 12, 14} and cursorWidth 8,
     * index 1 gives deltax 26, i 12, x = -26 + 2 = -24. Index 3 sums nothing and gives x 0.
     */
    public void setPointAlignRight()
    {
        Point location = null;
        byte[] extentTMP = null;
          
        Point kateShowTextPoint = new Point(this.kate.getRelativeLocation(), this.kate.rectTextBounds.getUpperRight());
        int deltax = 0; // Cursor X
        if (this.posRef != null)
        {
            if (this.kate.getText().equals(""))
            {
            	location = new Point(kateShowTextPoint, new Point(0, this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {
                extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
                int i;
                for (i = this.posRef.cursorPosition-this.kate.overlen_pos; i 
                        < extentTMP.length; i++)
                {
                    deltax += extentTMP[i];
                }
                if((this.posRef.cursorPosition-this.kate.overlen_pos) > extentTMP.length-1)
                    i = cursorWidth;
                else
                    i = extentTMP[this.posRef.cursorPosition-this.kate.overlen_pos];
             
                location = new Point(kateShowTextPoint, new Point(0-deltax  
                                + (i - cursorWidth)/2, this.kate.getExtent().getY()));
            }
        }
        else
        {
            // Without posRef this variant ignores the text and always uses the anchor with the
            // space-height Y.
            location = new Point(kateShowTextPoint, new Point(0, this.kate.getFont().getExtent(" ").getY()));
        }
        setPoint(location);
    }

    /**
     * Same sum as setPointAlignRight, plus a further left shift by the last character's width. In
     * the same example, index 1 gives -26 - 14 + 2 = -38.
     */
    public void setPonintBelowCharAlignRight()
    {
        Point location = null;
        byte[] extentTMP = null;
        int i = 0;
        Point kateShowTextPoint = new Point(this.kate.getRelativeLocation(), this.kate.rectTextBounds.getUpperRight());
        
        if (this.posRef != null)
        {
            if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(this.kate.getExtent().getX(),this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {            	            
                extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
                int deltax = 0; //Cursor deltax
                for (i = this.posRef.cursorPosition-this.kate.overlen_pos; i < extentTMP.length; i++)
                {
                    deltax += extentTMP[i];
                }
                if((this.posRef.cursorPosition-this.kate.overlen_pos) > extentTMP.length-1)
                    i = cursorWidth;
                else
                    i = extentTMP[this.posRef.cursorPosition-this.kate.overlen_pos];
                
                location = new Point(kateShowTextPoint, new Point(0 - deltax, this.kate.getExtent().getY()));
                location
                        .deltaX(0 - extentTMP[extentTMP.length - 1]
                                        + (i - cursorWidth )/2);
            }
        }
        else
        {
            if (this.kate.getText().equals(""))
            {
                location = new Point(kateShowTextPoint,new Point(this.kate.getExtent().getX(),this.kate.getFont().getExtent(" ").getY()));
            }
            else
            {
                location = new Point(kateShowTextPoint, new Point(0, this.kate.getExtent().getY()));
                extentTMP = this.kate.getExtentEx(this.kate.DealCharTooLong());
                i = extentTMP[extentTMP.length - 1];
                
                location.deltaX(0 - extentTMP[extentTMP.length - 1]
                                + (i - cursorWidth )/2);
            }
        }
        setPoint(location);
    }

    /**
     * Mutates the given point. Y changes by -2 on MODEL_XX1X skins and by +1 otherwise. The
     * superclass move runs only when the result differs from rect's X or Y, so repeating an
     * unchanged position does nothing further.
     */
    public void setPoint(Point location)
    {
        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        {
            location.deltaY(1 - 3);
        }
        else
        {
            location.deltaY(1);

        }

        if(location.getX() != this.rect.getX() || location.getY() != this.rect.getY())
            super.setPoint(location);
    }

}
