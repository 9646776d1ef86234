package cip.callui.market;

import cip.app.Feature;
import cip.callagent.DynamicFeature;
import cip.callagent.LineFeature;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.comp.ItemDisplay;
import cip.logger.Level;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.Vector;

/**
 * Keeps which item sits on each programmable key beside the display (lines, speed dials, feature
 * keys), in the order of the keys, and hands each key press to the holder of the key bank the item
 * belongs to: "resource.line", "resource.speed" or "resource.dynamicfeature" (LineResource). The
 * overview view adds and removes the items as the call agent creates and disposes them.
 */
public final class LineKeyManager implements IInputListener
{
    private static final int KIND_LINE = 0;
    private static final int KIND_SPEED = 1;
    private static final int KIND_DYNAMIC = 2;

    private static LineKeyManager instance;

    private final MessageQueueManager queueManager;

    /** The item of each key, by zero-based key position; null where a key is empty. */
    private final Vector items = new Vector();

    /** The bank of each key, KIND_*, parallel to items. */
    private final Vector kinds = new Vector();

    private final LineResource[] resources = new LineResource[3];

    private IInputListener.Proxy inputProxy;

    private LineKeyManager(MessageQueueManager queueManager)
    {
        this.queueManager = queueManager;
    }

    /**
     * Creates the manager; key presses are handled on the given queue.
     */
    public static LineKeyManager createInstance(MessageQueueManager queueManager)
    {
        instance = new LineKeyManager(queueManager);
        return instance;
    }

    /**
     * Returns the manager created last, or null.
     */
    public static LineKeyManager getInstance()
    {
        return instance;
    }

    /**
     * Registers the three key banks and starts listening to the keys. Does nothing the second
     * time.
     */
    public synchronized void initialize()
    {
        if (inputProxy != null)
        {
            return;
        }
        resources[KIND_LINE] = bank("resource.line");
        resources[KIND_SPEED] = bank("resource.speed");
        resources[KIND_DYNAMIC] = bank("resource.dynamicfeature");
        inputProxy = (IInputListener.Proxy) queueManager.createProxy(new IInputListener.Dispatcher(this), IInputListener.FAMILY);
        inputManager().addListener(inputProxy, InputManager.GROUP_LINE);
    }

    /**
     * Stops listening to the keys and takes the key banks away.
     */
    public synchronized void dispose()
    {
        if (inputProxy == null)
        {
            return;
        }
        inputManager().removeListener(inputProxy, InputManager.GROUP_LINE);
        queueManager.removeProxy(inputProxy);
        inputProxy = null;
        for (int i = 0; i < resources.length; i++)
        {
            SystemManager.unregisterResource(resources[i]);
            resources[i] = null;
        }
        removeAll();
    }

    /**
     * Returns the key bank of that name, registering it when nobody has.
     */
    private static LineResource bank(String name)
    {
        if (SystemManager.getResource(name) instanceof LineResource)
        {
            return (LineResource) SystemManager.getResource(name);
        }
        LineResource r = new LineResource(name);
        SystemManager.registerResource(r);
        return r;
    }

    private static InputManager inputManager()
    {
        return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    }

    /**
     * A line key went down or up: its item's feature goes to the holder of the item's bank.
     */
    public void processInput(int group, int key, KeyAction action)
    {
        if (group != InputManager.GROUP_LINE)
        {
            return;
        }
        ItemDisplay item;
        int kind;
        synchronized (this)
        {
            if (key < 1 || key > items.size() || items.elementAt(key - 1) == null)
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "processInput", "no item on key " + key);
                return;
            }
            item = (ItemDisplay) items.elementAt(key - 1);
            kind = ((Integer) kinds.elementAt(key - 1)).intValue();
        }
        LineResource bank = resources[kind];
        if (bank != null && item.getFeature() != null)
        {
            bank.featureInvoked(item.getFeature(), Feature.getInvokeReason(action));
        }
    }

    /**
     * Puts a line key item on its key.
     */
    public void add(LineItemDisplay item)
    {
        put(item.getPosition(), item, KIND_LINE);
    }

    /**
     * Puts a speed dial or feature key item on its key.
     */
    public void add(MyItemDisplay item)
    {
        put(item.getPosition(), item, item instanceof SpeedItemDisplay ? KIND_SPEED : KIND_DYNAMIC);
    }

    private synchronized void put(int position, ItemDisplay item, int kind)
    {
        if (position < 0)
        {
            return;
        }
        while (items.size() <= position)
        {
            items.addElement(null);
            kinds.addElement(null);
        }
        items.setElementAt(item, position);
        kinds.setElementAt(Integer.valueOf(kind), position);
    }

    /** Takes the item of a line off its key; the feature is the line's LineFeature. */
    public void removeLine(Feature feature)
    {
        remove(feature, KIND_LINE);
    }

    /** Takes the item of a speed dial off its key. */
    public void removeSpeed(Feature feature)
    {
        remove(feature, KIND_SPEED);
    }

    /** Takes the item of a feature key off its key. */
    public void removeDynamicFeature(Feature feature)
    {
        remove(feature, KIND_DYNAMIC);
    }

    private synchronized void remove(Feature feature, int kind)
    {
        int i = indexOf(feature, kind);
        if (i >= 0)
        {
            items.setElementAt(null, i);
            kinds.setElementAt(null, i);
        }
    }

    /**
     * Returns the key whose item shows the feature (itself, or a line item whose data it is), or -1.
     */
    private int indexOf(Feature feature, int kind)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ItemDisplay item = (ItemDisplay) items.elementAt(i);
            if (item != null && ((Integer) kinds.elementAt(i)).intValue() == kind && item.getFeature() != null
                    && (item.getFeature() == feature || item.getFeature().getData() == feature))
            {
                return i;
            }
        }
        return -1;
    }

    /** The call agent replaced the feature of a line: the line's key follows it. */
    public synchronized void setLineFeature(Feature feature)
    {
        if (feature instanceof LineFeature)
        {
            int p = ((LineFeature) feature).getPosition();
            if (p >= 0 && p < items.size() && items.elementAt(p) != null
                    && ((Integer) kinds.elementAt(p)).intValue() == KIND_LINE)
            {
                ((ItemDisplay) items.elementAt(p)).getFeature().setData(feature, false);
            }
        }
    }

    /** The call agent replaced the feature of a speed dial: its key follows it. */
    public void setSpeedFeature(Feature feature)
    {
        if (feature instanceof SpeedDialFeature)
        {
            replace(((SpeedDialFeature) feature).getPosition(), feature, KIND_SPEED);
        }
    }

    /** The call agent replaced the feature of a feature key: its key follows it. */
    public void setDynamicFeature(Feature feature)
    {
        if (feature instanceof DynamicFeature)
        {
            replace(((DynamicFeature) feature).getPosition(), feature, KIND_DYNAMIC);
        }
        else if (feature instanceof UriFeature)
        {
            replace(((UriFeature) feature).getPosition(), feature, KIND_DYNAMIC);
        }
    }

    private synchronized void replace(int position, Feature feature, int kind)
    {
        if (position >= 0 && position < items.size() && items.elementAt(position) != null
                && ((Integer) kinds.elementAt(position)).intValue() == kind)
        {
            ItemDisplay item = (ItemDisplay) items.elementAt(position);
            if (item.getFeature() != feature)
            {
                item.setFeature(feature);
            }
        }
    }

    /**
     * Takes every item off the keys (the phone unregistered).
     */
    public synchronized void removeAll()
    {
        items.removeAllElements();
        kinds.removeAllElements();
    }

    /**
     * Returns the feature on each key, in key order, null for an empty key. A line key gives its
     * component feature, whose data is the LineFeature.
     */
    public synchronized Vector getLineKey2FeatureList()
    {
        Vector features = new Vector(items.size());
        for (int i = 0; i < items.size(); i++)
        {
            ItemDisplay item = (ItemDisplay) items.elementAt(i);
            features.addElement(item == null ? null : item.getFeature());
        }
        return features;
    }
}
