package cip.go4;

import cip.comp.ComponentFactory;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;

/**
 * Factory behind a MenuItem: builds the component the row opens (createItem) and the row's display
 * (createItemDisplay). One factory is made per item, and its itemName, the factory's name prefix
 * followed by a number, names both the row and its component.
 */
public abstract class MenuItemFactory implements ComponentFactory {

    private static int counter = 0;

    /** Unique name of the item and of the component it creates, e.g. "ADDBT-3". */
    public final String itemName;

    protected MenuItemFactory() {
        itemName = getNamePrefix() + "-" + nextNumber();
    }

    private static synchronized int nextNumber() {
        return ++counter;
    }

    /** The first part of the item name, before the '-'. */
    protected abstract String getNamePrefix();

    /** Builds the list row for the item. */
    public abstract ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature);

    /**
     * True when the component is built with the row and shown inside it (an inline item), so that
     * selecting the row opens no child.
     */
    public boolean needComponent(Object data) {
        return false;
    }

    /** Whether the row loads its content lazily. */
    public boolean supportsLoading() {
        return false;
    }
}
