package cip.callui.market;

import cip.app.Feature;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.ItemDisplay;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;

import java.util.Vector;

/**
 * The full display of the call overview: the line keys, speed dials and feature keys, each on
 * the row of its key, rows as high as a key's label (Skin.RECT_FEATURE_LINE_LABEL) from below the
 * window's title band down (the band, Skin.RECT_LINE_TITLE_BAR, is dark, as the rows' background,
 * the desktop, is there). Keys beyond the rows the window holds (a side car), or beyond the keys of
 * the phone model (Skin.getLineLocations), get no place here.
 */
public class OverviewFullDisplay extends FireboxFullDisplay
{
    /** The item of each key position, null where a key is empty. */
    private final Vector items = new Vector();

    public OverviewFullDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        super(drawFactory, feature);
    }

    /**
     * Puts an item on the row of its key and draws it.
     */
    public void add(int position, ItemDisplay item)
    {
        if (position < 0)
        {
            return;
        }
        synchronized (items)
        {
            while (items.size() <= position)
            {
                items.addElement(null);
            }
            ItemDisplay old = (ItemDisplay) items.elementAt(position);
            if (old != null && old != item)
            {
                old.dispose();
            }
            items.setElementAt(item, position);
        }
        place(position, item);
    }

    /**
     * Takes off the item showing the feature (itself, or a line item whose data it is).
     */
    public void remove(Feature feature)
    {
        ItemDisplay removed = null;
        synchronized (items)
        {
            for (int i = 0; i < items.size(); i++)
            {
                ItemDisplay item = (ItemDisplay) items.elementAt(i);
                if (item != null && item.getFeature() != null
                        && (item.getFeature() == feature || item.getFeature().getData() == feature))
                {
                    items.setElementAt(null, i);
                    removed = item;
                    break;
                }
            }
        }
        if (removed != null)
        {
            removed.dispose();
        }
    }

    /**
     * Hides the line that separates the keys from the call area. This display draws the keys on
     * full-width rows with no separating line, so there is nothing to hide.
     */
    public void hideVerticalLine()
    {
    }

    /**
     * Gives the item its row in the window, once the display has one, and draws it.
     */
    private void place(int position, ItemDisplay item)
    {
        if (window == null)
        {
            return;
        }
        int rowHeight = Skin.RECT_FEATURE_LINE_LABEL.getHeight();
        int top = Skin.RECT_LINE_TITLE_BAR.getHeight();
        Rect client = window.getClientRect();
        item.initialize();
        if (position >= (client.getHeight() - top) / rowHeight || position >= Skin.getLineLocations().length)
        {
            return;
        }
        item.setLocation(new DrawInformation(new Rect(0, top + position * rowHeight, client.getWidth(), rowHeight), window));
        if (item.getFeature() != null)
        {
            item.featureChanged(item.getFeature());
        }
    }

    /**
     * The overview is the idle screen: no view opens its window, so the window shows, with its
     * background and title band, once the display is built; the call screens and other
     * applications open their windows over it.
     */
    protected void fullInitialize()
    {
        showWindow();
    }

    /**
     * The overview comes back: its window shows again, should another display of the window
     * have hidden it.
     */
    protected void fullShow()
    {
        showWindow();
    }

    /**
     * Shows the window with its background, unless it shows already: another display of the
     * window (the line view's) is built after the keys are drawn and must not wipe them.
     */
    private void showWindow()
    {
        if (!window.getVisible())
        {
            super.drawBackground();
            fullDisplayResource.render(Skin.RECT_LINE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
            window.show();
        }
    }

    /**
     * The background was drawn when the display was built. Drawing it again when the overview
     * comes back would wipe the keys, which draw only what changed.
     */
    protected void drawBackground()
    {
    }

    /**
     * The overview shows no list: its items are drawn on their rows.
     */
    protected boolean showList()
    {
        return false;
    }

    protected void drawContent()
    {
        ItemDisplay[] all;
        synchronized (items)
        {
            all = new ItemDisplay[items.size()];
            items.copyInto(all);
        }
        for (int i = 0; i < all.length; i++)
        {
            if (all[i] != null)
            {
                place(i, all[i]);
            }
        }
    }
}
