package cip.comp;

/**
 * An item of a list that may be loaded lazily: Item (the factory based item) and ItemDisplay
 * (its drawn form) share these members.
 */
public interface ItemInterface {

    /** Loads the item's content (only meaningful when supportsLoading is true). */
    public void load();

    /** Whether the item's content is loaded. */
    public boolean isLoaded();

    /** Releases the loaded content; returns true when it was released. */
    public boolean unLoad();

    /** Whether the item loads its content lazily. */
    public boolean supportsLoading();

    /** Releases the item. */
    public void dispose();
}
