package cip.cfg;

/**
 * Names of the ring properties the settings application keeps: the ring list, the rings chosen
 * per line, and the pattern that matches both (removed on a factory reset).
 */
public final class PropertyNames
{
    /** The list of rings the phone offers (a RingListProperty). */
    public static final String RING_INFO = "device.settings.rings.list";

    /** The ring chosen for each line (a LineRingProperty). */
    public static final String RING_LINES = "device.settings.rings.lines";

    /** Pattern of every ring property. */
    public static final String RING_PROPERTIES = "device.settings.rings.*";

    private PropertyNames()
    {
    }
}
