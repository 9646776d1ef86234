package cip.comp;

import cip.app.Feature;

/**
 * An entry of a ListWidget: drawn at a location, focused, shown and hidden, activated through its
 * feature. MenuItem and ListItemDisplay implement it.
 */
public interface ListItemInterface extends ItemInterface {

    /** The unique name of the entry. */
    public String getName();

    public boolean isDisposed();

    /** Draws the entry with the given item number at the location; returns where the next goes. */
    public DrawInformation draw(int itemNumber, DrawInformation location);

    public DrawInformation draw(int itemNumber, int itemsLength, DrawInformation location);

    public DrawInformation draw(DrawInformation location);

    public void processGainFocus();

    public DrawInformation processGainFocus(int itemNumber, DrawInformation location);

    public DrawInformation processGainFocus(int itemNumber, int itemsLength, DrawInformation location);

    public DrawInformation processGainFocus(DrawInformation location);

    public void processLoseFocus();

    /** Where the entry after this one starts when this one is laid out at the given location. */
    public DrawInformation getDrawCompleteInformation(DrawInformation location);

    public Feature getFeature();

    public void hide();

    public void show();

    /** Invokes the entry's feature. */
    public void activate();

    /** Whether the entry's drawn area contains the given location (a Point). */
    public boolean contains(Object location);

    public void stopIconAnimationRender();

    public void startIconAnimationRender();
}
