/*
 * Draws a widget as its background with an embedded graphic painted on top, both onto the parent
 * window's surface. The constructor stores the graphic through setGraphic, which derives
 * clientRect from the widget rect and the graphic size; setRect recomputes it the same way. render
 * paints the background through renderBackground, then the graphic cut to clientRect, then
 * optionally invalidates the widget area in the parent. DEBUG-level tracing wraps construction and
 * each render.
 */
package cip.g3.r2d;

import static cip.logger.Level.DEBUG;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;

/**
 * The GraphicWidget class implements widgets that show an embedded graphic on top of their background.
 * The graphic is clipped to the widget rectangle.
 */
public class GraphicWidget extends Widget {

    /**
     * Embedded graphic; may be null, in which case render paints only the background and
     * clientRect is not recomputed.
     */
    BackgroundIF graphic;
    /**
     * Source area of the graphic, anchored at the origin, whose width and height are each the
     * smaller of the widget and graphic sizes; stays null until a non-null graphic is set and
     * keeps its last value if the graphic later becomes null.
     */
    Rect clientRect;

    /**
     * Creates a new graphic widget.
     *
     * @param wdif				IO interface.
     * @param wwin				Parent window as widget container.
     * @param rect				Placement of the widget.
     * @param background	widget resource.
     * @param graphic			Embedded graphic resource.
     * @param relativeLocation	Displacementvector from this widget to its parent.
     */
    public GraphicWidget(Widget2DisplayIF wdif, WidgetWindow wwin, Rect rect, BackgroundIF background, BackgroundIF graphic, Point relativeLocation) {
        // The superclass sets rect before setGraphic runs, which matters because setClientRect
        // reads rect.getSize().
        super(wdif, wwin, rect, background, relativeLocation);

        // Goes through the setter rather than assigning the field so that clientRect is computed
        // from the freshly stored rect.
        setGraphic(graphic);

        // The class checks compare exact classes, so a background that is a subclass of Resource
        // or Surface produces no trace line.
        if (TraceDefaults.checkLevel(DEBUG)) {
            if (getBackground() == null) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "GraphicWidget()","##[UI window]##" + ((getRect() != null) ? getRect().toString() : "rect is null") + " ##Background is null");
            } else if (getBackground().getClass() == Resource.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "GraphicWidget()","##[UI window]##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + 
                            "##Background's resourceName:" + ((Resource)getBackground()).getName());
            } else if (getBackground().getClass() == Surface.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "GraphicWidget()","##[UI window]##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##Surface rect:" + getBackground().getRect().toString());
            }
        }
    }

    /**
     * Shorthand that always invalidates the widget area in the parent after drawing.
     */
    public void render() {
        render(true);
    }

    /**
     * @see cip.g3.r2d.Widget#render(boolean)
     */
    public void render(boolean invalidate) {
        // Entry trace records the state that decides which drawing branches run below.
        if (TraceDefaults.checkLevel(DEBUG)) {
            if (getBackground() == null) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##begin##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##(parent != null):" + (parent != null) + "##getVisible():" + getVisible() +
                        "##invalidate:" + invalidate + "##(graphic != null):" + (graphic != null) + "##(clipRect != null):" + (clipRect != null) + " ##Background is null");
            } else if (getBackground().getClass() == Resource.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##begin##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##(parent != null):" + (parent != null) + "##getVisible():" + getVisible() + 
                        "##invalidate:" + invalidate + "##(graphic != null):" + (graphic != null) + "##(clipRect != null):" + (clipRect != null) + "##Resource rect:" + getBackground().getRect().toString() + 
                        "##Background's resourceName:" + ((Resource)getBackground()).getName());
            } else if (getBackground().getClass() == Surface.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##begin##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##(parent != null):" + (parent != null) + "##getVisible():" + getVisible() + 
                        "##invalidate:" + invalidate + "##(graphic != null):" + (graphic != null) + "##(clipRect != null):" + (clipRect != null) + "##Surface rect:" + getBackground().getRect().toString());
            }
        }

        // Without a parent there is no target surface, so nothing is drawn and nothing is
        // invalidated.
        if (parent != null) {
            // An invisible widget skips drawing, but the invalidate step below still runs for it.
            if (getVisible()) {
                // render background first
                renderBackground();

                // The graphic is drawn after the background so it lands on top, cut to clientRect
                // at the widget's upper-left corner.
                if (graphic != null) {
                    // The clipping overload adds a 0 argument and clipRect; both overloads pass 2
                    // when Skin reports a reversed user interface, otherwise 0.
                    if (clipRect!=null) {
                        graphic.render(clientRect, parent.getSurface(), rect.getUpperLeft(), relativeLocation, ((Skin.isUserInterfaceReversed())?2:0), 0, clipRect, r2dBatchFlag);
                    } else {
                        graphic.render(clientRect, parent.getSurface(), rect.getUpperLeft(), relativeLocation, ((Skin.isUserInterfaceReversed())?2:0), r2dBatchFlag);
                    }
                }
            }

            // Reports the widget rect, offset by relativeLocation, to the parent as changed.
            if (invalidate) {
                getParent().invalidate(rect, relativeLocation);
            }
        }

        // Exit trace, so each render produces a begin and end pair at DEBUG level.
        if (TraceDefaults.checkLevel(DEBUG)) {
            if (getBackground() == null) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##end##" + ((getRect() != null) ? getRect().toString() : "rect is null") + " ##Background is null");
            } else if (getBackground().getClass() == Resource.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##end##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + 
                        "##Background's resourceName:" + ((Resource)getBackground()).getName());
            } else if (getBackground().getClass() == Surface.class) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ","##[UI window]##end##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##Surface rect:" + getBackground().getRect().toString());
            }
        }
    }

    /**
     * Renders the background of the widget, depending on clipping.
     */
    protected void renderBackground() {
        // Traces which of the two preconditions below hold.
        if (TraceDefaults.checkLevel(DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "renderBackground()","##[UI window]##(this.background != null):" + ((background!=null)?"true":"false") + "(this.parent != null):" + ((this.parent != null)?"true":"false"));
        }

        // Both are required: background supplies the pixels and the parent supplies the surface;
        // otherwise this method draws nothing.
        if ((background != null) && (parent != null)) {
            // Four render overloads are chosen by whether relativeLocation and clipRect are set;
            // customRelativeRect, when set, replaces rect as the first argument, while the
            // destination point is always rect's upper-left.
            if (relativeLocation != null) {
                if (clipRect != null) {
                    if (TraceDefaults.checkLevel(DEBUG)) {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(), "renderBackground()","##[UI window]##this.relativeLocation != null##clipRect != null##" + ((customRelativeRect==null)?rect.toString():customRelativeRect.toString()) + "##Surface:" + parent.getSurface().toString() + "##rect.getUpperLeft():" + 
                        		rect.getUpperLeft().toString() + "##relativeLocation:" + relativeLocation.toString() + "##clipRect:" + clipRect.toString() + "##r2dBatchFlag:" + r2dBatchFlag);
                    }

                    // custom rendering
                    background.render(((customRelativeRect==null)?rect:customRelativeRect), parent.getSurface(), rect.getUpperLeft(), relativeLocation, clipRect, r2dBatchFlag);
                } else {
                    if (TraceDefaults.checkLevel(DEBUG)) {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(), "renderBackground()","##[UI window]##this.relativeLocation != null##clipRect == null##" + ((customRelativeRect==null)?rect.toString():customRelativeRect.toString()) + "##Surface:" + parent.getSurface().toString() + "##rect.getUpperLeft():" + 
                                rect.getUpperLeft().toString() + "##relativeLocation:" + relativeLocation.toString() + "##this.r2dBatchFlag:" + r2dBatchFlag);
                    }

                    // custom rendering
                    background.render(((customRelativeRect==null)?rect:customRelativeRect), parent.getSurface(), rect.getUpperLeft(), relativeLocation, r2dBatchFlag);
                }
            } else {
                // With no relativeLocation, the clipped call passes Point.ORIGIN in its place,
                // whereas the unclipped call below uses the overload that takes no offset.
                if (clipRect != null) {
                    if (TraceDefaults.checkLevel(DEBUG)) {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(), "renderBackground()","##[UI window]##this.relativeLocation == null##clipRect != null##" + ((customRelativeRect==null)?rect.toString():customRelativeRect.toString()) + "##Surface:" + parent.getSurface().toString() + "##rect.getUpperLeft():" + 
                                rect.getUpperLeft().toString() + "##clipRect:" + clipRect.toString() + "##this.r2dBatchFlag:" + r2dBatchFlag);
                    }

                    // custom rendering
                    background.render(((customRelativeRect==null)?rect:customRelativeRect), parent.getSurface(), rect.getUpperLeft(), Point.ORIGIN, clipRect, r2dBatchFlag);
                } else {
                    if (TraceDefaults.checkLevel(DEBUG)) {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(), "renderBackground()","##[UI window]##this.relativeLocation == null##clipRect != null##" + ((customRelativeRect==null)?rect.toString():customRelativeRect.toString()) + "##Surface:" + parent.getSurface().toString() + "##rect.getUpperLeft():" + 
                                rect.getUpperLeft().toString() + "##this.r2dBatchFlag:" + r2dBatchFlag);
                    }

                    // custom rendering
                    background.render(((customRelativeRect==null)?rect:customRelativeRect), parent.getSurface(), rect.getUpperLeft(), r2dBatchFlag);
                }
            }
        }
    }

    /**
     * Sets the graphic of a graphic widget.
     *
     * @param newGraphic			New graphic.
     */
    public void setGraphic(BackgroundIF newGraphic) {
        // Assigned before setClientRect because that method reads the graphic's width and height.
        graphic = newGraphic;
        setClientRect();
    }

    /**
     * Returns the graphic of a graphic widget.
     *
     * @return Graphic resource.
     */
    public BackgroundIF getGraphic() {
        return graphic;
    }

    /**
     * Sets the rectangle of a graphic widget.
     *
     * @param newRect			New rectangle.
     * @param repaint			Whether the background is rendered before the change.
     */
    public void setRect(Rect newRect, boolean repaint) {
        // Repainting happens before rect is replaced, so the background is drawn over the old
        // area; nothing is drawn at the new area here.
        if (repaint) {
            renderBackground();
        }

        // Replacing rect invalidates the old clientRect, hence the recomputation right after.
        rect = newRect;
        setClientRect();
    }

    /**
     * Sets the client rectangle to correspond to the enclosing graphics rect and the requested widget rect.
     */
    private void setClientRect() {
        // A null graphic leaves clientRect unchanged, so a stale value from an earlier graphic can
        // remain.
        if (graphic != null) {
            // Each dimension is clamped separately, e.g. a 100x40 widget with an 80x60 graphic
            // gives an 80x40 client rect at (0,0), so the graphic is never read beyond its own
            // bounds nor drawn outside the widget.
            clientRect = new Rect(Point.ORIGIN, new Size((rect.getSize().getX() <= graphic.getWidth()) ? rect.getSize().getX() : graphic.getWidth(),
                                                         (rect.getSize().getY() <= graphic.getHeight()) ? rect.getSize().getY() : graphic.getHeight()) );
        }
    }

}
