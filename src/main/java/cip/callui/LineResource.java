package cip.callui;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.sys.Resource;

/**
 * A bank of programmable keys beside the display: "resource.line" (the line keys),
 * "resource.speed" (speed dials) and "resource.dynamicfeature" (the other programmable keys).
 * The holder of the reservation subscribes a feature listener and gets every key press of the
 * bank as featureInvoked(feature of the key, invoke reason). LineKeyManager creates and
 * registers the three resources and delivers the presses.
 */
public class LineResource extends Resource
{
    /** The listener of the present holder, or null. */
    private IFeatureListener listener;

    /**
     * Creates the resource under its system name.
     */
    public LineResource(String name)
    {
        super(name);
    }

    /**
     * The holder takes the key presses of this bank.
     */
    public synchronized void subscribe(IFeatureListener listener)
    {
        this.listener = listener;
    }

    /**
     * The holder takes the key presses of this bank. The help ids of the keys are not used: this
     * phone shows no per-key help while a screen holds the keys.
     */
    public void subscribe(IFeatureListener listener, int[] helpIds)
    {
        subscribe(listener);
    }

    /**
     * The holder stops taking the key presses.
     */
    public synchronized void unsubscribe()
    {
        listener = null;
    }

    /**
     * Hands a key press to the holder. Returns false when nobody holds the keys.
     */
    public boolean featureInvoked(Feature feature, int reason)
    {
        IFeatureListener l;
        synchronized (this)
        {
            l = listener;
        }
        if (l == null)
        {
            return false;
        }
        l.featureInvoked(feature, reason);
        return true;
    }
}
