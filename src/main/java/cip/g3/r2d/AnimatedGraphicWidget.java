package cip.g3.r2d;

import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

/**
 * This class allows an animated graphic to be rendered.
 * <P>
 * <HR>
 * <DL>
 * <DL>
 * All Known Implementing Classes:
 * <DD>None
 * <DL>
 * See Also:
 * <DD>Widget,AnimatedGraphic
 * </DL>
 * <P>
 */
public class AnimatedGraphicWidget extends Widget {

    /**
     * The AG instance for this widget.
     */
    AnimatedGraphic ag;

    /**
     * the window we're rendering into.
     */
    Window target;

    /**
     * the handle for the registered AG.
     */
    int handle;
    /**
     * These are loaded lazily on first use and serve only the debug traces. They are compared by
     * exact class, so subclasses of Resource or Surface produce no trace line.
     */
    static Class surfaceClass;
    static Class resourceClass;

    /**
     * Constructor accepting the AG instance to render. We create a Widget to render into a window.
     *
     * @param wdif       The form to write to.
     * @param wnd       The window to write this widget in.
     * @param p         The point to place the widget at.
     * @param ag        The AG instance to cycle though.
     * @param bcf        The background of the Widget (can be null for none).
     * @param drawState The drawstate
     */
    public AnimatedGraphicWidget(Widget2DisplayIF wdif, WidgetWindow wnd,
                                 Point p, AnimatedGraphic ag, BackgroundIF bcf, int drawState) {
        // The widget's rectangle is exactly one cell of the AG, placed at p.
        super(
                wdif, wnd,
                new Rect(p, ag.getSize()),
                bcf, Point.ORIGIN
        );
        this.ag = ag;

        // All of this tracing runs only at DEBUG level and has no effect on state.
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            if (getBackground() == null) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                        "AnimatedGraphicWidget()",
                        ("##[UI window]##" +
                                (getRect() != null ? getRect().toString() : "rect is null")) +
                                " ##Background is null");
            } else if (getBackground().getClass() == (
                    resourceClass != null ? resourceClass : (resourceClass = loadClass("cip.g3.r2d.Resource")))
                    ) {
                // The cast matches the exact-class comparison just made.
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                        "AnimatedGraphicWidget()",
                        ("##[UI window]##" +
                                (getRect() != null ? getRect().toString() : "rect is null")) +
                                ("##Resource rect:" + getBackground().getRect().toString())
                                + ("##Background's resourceName:" + ((Resource) getBackground()).getName()) +
                                ("##ag:" + (ag != null ? ag.toString() : "ag is null")));
            } else if (getBackground().getClass() == (
                    surfaceClass != null ? surfaceClass : (surfaceClass = loadClass("cip.g3.r2d.Surface")))
                    ) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                        "AnimatedGraphicWidget()",
                        ("##[UI window]##" +
                                (getRect() != null ? getRect().toString() : "rect is null")) +
                                ("##Surface rect:" + getBackground().getRect().toString()) +
                                ("##ag:" + (ag != null ? ag.toString() : "ag is null")));
            }
        }
    }

    /**
     * Change the AG used by this widget. This requires us to remove the widget's connection
     * to the old AG and then register with the new one.
     *
     * @param ag The new AG instance.
     * @param bif The new background.
     */
    public void setAG(AnimatedGraphic ag, BackgroundIF bif) {
        super.setBackground(bif);
        setAG(ag);
    }

    /**
     * Change the AG used by this widget. This requires us to remove the widget's connection
     * to the old AG and then register with the new one. Passing null only drops the
     * current registration.
     *
     * @param ag The new AG instance.
     */
    public void setAG(AnimatedGraphic ag) {
        /* Undo our registration */
        if (handle != 0) {
            // The old AG is unregistered before this.ag is replaced, and with the background
            // restored. Resetting handle to 0 marks the widget as unregistered even if the new AG
            // is null.
            this.ag.unregisterInstance(handle);
            handle = 0;
        }

        synchronized (this) {
            /* Set reference to new AG */
            if (ag != null) {
                // A null argument leaves this.ag pointing at the previous AG, now without a
                // registration.
                this.ag = ag;

                /* Register with the new AG */
                if (getVisible()) {
                    // Registration happens only while visible. Otherwise render() or show()
                    // registers later. The display's queue manager must be the same one the AG was
                    // first registered with, or registerInstance throws IllegalArgumentException.
                    handle = ag.registerInstance(
                            new RenderPair(
                                    parent.getSurface(),
                                    rect.getUpperLeft(),
                                    background,
                                    relativeLocation,
                                    backgroundRelative,
                                    customRelativeRect
                            ),
                            display.getQueueManager()
                    );
                }
            }
        }
    }

    /**
     * Returns the AG that's associated with this AGWidget.
     *
     * @return the AG that's associated with this AGWidget.
     */
    public AnimatedGraphic getAG() {
        return ag;
    }

    /**
     * Enable/Disable AnimatedGraphic animation.
     *
     * @param enabled True turns on animation, false turns it off.
     */
    public void setAnimationEnabled(boolean enabled) {
        if (ag != null) {
            ag.enableAnimation(enabled);
        }
    }

    /**
     * Change the Background used by this widget. This requires us to remove the widget's connection
     * to the AG and then register again with the new background.
     *
     * @param bcf The new background.
     */
    public void setBackground(BackgroundIF bcf) {
        // The background is stored even while hidden, and the next registration picks it up.
        this.background = bcf;

        /* Find this instance and change it */
        if (getVisible()) {
            /* Undo our registration */
            if (handle != 0) {
                // A RenderPair captures the background when it is built, so a new background needs
                // a fresh registration.
                ag.unregisterInstance(handle);
                handle = 0;
            }

            synchronized (this) {
                if (ag != null) {
                    /* Register again with the new background */
                    handle = ag.registerInstance(
                            new RenderPair(
                                    parent.getSurface(),
                                    rect.getUpperLeft(),
                                    background,
                                    relativeLocation,
                                    backgroundRelative,
                                    customRelativeRect
                            ),
                            display.getQueueManager()
                    );
                }
            }
        }
    }

    /**
     * Render the background -- really just render the AG.
     */
    public void render(boolean force) {
        try {
            // Visibility is read once, and that value decides between registering and
            // unregistering.
            boolean bflag = getVisible();

            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                if (getBackground() == null) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##begin##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                                    " ##Background is null");
                } else if (getBackground().getClass() == (
                        resourceClass != null ? resourceClass : (resourceClass = loadClass("cip.g3.r2d.Resource")))
                        ) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##begin##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                                    ("##Resource rect:" + getBackground().getRect().toString())
                                    + ("##Background's resourceName:" + ((Resource) getBackground()).getName()) +
                                    ("##visible:" + bflag) +
                                    ("##(this.handle!=0):" + (this.handle != 0)));
                } else if (getBackground().getClass() == (
                        surfaceClass != null ? surfaceClass : (surfaceClass = loadClass("cip.g3.r2d.Surface")))
                        ) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##begin##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                                    ("##Surface rect:" + getBackground().getRect().toString()) +
                                    ("##visible:" + bflag) +
                                    ("##(this.handle!=0):" + (this.handle != 0)));
                }
            }

            if (bflag) {
                /* If not yet registered, register */
                synchronized (this) {
                    // Handle 0 means not registered. Registering draws the current cell, while an
                    // existing registration is simply redrawn.
                    if (handle == 0) {
                        handle = ag.registerInstance(
                                new RenderPair(
                                        parent.getSurface(),
                                        rect.getUpperLeft(),
                                        background,
                                        relativeLocation,
                                        backgroundRelative,
                                        customRelativeRect
                                ),
                                display.getQueueManager());
                    } else {/* If registered, re-render */
                        ag.renderInstance(handle);
                    }
                }
            } else {
                /* If registered, unregister */
                if (handle != 0) {
                    // getVisible() is read again here. While the widget stays hidden it is false,
                    // so the AG does not restore the background.
                    ag.unregisterInstance(this.handle, getVisible());
                    this.handle = 0;
                }
            }

            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                if (getBackground() == null) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##end##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                            " ##Background is null");
                } else if (getBackground().getClass() == (
                        resourceClass != null ? resourceClass : (resourceClass = loadClass("cip.g3.r2d.Resource")))
                        ) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##end##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                                    ("##Resource rect:" + getBackground().getRect().toString()) +
                                    ("##Background's resourceName:" + ((Resource) getBackground()).getName()));
                } else if (getBackground().getClass() == (
                        surfaceClass != null ? surfaceClass : (surfaceClass = loadClass("cip.g3.r2d.Surface")))
                        ) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                            "render(xx)",
                            ("##[UI window]##end##" +
                                    (getRect() != null ? getRect().toString() : "rect is null")) +
                                    ("##Surface rect:" + getBackground().getRect().toString()));
                }
            }

        } catch (Exception e) {
            // Any exception from rendering is logged here rather than propagated, so render never
            // throws to its caller. Nothing is logged below ERROR level.
            if (cip.callui.TraceDefaults.checkLevel(Level.ERROR)) {
                if (e != null) {
                    cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
                    // Each stack frame is logged field by field. A missing file, class or method
                    // prints a placeholder, and a negative line number prints as 0.
                    for (int i = 0; e.getStackTrace() != null && i < e.getStackTrace().length; i++) {
                        if (e.getStackTrace()[i] != null) {
                            cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                    "FileName: " +
                                            (e.getStackTrace()[i].getFileName() == null
                                                    ? "Unknown File"
                                                    : e.getStackTrace()[i].getFileName()));
                            cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                    "Class   : " +
                                            (e.getStackTrace()[i].getClassName() == null
                                                    ? "Unknown Class"
                                                    : e.getStackTrace()[i].getClassName()));
                            cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                    "Method  : " +
                                            (e.getStackTrace()[i].getMethodName() == null
                                                    ? "Unknown Method"
                                                    : e.getStackTrace()[i].getMethodName()));
                            cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                    "Line    : " +
                                            (e.getStackTrace()[i].getLineNumber() < 0
                                                    ? 0
                                                    : e.getStackTrace()[i].getLineNumber()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the string containing the representation of this widget.
     *
     * @return The String object containing the representation of this
     * widget.
     */
    public String toString() {
        return "AGW: " + ag + " rect: " + rect;
    }

    /**
     * Render the Widget -- really just render the AG.
     * This method uses and respects the "visible" flag.
     */
    public void render() {
        render(true);
    }

    /**
     * Relocate the Background of the Widget.
     *
     * @param location The relative location.
     */
    public void setRelativeLocation(Point location) {
        // The base class is updated first. The new location is also passed straight into the
        // RenderPair below.
        super.setRelativeLocation(location);

        if (getVisible()) {
            synchronized (this) {
                // This applies only to a registered widget. The old registration is dropped
                // without restoring, then a new one is made at the new relative location, which
                // redraws the cell.
                if (handle != 0) {
                    /* Undo our registration */
                    ag.unregisterInstance(handle, false);

                    /* Register again at the new location */
                    handle = ag.registerInstance(
                            new RenderPair(
                                    parent.getSurface(),
                                    rect.getUpperLeft(),
                                    background,
                                    location,
                                    backgroundRelative,
                                    customRelativeRect
                            ),
                            display.getQueueManager()
                    );
                }
            }
        }
    }

    /**
     * This is used to get rid of the Widget.
     */
    public void dispose() {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                    "dispose()",
                    ("##[UI window]##begin##" +
                            (getRect() != null ? getRect().toString() : "rect is null")) +
                            ("(this.handle != 0):" + (this.handle != 0)));
        }

        // The handle is released and zeroed before the base class disposes. The one-argument
        // unregister restores the background.
        if (handle != 0) {
            ag.unregisterInstance(handle);
            handle = 0;
        }

        super.dispose();
    }

    /**
     * This is used to hide the Widget on the Form.
     */
    public void hide() {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                    "hide()",
                    ("##[UI window]##begin##" +
                            (getRect() != null ? getRect().toString() : "rect is null")) +
                            ("(this.handle != 0):" + (this.handle != 0)));
        }
        if (handle != 0) {
            // Unregistering with restore repaints the background under the cell before the base
            // class hides the widget.
            ag.unregisterInstance(handle);
            handle = 0;
        }
        super.hide();
    }

    /**
     * This is used to hide the Widget on the Form.
     *
     * @param restore If true, we will restore the original contents before moving.
     */
    public void hide(boolean restore) {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),
                    "hide(xx)",
                    ("##[UI window]##begin##" +
                            (getRect() != null ? getRect().toString() : "rect is null")) +
                            ("(this.handle != 0):" + (this.handle != 0)));
        }

        if (handle != 0) {
            // The caller's restore choice is passed on to the AG, and the base class receives the
            // same flag.
            ag.unregisterInstance(handle, restore);
            handle = 0;
        }

        super.hide(restore);
    }

    /**
     * This is used to show the Widget to the Form.
     */
    public void show() {
        // Registration comes before the base show. It draws the current cell and, if a duration is
        // set, starts the timer.
        registerInstance();
        super.show();
    }

    /**
     * Set the Widgets Point. Allows the Widget location to be changed.
     *
     * @param point The new contiguous Point.
     */
    public void setPoint(Point point) {
        // The new rectangle keeps the widget's size. Re-applying the current background
        // re-registers at the new upper-left corner if the widget is visible.
        rect = new Rect(point, this.getSize());
        setBackground(background);
    }

    /**
     * Get the IsAnimationEnabled.
     *
     * @return true if the ag is allow to run.
     */
    public boolean isAnimationEnabled() {
        return ag.isAnimationEnabled();
    }

    /**
     * Get the Handle.
     *
     * @return the handle.
     */
    public int getHandle() {
        return handle;
    }

    /**
     * Internal method used to register the image into the Window.
     */
    private void registerInstance() {
        /* Register instance */
        synchronized (this) {
            // The widget registers only once and only when parent, rect and display are all set.
            // Otherwise the handle stays 0 and a later render() retries.
            if (handle == 0 && parent != null && rect != null && display != null) {
                handle = ag.registerInstance(
                        new RenderPair(
                                parent.getSurface(),
                                rect.getUpperLeft(),
                                background,
                                relativeLocation,
                                backgroundRelative,
                                customRelativeRect
                        ),
                        display.getQueueManager()
                );
            }
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an error with its cause, so loadClass can be
            // used inside the inline expressions above.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
