package cip.g3.r2d;

import cip.app.AnimatedGraphicIF;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Timer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides a framework for displaying an animated series of images.  Given a bitmap of images,
 * a timer, the size of each image and the desired animation interval, an AnimatedGraphic provides the
 * means for the client to help animate the sequence. In such cases, Clients use the getSize method to determine
 * the size of each image that is to be animated. They then render the animation by hooking an AG up to a
 * timer that fires the nextCell() method.
 * <p>
 * If a background object is provided, the AnimatedGraphic is capable of automatically animating
 * itself on the surface provided in the RenderPair.
 */
public final class AnimatedGraphic implements ITimerListener, AnimatedGraphicIF {

    /**
     * The AG keeps track of the surfaces it's rendered to. This tells us how big that array should be initially.
     */
    private static final int INIT_VECTOR_SIZE = 10;

    /**
     * The timer listener proxy.
     */
    private InterfaceProxy timerListener;

    /**
     * The current timer.
     */
    private Timer currentTimer;

    /**
     * Vector of render pairs this AG draws into.
     */
    private final Vector targetSurfaces = new Vector(INIT_VECTOR_SIZE);

    /**
     * The strip holding all animation cells.
     */
    private final Resource cellStrip;

    /**
     * The durations for each of the cells.
     */
    private final int[] durations;

    /**
     * Number of cells in the animation.
     */
    private final int cells;

    /**
     * The width of an individual cell.
     */
    private final int cellWidth;

    /**
     * The height of an individual cell.
     */
    private final int cellHeight;

    /**
     * The surface preference flags.
     */
    private final int surfaceFlags;

    /**
     * The blit flags for BackgroundAG's
     */
    private final int bltFlags;

    /**
     * The target rectangle we work with all the time.
     */
    private final Rect targetRect = new Rect(0, 0, 0, 0);
    /**
     * The temp rectangle we work with all the time.
     */
    private final Rect tempRect = new Rect(0, 0, 0, 0);

    /**
     * Current cell.
     */
    private int currentCell;

    /**
     * Whether animation is enabled.
     */
    private boolean animationEnabled = true;

    /**
     * This AG instance has a message queue -- it's how it communicates with users of the AG.
     */
    private MessageQueueManager queueManager;

    /**
     * The name of this AG, for debugging purposes.
     */
    private String name;

    /**
     * Constructor that has a single surface source.
     *
     * @param name         Name of this AnimatedGraphic for debugging mainly.
     * @param resourceName The resource name of this AnimatedGraphic.
     * @param surfaceFlags  The surface preference flags.
     * @param bltFlags  The blit preference flags.
     */
    public AnimatedGraphic(String name, String resourceName, int surfaceFlags, int bltFlags) {
        // A single-cell strip with duration 0 never arms the timer in render(), so the image is
        // drawn once and stays static.
        this(name, new Resource(resourceName), 1, new int[]{0}, surfaceFlags, bltFlags);
    }

    /**
     * Constructor that has a single surface source.
     *
     * @param name     Name of this AnimatedGraphic for debugging mainly.
     * @param cellStrip The Resource to display.
     * @param surfaceFlags  The surface preference flags.
     * @param bltFlags  The blit preference flags.
     */
    public AnimatedGraphic(String name, Resource cellStrip, int surfaceFlags, int bltFlags) {
        this(name, cellStrip, 1, new int[]{0}, surfaceFlags, bltFlags);
    }

    /**
     * Constructor that has a single surface source.
     *
     * @param name         Name of this AnimatedGraphic for debugging mainly.
     * @param resourceName The resource name of this AnimatedGraphic.
     * @param cells         Number of cells in strip.
     * @param durations     The duration for each cell.
     * @param surfaceFlags  The surface preference flags.
     * @param bltFlags  The blit preference flags.
     */
    public AnimatedGraphic(String name, String resourceName, int cells, int[] durations, int surfaceFlags, int bltFlags) {
        this(name, new Resource(resourceName), cells, durations, surfaceFlags, bltFlags);
    }

    /**
     * Constructor that has a single surface source.
     *
     * @param name     Name of this AnimatedGraphic for debugging mainly.
     * @param cellStrip The Resource to display.
     * @param cells     Number of cells in strip.
     * @param durations The duration for each cell.
     * @param surfaceFlags  The surface preference flags.
     * @param bltFlags  The blit preference flags.
     */
    public AnimatedGraphic(String name, Resource cellStrip, int cells, int[] durations, int surfaceFlags, int bltFlags) {


        this.surfaceFlags = surfaceFlags;
        this.bltFlags = bltFlags;
        this.durations = durations;
        this.cells = cells;
        this.currentCell = 0;
        this.name = name;
        this.cellStrip = cellStrip;
        // The strip is split evenly into cells along its width. For example, a 120-pixel strip
        // with 4 cells gives 30-pixel cells, and cell n starts at x = 30 * n. Integer division
        // drops any leftover columns, and a cells value of 0 throws ArithmeticException.
        cellWidth = this.cellStrip.getWidth() / cells;
        cellHeight = this.cellStrip.getHeight();
        // targetRect is the source rectangle inside the strip. Its size is fixed here and only its
        // X is moved by render().
        targetRect.setWidth(cellWidth);
        targetRect.setHeight(cellHeight);

    }

    /**
     * Copy the contents of this AnimatedGraphic.
     *
     * @return A copy of this AnimatedGraphic, minus it's queueManager.
     */
    public AnimatedGraphic copy() {
        // The copy loads its own Resource by name and shares the durations array. It starts with
        // no queue manager, so it can be registered from a different queue than this instance.
        return new AnimatedGraphic(name + "-copy", cellStrip.getName(), cells, durations, surfaceFlags, bltFlags);
    }

    /**
     * Timer callback.
     *
     * @param timer The timer that actually timed out.  Note: The AG always uses the same timer,
     *              so this argument is always the same timer.
     */
    public void timerCanceled(Timer timer) {
    }

    /**
     * Timer callback.  Only valid if this AG is animating.
     *
     * @param timer The timer that actually timed out.  Note: The AG always uses the same timer,
     *              so this argument is always the same timer.
     */
    public void timerFired(Timer timer) {
        nextCell();
    }

    /**
     * Called when the AG timer goes off.  Incrments the animation's current cell
     * and redraws it on to the target surface if we have a background object.
     */
    public void nextCell() {
        // Wraps after the last cell. With 4 cells the sequence runs 0, 1, 2, 3, 0.
        ++currentCell;
        if (currentCell >= cells) {
            currentCell = 0;
        }
        render();
    }

    /**
     * Stringify this AG.
     *
     * @return This AG's name-a unique identifier.
     */
    public String toString() {
        return "AG: " + name;
    }

    /**
     * Enable/Disable AnimatedGraphic animation. When the animated graphic is disabled for animation,
     * the AG timer is canceled.  Otherwise, if animation is enabled, the AG timer is re-enabled.
     * Note: The current cell upon activating the AG is the same cell
     * as when we deactivate the AG.
     *
     * @param enabled True turns on animation, false turns it off.
     */
    public void enableAnimation(boolean enabled) {
        if (enabled) {
            // The timer is re-armed only on a disabled-to-enabled transition, so repeated enable
            // calls do not restart the current cell's interval. A timer exists only after a
            // registration with a non-null queue manager.
            if (!animationEnabled && durations[currentCell] > 0 && currentTimer != null) {
                currentTimer.setInterval(durations[currentCell], 1);
            }
            animationEnabled = true;
        } else {
            animationEnabled = false;
            if (currentTimer != null) {
                // Only the timer stops. currentCell is kept, so re-enabling resumes on the same
                // cell.
                currentTimer.cancel();
            }
        }
    }

    /**
     * Registers a render target with this AG. The first registration decides the
     * queue manager in whose context all timer callbacks are received.
     *
     * @param pair         The RenderPair specifying where and how to render this instance.
     * @param queueManager Make all timer callbacks be received in the context of an MessageQueue,
     *                     in this queueManager passed in.
     * @return the handle to the instance registered.
     */
    public int registerInstance(RenderPair pair, MessageQueueManager queueManager) {
        // The pair's hash code doubles as the handle. Callers treat 0 as "not registered", so a
        // pair hashing to 0 is refused and 0 is returned.
        int hashCode = pair.hashCode();
        if (hashCode == 0) {
            cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?", "rp.hashCode value is zero.!!!");
            return 0;
        }

        // The first registration fixes the queue manager until dispose(). If that manager is null,
        // no timer is created, the field stays null, and the next registration takes this branch
        // again.
        if (this.queueManager == null) {
            this.queueManager = queueManager;
            if (queueManager != null) {
                timerListener = queueManager.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
                currentTimer = new Timer((ITimerListener.Proxy) timerListener, "AnimatedGraphic");
                // timerCanceled does nothing, and cancel callbacks are switched off as well.
                currentTimer.disableCancelCallBack();
            } else {
                this.timerListener = null;
                this.currentTimer = null;
            }
        } else // If messageQueue is not the same for each instance,
        {
            // The comparison is by identity. Any other manager, including null after a non-null
            // first one, is rejected.
            if (this.queueManager != queueManager) {
                throw new IllegalArgumentException("AnimatedGraphic(" + name +
                        ") doesn't support multi-threaded rendering -- use copy()");
            }
        }

        synchronized (targetSurfaces) {
            targetSurfaces.addElement(pair);
        }

        // Each cell's duration is applied when it becomes current, so cells can show for different
        // lengths of time.
        if (durations[currentCell] > 0 && animationEnabled && currentTimer != null) {
            currentTimer.setInterval(durations[currentCell], 1);
        }

        // Only the first target goes through render(), which draws every target and arms the
        // timer. Later targets are drawn directly below.
        if (targetSurfaces.size() == 1) {
            render();
        }

        // rr is the background area repainted on unregister, one cell in size. For a relative
        // background it is offset by rp. For example, p (10,20) with rp (5,5) gives a rectangle at
        // (15,25).
        pair.rr = pair.isRelative ? new Rect(pair.p.getX() + pair.rp.getX(),
                pair.p.getY() + pair.rp.getY(),
                targetRect.getSize().getX(),
                targetRect.getSize().getY())
                : new Rect(pair.p, targetRect.getSize());

        // When crr is set, it replaces rr as the background area repainted before drawing.
        if (pair.crr == null) {
            pair.r.render(pair.rr, pair.s, pair.p, pair.rp, bltFlags);
        } else {
            pair.r.render(pair.crr, pair.s, pair.p, pair.rp, bltFlags);
        }
        // The background is painted first so that pixels the cell leaves undrawn show the
        // background rather than the previous cell.
        cellStrip.draw(targetRect, pair.s, pair.p, pair.rp, bltFlags);

        /* Return the instance id for future unregister callback */
        return hashCode;
    }

    /**
     * Stops drawing the indicated instance.
     *
     * @param handle Unregister the passed handle.
     */
    public void unregisterInstance(int handle) {
        unregisterInstance(handle, true);
    }

    /**
     * Stops drawing the indicated instance.
     *
     * @param handle  Unregister the passed handle.
     * @param restore should I carry out the restore background.
     */
    public void unregisterInstance(int handle, boolean restore) {
        /* Find the instance and remove it */
        synchronized (targetSurfaces) {
            for (int i = 0; i < targetSurfaces.size(); ++i) {
                RenderPair pair = (RenderPair) targetSurfaces.elementAt(i);
                if (pair.hashCode() == handle) {
                    // Handle 0 never restores. Passing restore false leaves the old area as drawn,
                    // which suits an immediate re-registration.
                    if (restore && handle != 0) {
                        pair.r.render(pair.rr, pair.s, pair.p, pair.rp, bltFlags);
                    }

                    targetSurfaces.removeElementAt(i);
                    // Only the first pair with a matching hash is removed.
                    break;
                }
            }
        }

        /* If there's no more animating */
        if (targetSurfaces.isEmpty()) {
            /* Reset the cell */
            currentCell = 0;

            /* Cancel the timer */
            if (currentTimer != null) {
                currentTimer.cancel();
            }
        }
    }

    /**
     * Renders the indicated instance.
     *
     * @param handle Render the passed handle.
     */
    public void renderInstance(int handle) {
        /* Find the instance and redraw it */
        for (int i = 0; i < targetSurfaces.size(); ++i) {
            RenderPair pair = (RenderPair) targetSurfaces.elementAt(i);
            if (pair.hashCode() == handle) {
                if (pair.crr == null) {
                    pair.r.render(pair.rr, pair.s, pair.p, pair.rp, bltFlags);
                } else {
                    pair.r.render(pair.crr, pair.s, pair.p, pair.rp, bltFlags);
                }
                cellStrip.draw(targetRect, pair.s, pair.p, pair.rp, bltFlags);

                if (durations[currentCell] > 0 && currentTimer != null) {
                    currentTimer.setInterval(durations[currentCell], 1);
                }
                break;
            }
        }
    }

    /**
     * Redraws the image.
     * This method is called when the first instance is registered and from the timer callback.
     */
    private void render() {

        // While animation is disabled, nothing is drawn and the timer is not armed. A direct
        // nextCell() call still advances currentCell.
        if (animationEnabled) {
            if (targetSurfaces.size() != 0) {
                synchronized (targetSurfaces) {
                    //Render the Background..
                    Enumeration enums = targetSurfaces.elements();
                    while (enums.hasMoreElements()) {
                        RenderPair pair = (RenderPair) enums.nextElement();

                        // This is the offset of the current cell in the strip. For example, cell 2
                        // of 30-pixel cells gives x = 60.
                        targetRect.setX(cellWidth * currentCell);

                        tempRect.setX(pair.p.getX());
                        tempRect.setY(pair.p.getY());
                        tempRect.setWidth(targetRect.getWidth());
                        tempRect.setHeight(targetRect.getHeight());

                        if (pair.crr == null) {
                            // This is the same restore area that registerInstance stores in rr,
                            // rebuilt for every frame.
                            pair.r.render(
                                    pair.isRelative ? new Rect(pair.p.getX() + pair.rp.getX(),
                                            pair.p.getY() + pair.rp.getY(),
                                            targetRect.getSize().getX(),
                                            targetRect.getSize().getY())
                                            : new Rect(pair.p, targetRect.getSize()),
                                    pair.s, pair.p, pair.rp, bltFlags);
                        } else {
                            pair.r.render(pair.crr, pair.s, pair.p, pair.rp, bltFlags);
                        }
                        cellStrip.draw(targetRect, pair.s, pair.p, pair.rp, bltFlags);
                    }
                }
            }

            // A cell with duration 0 leaves the timer unarmed, so the animation holds on that cell
            // until something re-arms it.
            if (durations[currentCell] > 0 && currentTimer != null) {
                currentTimer.setInterval(durations[currentCell], 1);
            }
        }
    }

    /**
     * Returns the size of the content of this AG.
     *
     * @return Returns the size of the content of this AG.
     */
    public Size getSize() {
        return new Size(cellWidth, cellHeight);
    }

    /**
     * Returns the cellWidth.
     *
     * @return the cellWidth of the AG.
     */
    public int getWidth() {
        return cellWidth;
    }

    /**
     * Returns the cellHeight.
     *
     * @return the cellHeight of the AG.
     */
    public int getHeight() {
        return cellHeight;
    }

    /**
     * Returns the Resource name.
     *
     * @return the Resource name.
     */
    public String getResourceName() {
        return cellStrip.getName();
    }

    /**
     * Get rid of this AG instance.
     */
    public void dispose() {
        // The timer is canceled before its proxy is removed from the queue manager.
        if (currentTimer != null) {
            currentTimer.cancel();
        }

        if (queueManager != null) {
            queueManager.removeProxy(timerListener);
            // Clearing the manager lets a later registration bind a queue again.
            queueManager = null;
        }

        // The strip is disposed together with this AG. A copy loads its own Resource, so disposing
        // one does not touch the other.
        this.cellStrip.dispose();
        targetSurfaces.removeAllElements();
    }

    /**
     * Query if the AnimationEnabled flag.
     *
     * @return Returns true if Animation is enabled.
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * @return the AG's timer's MessageQueueManager.
     */
    public MessageQueueManager getQueueManager() {
        return queueManager;
    }

    /**
     * @param queueManager set the queue Manager of this AG.
     */
    public void setQueureManager(MessageQueueManager queueManager) {
        // When no manager was bound yet, the proxy and timer are created for the new manager, as
        // the first registration would do.
        if (this.queueManager == null && queueManager != null) {
            timerListener = queueManager.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
            currentTimer = new Timer((ITimerListener.Proxy) timerListener, "AnimatedGraphic");
            currentTimer.disableCancelCallBack();
        }
        this.queueManager = queueManager;
    }
}
