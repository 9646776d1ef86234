package cip.comp;

import cip.app.State;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base of an application's icon set: subclasses add their state icons in onInitialize and remove
 * them in onDispose. Icons are published to the icon service (IconManagerIF) under the state id.
 * Icons added by an index (XML service icons) get a state of their own per factory; register makes
 * a factory the active one, whose index states getState returns.
 */
public abstract class IconFactory {

    /** Every published icon, by state id; read by the icon service. */
    private static final Hashtable published = new Hashtable();

    /** The factory whose index states getState returns. */
    private static IconFactory active = null;

    /** This factory's icons by state id. */
    private final Hashtable icons = new Hashtable();

    /** This factory's states by icon index. */
    private final Hashtable indexStates = new Hashtable();

    private boolean initialized = false;

    /**
     * Adds this factory's icons (onInitialize) and publishes them.
     */
    public final synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            onInitialize();
        }
        publish();
    }

    /**
     * Removes this factory's icons (onDispose) and withdraws them from the icon service.
     */
    public final synchronized void dispose() {
        onDispose();
        Enumeration keys = icons.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (published.get(key) == icons.get(key)) {
                published.remove(key);
            }
        }
        icons.clear();
        initialized = false;
        if (active == this) {
            active = null;
        }
    }

    /** Subclasses add their icons here. */
    protected void onInitialize() {
    }

    /** Subclasses remove their icons here. */
    protected void onDispose() {
    }

    /** Adds the icon shown for a state. */
    public void addIcon(State state, Object icon) {
        if (state != null && icon != null) {
            Integer key = new Integer(state.getId());
            icons.put(key, icon);
            published.put(key, icon);
        }
    }

    /** Adds the icon with the given index (an XML service icon index). */
    public void addIcon(int index, Object icon) {
        addIcon(stateOf(index), icon);
    }

    public void removeIcon(State state) {
        if (state != null) {
            Integer key = new Integer(state.getId());
            Object icon = icons.remove(key);
            if (icon != null && published.get(key) == icon) {
                published.remove(key);
            }
        }
    }

    public void removeIcon(int index) {
        removeIcon((State) indexStates.get(new Integer(index)));
    }

    /** This factory's state for an icon index, created on first use. */
    protected final synchronized State stateOf(int index) {
        Integer key = new Integer(index);
        State state = (State) indexStates.get(key);
        if (state == null) {
            state = State.createState(getClass().getName() + "#" + System.identityHashCode(this) + "#" + index);
            indexStates.put(key, state);
        }
        return state;
    }

    private synchronized void publish() {
        Enumeration keys = icons.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            published.put(key, icons.get(key));
        }
    }

    /**
     * Makes the factory the active one: its icons are published again (over any other factory's
     * icons of the same states) and getState answers with its index states.
     */
    public static void register(IconFactory factory) {
        active = factory;
        if (factory != null) {
            factory.publish();
        }
    }

    /** The active factory's state for an icon index, or null when it has no icon there. */
    public static State getState(int index) {
        IconFactory factory = active;
        if (factory == null) {
            return null;
        }
        State state = (State) factory.indexStates.get(new Integer(index));
        if (state == null || !factory.icons.containsKey(new Integer(state.getId()))) {
            return null;
        }
        return state;
    }

    /** The published icon of a state id, or null. */
    static Object lookup(int stateId) {
        return published.get(new Integer(stateId));
    }
}
