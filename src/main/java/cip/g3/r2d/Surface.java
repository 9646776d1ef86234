package cip.g3.r2d;

import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;

/**
 * Wraps one r2d surface handle. A handle of 0 marks a disposed surface, and drawing methods that
 * go through checkHandle() do nothing once it is 0. The rect is fixed at construction and always
 * has its origin at (0,0).
 */
public class Surface implements BackgroundIF {

    private Rect rect;
    private int handle;
    private final boolean captive;

    /*
        Wraps an existing r2d surface handle. A captive surface is not owned by this object
        and is therefore never destroyed by dispose().
    */

    public Surface(int handle, boolean captive, Window window) {
        this.handle = handle;
        this.captive = captive;
        // The size is read from the handle once, here. Later changes to the native surface are not
        // reflected in getRect(), getWidth() or getHeight().
        this.rect = new Rect(0, 0, R2d.surfaceGetWidth(this.handle), R2d.surfaceGetHeight(this.handle));
    }

    public Surface(int width, int height, int bpp) {
        // This surface is created here and so is owned (not captive); dispose() destroys it.
        handle = R2d.surfaceCreate(width, height, bpp);
        captive = false;
        rect = new Rect(0, 0, width, height);
    }

    public int getHandle() {
        return handle;
    }

    /*
        Destroys the r2D surface handle.

        Only destroy the r2D surface if the captive flag is false.  The captive flag is set to true when the
        surface is a reference to a surface not owned by this object.

        Test the surface handle to insure that it is still valid before we attempt to free it.  Insure that we do
        not attempt to destroy it more than once by setting the handle to "0" to indicate the surface
        had been freed.
    */
    public void dispose() {
        // Captive handles belong to someone else and are left alone. A handle of 0 means dispose()
        // already ran, so calling it again is a no-op.
        if (!captive && handle != 0) {

            StringBuffer sb = new StringBuffer();
            sb.append("Surface Resource disposed" + "\n");
            sb.append("Surface reference: (" + this.toString() + ")");
            cip.callui.TraceDefaults.traceInterface.info(this.getClass().getName(), "?", sb.toString());

            R2d.surfaceDestroy(handle);
            // From here on checkHandle() fails, so later draw calls skip the native layer instead
            // of using a freed handle.
            handle = 0; // So the developer knows the surface is not valid.
        }

    }

    /**
      * Fill the whole surface with the given
      * palette entry.
      *
      * @param entry    The background fill color.
      *
      * @see Rect
      */
    public void fill (PaletteEntry entry) {
        // Uses bitBlit 0, so the native call gets flags of exactly 4.
        fill(entry, getRect(), 0);
    }

    /**
      * Fill the given rectangle on the surface with the given
      * palette entry.
      *
      * @param entry    The background fill color.
      * @param rect     The rectangle to fill, or null for the whole surface.
      * @see Rect
      */
    public void fill (PaletteEntry entry, Rect rect, int bitBlit) {
            //Check rect to make sure it is valid
            if (checkHandle()) {
                    if (rect==null) {
                            rect=getRect();
                    }
                    // Rectangles with zero or negative width or height skip the native call
                    // entirely.
                    if (rect.getWidth()>0 &&
                        rect.getHeight()>0) {
                            // Pen width is 0, and 4 is always added to the caller's bitBlit.
                            // Callers pass only the extra bits; for example, bitBlit 1 gives 5.
                            R2d.primitiveRect(handle,rect,entry.color(),0,4 + bitBlit);
                    }
            }
    }

    public void fill (PaletteEntry entry, Rect rect, Rect strictRect, int bitBlit) {
            //Check rect to make sure it is valid
            if (checkHandle()) {
                    if (rect==null) {
                            rect=getRect();
                    }
                    // Only the overlap with strictRect is filled. If that overlap has no positive
                    // width and height, the check below skips drawing.
                    rect=Rect.intersectRects(rect,strictRect);
                    if (rect.getWidth()>0 &&
                        rect.getHeight()>0) {
                            R2d.primitiveRect(handle,rect,entry.color(),0,4 + bitBlit);
                    }
            }
    }

    /**
      * Draw the given text into the given rectangle using the given font and colors.
      *
      * @param text     The text to draw
      * @param font     The font to use
      * @param textColor The color for the text characters
      * @param backgroundColor    The color for the text background
      * @param rect     The target rectangle for the text, or null for the whole surface
      * @param paddingOffset  Offset added to the position of the rectangle
      * @param rightJustify        right justify the text if true
      * @param useEllipsisForSuspHz    Mark horizontal overflow at the end of the string.
      *
      * @see Font
      * @see Rect
      */
    public void text(
        String text,
        Font font,
        PaletteEntry textColor,
        PaletteEntry backgroundColor,
        Rect rect,
        Point paddingOffset,
        boolean rightJustify,
        boolean useEllipsisForSuspHz
    ) {
        if (checkHandle()) {
                if (rect==null) {
                        rect=getRect();
                }
                if (rect==null) {
                        rect=getRect();
                }
                        // Bit 1 means right-justify and 0x400 means ellipsis on horizontal
                        // overflow. With both set the flags are 0x401; with neither they are 0.
                        int flags=0;
                        if (rightJustify){
                                flags|=1;
                        }
                        if (useEllipsisForSuspHz) {
                                flags|= 0x400;
                        }

                // The padding moves the box without resizing it. A rect at (10,20) of 100x30 with
                // padding (2,3) draws into (12,23) at 100x30.
                R2d.fontTextOut(
                        font.getHandle(),
                        this.handle,
                        textColor.color(),
                        backgroundColor.color(),
                        text,
                        rect.getX()+paddingOffset.getX(),
                        rect.getY()+paddingOffset.getY(),
                        rect.getWidth(),
                        rect.getHeight(),
                        flags
                );

        }
    }

    /**
      * Draw the given text into the given rectangle using the given font, colors, and formatting flags,
      * clipped to the whole surface.
      *
      * @param text     The text to draw
      * @param font     The font to use
      * @param textColor The color for the text characters
      * @param backgroundColor    The color for the text background
      * @param rect     The target rectangle for the text
      * @param paddingOffset  Offset added to the position of the rectangle
      * @param textDrawFlags  Flags for drawing
      *
      * @see Font
      * @see Rect
      */
    public void text(
            String text,
            Font font,
            PaletteEntry textColor,
            PaletteEntry backgroundColor,
            Rect rect,
            Point paddingOffset,
            int textDrawFlags
    ) {
        // Passing a null strictRect makes the overload below clip to the whole surface.
        text(text, font,
            textColor, backgroundColor,
            rect, paddingOffset, null, textDrawFlags);
    }

    /**
      * Draw the given text into the given rectangle using the given font, colors, and formatting flags.
      *
      * @param text     The text to draw
      * @param font     The font to use
      * @param textColor The color for the text characters
      * @param backgroundColor    The color for the text background
      * @param rect     The target rectangle for the text
      * @param paddingOffset  Offset added to the position of the rectangle
      * @param strictRect The rectangle that text is allowed to be constrained to. (i.e. we draw with clipping).
      * @param textDrawFlags  Flags for drawing
      *
      * @see Font
      * @see Rect
      */
    public void text(
            String text,
            Font font,
            PaletteEntry textColor,
            PaletteEntry backgroundColor,
            Rect rect,
            Point paddingOffset,
            Rect strictRect, // the rect that text is ALLOWED to show in (i.e. we
                             // draw with clipping)
            int textDrawFlags
    ) {
        if (checkHandle()) {
                if (rect==null) {
                        rect=getRect();
                }
                // A null clip rectangle means the text may cover the whole surface.
                if (strictRect==null) {
                        strictRect=getRect();
                }
                // Unlike the rect, the clip rectangle ignores paddingOffset. Padding can push text
                // past the clip, and that part is cut off.
                R2d.fontTextOut(
                        font.getHandle(),
                        this.handle,
                        textColor.color(),
                        backgroundColor.color(),
                        text,
                        rect.getX()+paddingOffset.getX(),
                        rect.getY()+paddingOffset.getY(),
                        rect.getWidth(),
                        rect.getHeight(),
                        strictRect.getX(),
                        strictRect.getY(),
                        strictRect.getWidth(),
                        strictRect.getHeight(),
                        textDrawFlags
                );
        }
    }

    public void text(
            String text,
            Font font,
            PaletteEntry textColor,
            PaletteEntry backgroundColor,
            Rect rect,
            boolean rightJustify,
            boolean usePeriodsForSuspHz)
    {
        if (checkHandle()) {
            if (rect == null) {
                rect = getRect();
            }

            // Uses the same bits as the overload above: 1 for right-justify and 0x400 for the
            // overflow marker.
            int flags = 0;
            if (rightJustify){
                flags |= 1;
            }
            if (usePeriodsForSuspHz) {
                flags |= 0x400;
            }
            R2d.fontTextOut(
                font.getHandle(),
                this.handle,
                textColor.color(),
                backgroundColor.color(),
                text,
                rect.getX(),
                rect.getY(),
                rect.getWidth(),
                rect.getHeight(),
                flags
            );
        }
    }
    /**
     * The flags go to the native call unchanged and no padding is applied. A null rect means the
     * whole surface.
     */
    public void text(
        String text,
        Font font,
        PaletteEntry textColor,
        PaletteEntry backgroundColor,
        Rect rect,
        int flags) {

        if (checkHandle()) {
            if (rect==null)
                rect=getRect();


            R2d.fontTextOut(
                font.getHandle(),
                this.handle,
                textColor.color(),
                backgroundColor.color(),
                text,
                rect.getX(),
                rect.getY(),
                rect.getWidth(),
                rect.getHeight(),
                flags
                );

        }

    }
 /////////////////////////////                         ///////////////////////
 ////////////////////////////      additional methods    ////////////////////////
 ///////////////////////////                          /////////////////////////

    /**
     * Draw a line on the surface using given parameters.
     *<pre>
     *xStart    - Start position along X axis.
     *yStart    - Start position along Y axis.
     *xEnd      - End position along X axis.
     *yEnd      - End position along Y axis.
     *thickness - the thickness of the line.
     *color     - The color of the line set by the palette entry.
     *flags     - Drawing flags with possible values from DrawFlags interface.
     *</pre>
     *
     * @see DrawFlags
     */
     public void drawLine(int xStart, int yStart, int xEnd, int yEnd, int thickness, PaletteEntry color, int flags) {
        //conversion of coordinates has to happen in the caller's code

        if (checkHandle()) {
                // The coordinates are passed through as given, so they must already be in this
                // surface's coordinates.
                R2d.primitiveLine(this.handle, xStart, yStart, xEnd, yEnd, color.color(), thickness, flags);
        }
    }

    /**
     * Draw a rectangular area on the surface, moved by the given offset.
     *
     *<pre>
     *rect       - The position and size of area to draw.
     *offset     - Offset added to the position of the rectangle.
     *color      - The color of the rectangle.
     *penWidth   - Width of brush to draw.
     *DrawFlags  - Drawing flags with possible values in DrawFlags interface.
     *</pre>
     */
    public void drawRect(Rect rect, Point offset, PaletteEntry color, int penWidth, final int DrawFlags) {
        if (checkHandle()) {
                // The rectangle drawn is rect moved by offset. Pen width and flags pass straight
                // through.
                R2d.primitiveRect(  this.handle,
                                                        new Rect(rect, offset),
                                                        color.color(),
                                                        penWidth,
                                                        DrawFlags);
        }
    }

	   /**
	     * Draw rounded rectangular area on the surface between the two corner points.
	     */
 	public void drawRoundedRect(Point topPoint, Point bottomPoint, int radius1, int radius2, PaletteEntry color, int penWidth, int DrawFlags) {
        if (checkHandle()) {
			R2d.primitiveRoundedRect(this.handle,
				topPoint.getX(), topPoint.getY(),
				bottomPoint.getX(), bottomPoint.getY(), radius1, radius2,
				color.color(), penWidth, DrawFlags);
		}
	}


	public void drawRoundedRect(Rect rect, Point offset, int radius1, int radius2, PaletteEntry color, int penWidth, int DrawFlags) {
		Rect area = new Rect(rect, offset);
		// The second corner is position plus size. For a moved rect at (5,5) of size 10x4, the
		// corners are (5,5) and (15,9).
		drawRoundedRect(area.getPosition(),
			new Point(area.getPosition().getX() + area.getWidth(), area.getPosition().getY()+area.getHeight()),
			radius1, radius2, color, penWidth, DrawFlags);
	}



    /**
     * Draws a line or marks a pixel on given surface.
     * 
     **/
    public final void drawLineWithClip(int fromX, int fromY,
				 int toX, int toY,
				 PaletteEntry entry, int lineThickness,
				 Rect clippingRect1,
				 int plotMode)
    {
	if (checkHandle()) {
	    // The clip edges are passed as getRight()/getBottom() without the +1 that drawRectWithClip
	    // adds.
	    R2d.drawLine(handle, fromX, fromY, toX, toY,
			 entry.color(), lineThickness,
			 clippingRect1.getLeft(), clippingRect1.getTop(), clippingRect1.getRight(),
			 clippingRect1.getBottom(),
			 plotMode);
	}
    }


    /**
     * Draws a rectangle on given surface.
     * 
     **/
    public final void drawRectWithClip(Rect rect,
				   PaletteEntry entry, int lineThickness,
				   Rect clippingRect1,
				   int plotMode)
    {
	if (checkHandle()) {
	    // Both the rect and the clip pass right and bottom as getRight()+1 and getBottom()+1. A
	    // getRight() of 19 is sent as 20.
	    R2d.drawRect(handle, rect.getLeft(), rect.getTop(), rect.getRight()+1, 
			 rect.getBottom()+1,
			 entry.color(), lineThickness,
			 clippingRect1.getLeft(), clippingRect1.getTop(), 
			 clippingRect1.getRight()+1, clippingRect1.getBottom()+1,
			 plotMode);
	}
    }

    /**
     * Draws a round rect on given surface.
     * 
     **/
    public final void drawRoundRectWithClip(Rect rect, 
					    int cornerWidth, int cornerHeight,
					    PaletteEntry entry, int lineThickness,
					    Rect clippingRect1,
				 int plotMode)
    {
	if (checkHandle()) {
	    // The rect and clip edges are passed here without the +1 used by drawRectWithClip.
	    R2d.drawRoundRect(handle, 
			      rect.getLeft(), rect.getTop(), 
			      rect.getRight(), rect.getBottom(),
			      cornerWidth, cornerHeight,
			      entry.color(), lineThickness,
			      clippingRect1.getLeft(), clippingRect1.getTop(), clippingRect1.getRight(),
			      clippingRect1.getBottom(),
			      plotMode);
	}
    }

    public final void drawArcWithClip(Point arcCenterCoordinates,
				      int arcRadiusHorizontal, int arcRadiusVertical,
				      int startAnglesegrees, int endAnglesegrees,
				      PaletteEntry entry,
				      Rect clippingRect1,
				      int plotMode) 
    {
	if (checkHandle()) {
	    R2d.drawArc(handle,arcCenterCoordinates.getX(),arcCenterCoordinates.getY(),
			arcRadiusHorizontal,arcRadiusVertical, 
			startAnglesegrees,endAnglesegrees,entry.color(),
			clippingRect1.getLeft(), clippingRect1.getTop(), clippingRect1.getRight(),
			clippingRect1.getBottom(),
			plotMode);
	}
    }

    public final void drawTriangleWithClip(Point p1, Point p2, Point p3, 
					   PaletteEntry entry, 
					   Rect clippingRect1,
					   int plotMode)
    {
	if (checkHandle()) {
	    R2d.drawTriangle(handle, p1.getX(), p1.getY(), p2.getX(), p2.getY(),
			     p3.getX(), p3.getY(), entry.color(),
			     clippingRect1.getLeft(), clippingRect1.getTop(), clippingRect1.getRight(),
			     clippingRect1.getBottom(),
			     plotMode);
	}
    }


  /////////////////////////////                         ///////////////////////
  ////////////////////////////      Blit things           ///////////////////////
  ///////////////////////////                           /////////////////////////

    /** Full surface blit. **/
    public void blt(Surface from, Point targetLocation) {
        // The rectangle is this surface's own bounds, so all of it is copied. render(Surface,
        // Point) calls this with its destination surface as `from`.
        blt(getRect(), from, targetLocation, false, false);
    }


    /** basic flavour of blit, with source rectangle, NO TRANSFORM, bltflags **/
	public void blt(Rect srcRect, Surface source, Point targetLocation, Point surfaceOffset, int bltFlags) {

        if (checkHandle()) {

		// This surface's handle comes first, followed by the region in it. Then come the other
		// surface's handle and the point placed in that surface. render() relies on this order to
		// copy this surface onto the surface it is given.
		R2d.surfaceBlt(
			handle,
			srcRect.getX(),
			srcRect.getY(),
			srcRect.getRight()+1,
			srcRect.getBottom()+1,
			source.handle,
			targetLocation.getX()+surfaceOffset.getX(),
			targetLocation.getY()+surfaceOffset.getY(),
			bltFlags
			);

        }
    }

    /** basic flavour of blit, with source rectangle, and transform, requires bltflags **/
    public void blt(Rect r, Surface s, Point targetLocation, Point surfaceOffset, int transform, int bltFlags) {
	if (checkHandle()) {
            R2d.surfaceBlt(
			   handle,
			   r.getX(),
			   r.getY(),
			   r.getRight()+1,
			   r.getBottom()+1,
			   s.handle,
			   targetLocation.getX()+surfaceOffset.getX(),
			   targetLocation.getY()+surfaceOffset.getY(),
			   transform,
			   bltFlags
			   );
	}
    }


    /** basic source rectangle blit, constrained within given rectangle **/
     public void blt(Rect srcRect, Surface source,
		     Point targetLocation, Point surfaceOffset,
		     Rect constrainingRect,
		     int bltFlags) {

	if (checkHandle()) {

            // The constraining rectangle follows the same +1 rule for its right and bottom edges
            // as the source rectangle.
            R2d.surfaceBlt(
			   handle,
			   srcRect.getX(),
			   srcRect.getY(),
			   srcRect.getRight()+1,
			   srcRect.getBottom()+1,
			   source.handle,
			   targetLocation.getX()+surfaceOffset.getX(),
			   targetLocation.getY()+surfaceOffset.getY(),
			   constrainingRect.getX(),
			   constrainingRect.getY(),
			   constrainingRect.getRight()+1,
			   constrainingRect.getBottom()+1,
			   bltFlags
			   );

	}
    }

    /** FULL version of blit, with source rectangle, constraining rectangle and transform, and bltflags **/
     public void blt(Rect r, Surface s,
		     Point targetLocation, Point surfaceOffset,
		     int transform, int bltMode,
		     Rect constrainingRect,
		     int bltFlags)
    {
	if (checkHandle()) {
            // This is the only blit that sends both transform and bltMode. In render() the bltMode
            // value is traced as the anchor.
            R2d.surfaceBlt(
			   this.handle,
			   r.getX(),   // source rectangle
			   r.getY(),
			   r.getRight()+1,
			   r.getBottom()+1,
			   s.handle,           // source surface handle.

			   targetLocation.getX()+surfaceOffset.getX(),// destination point.
			   targetLocation.getY()+surfaceOffset.getY(),
			   transform,
			   bltMode,
			   constrainingRect.getX(),//constrainingrect left.
			   constrainingRect.getY(),
			   constrainingRect.getRight()+1,
			   constrainingRect.getBottom()+1,
			   bltFlags
			   );

	}
    }


     /** blit with source rectangle, no offset **/
     public void blt(Rect r, Surface s, Point targetLocation, int ropflag) {

	if (checkHandle()) {

	    // Unlike the overloads above, no offset is added to targetLocation.
	    R2d.surfaceBlt(
			   this.handle,
			   r.getX(),   // source rectangle
			   r.getY(),
			   r.getRight()+1,
			   r.getBottom()+1,
			   s.handle,           // source surface handle.
			   targetLocation.getX(),	// top left x point.
			   targetLocation.getY(),
			   ropflag
			   );

	}
    }

    /** blit using default offset.
        NOTE: the flag 32768 is set when "flip" is false.
       */
     public void blt(Rect r, Surface s, Point targetLocation, boolean flip, boolean isTransparent) {
        if (checkHandle()) {
            // A null r means the whole of this surface.
            if (r==null) { r = getRect(); }
            R2d.surfaceBlt(
			   this.handle,
			   r.getX(),
			   r.getY(),
			   r.getRight()+1,
			   r.getBottom()+1,
			   s.handle,
			   targetLocation.getX(),
			   targetLocation.getY(),
			   (flip?0:32768) +
			   (isTransparent?1:0)
			   );
        }
    }

    public void bltX(Rect r, Surface s, Rect clippingRect, int ropflag) {

	if (checkHandle()) {

	    // The placement is given as a rectangle instead of a point. Its right and bottom edges get
	    // +1 like the source rectangle.
	    R2d.surfaceBltX(
			   this.handle,
			   r.getX(),   //source rectangle
			   r.getY(),
			   r.getRight()+1,
			   r.getBottom()+1,
			   s.handle,      // source surface handle.
			   clippingRect.getX(),      // destination rectangle in target surface
			   clippingRect.getY(),
			   clippingRect.getRight()+1,
			   clippingRect.getBottom()+1,
			   ropflag
			   );

	}
    }



    public void render(Surface toSurface, Point targetLocation) {
        blt(toSurface, targetLocation);


        // Tracing happens only after the blit, and only at DEBUG level, so it does not affect the
        // drawing.
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render1(xx) ", "##[UI window]##" + "end##" + (toSurface != null ? toSurface.getRect().toString(): "rect is null") + "##location:" +
                    (targetLocation != null ? targetLocation.toString(): "location is null"));
        }

    }
    public void render(Surface s, Point p, int flag) {
        // Always copies this surface's full rect.
        blt(getRect(), s, p, flag);


        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render2(xx) ", "##[UI window]##" + "end##" + (s != null ? s.getRect().toString(): "rect is null") + "##location:" + (p != null ? p.toString(): "location is null") + "##flags:" + flag);
        }
    }
    public void render(Rect r, Surface s, Point p, int flag) {
        blt(r, s, p, flag);


        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render3(xx) ", "##[UI window]##" + "end##" + (s != null ? s.getRect().toString(): "rect is null") + "##location:" + (p != null ? p.toString(): "location is null") + "##source:" + (r != null ? r.toString(): "source is null") + "##flags:" + flag);
        }
    }
    /**
     * This is the only render overload that does not trace.
     */
    public void render(Rect r, Surface s, Point p, Point o, int flags) {
        blt(r, s, p, o, flags);
    }

        public void render(Rect r, Surface s, Point p, Point o, int mode, int flag) {
        blt(r, s, p, o, mode, flag);


        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render4(xx) ", "##[UI window]##" + "end##" + (s != null ? s.getRect().toString(): "rect is null") + "##location:" + (p != null ? p.toString(): "location is null") + "##source:" + (r != null ? r.toString(): "source is null") + "##offset:" + (o != null ? o.toString(): "offset is null") + "##transform:" + mode + "##flags:" + flag);
        }
    }
   public void render(Rect r, Surface s, Point l, Point o, Rect c, int flags) {
        blt(r, s, l, o, c, flags);


        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render5(xx) ", "##[UI window]##" + "end##" + (s != null ? s.getRect().toString(): "rect is null") + "##location:" + (l != null ? l.toString(): "location is null") + "##source:" + (r != null ? r.toString(): "source is null") + "##offset:" + (o != null ? o.toString(): "offset is null") + "##clipRect:" + (c != null ? c.toString(): "clipRect is null") + "##flags:" + flags);
        }
    }
     public void render(Rect r, Surface s, Point l, Point o, int transform, int bltMode, Rect c, int flags) {
        blt(r, s, l, o, transform, bltMode, c, flags);


        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render6(xx) ", "##[UI window]##" + "end##" + (s != null ? s.getRect().toString(): "rect is null") + "##location:" + (l != null ? l.toString(): "location is null") + "##source:" + (r != null ? r.toString(): "source is null") + "##offset:" + (o != null ? o.toString(): "offset is null") + "##clipRect:" + (c != null ? c.toString(): "clipRect is null") + "##transform:" + transform + "##anchor:" + bltMode + "##flags:" + flags);
        }
    }


    /** Simple returnable properties **/
    public Rect getRect()   {  return rect;   }
    public int getWidth()   { return rect.getWidth(); }
    public int getHeight()  { return rect.getHeight(); }
    public Size getSize()   { return rect.getSize(); }

    /**
     * The width and height are passed as is, without the +1 edge rule used by the blits.
     */
    public int[] getPixels(Rect screenArea) {
        return R2d.surfaceGetPixels(getHandle(),
                                    screenArea.getX(),
                                    screenArea.getY(),
                                    screenArea.getWidth(),
                                    screenArea.getHeight());
    }


    // Returns false for a disposed surface; this is only traced when the system state is not 2.
    private boolean checkHandle(){
        // Returns true only for a live handle, and callers skip the native call when it returns
        // false. In system state 2 a disposed handle fails silently. Otherwise each rejected call
        // logs the rect and a call stack.
        if (this.handle == 0) {
            if (SystemManager.getPropertyManager().propertyExists("device.system.systemstate")) {
                IntegerProperty systemStateProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");
                if (systemStateProp != null) {
                    if (systemStateProp.getValue() == 2) {
                        return false;
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            sb.append("R2d Surface handle not valid for surface with rect: (" + this.rect.toString() + ")" + "\n");
            sb.append("Surface reference: (" + this.toString() + ")");
            cip.callui.TraceDefaults.traceInterface.info(this.getClass().getName(), "?", sb.toString());
            // The exception is never thrown. It is built only so that printStackTrace records
            // which caller used the disposed surface.
            RuntimeException e = new RuntimeException("R2d Surface handle not valid for surface with rect: (" + this.rect.toString() + ")");
            cip.callui.TraceDefaults.traceInterface.printStackTrace(e);

            return false;
        }
        return true;
    }
}
