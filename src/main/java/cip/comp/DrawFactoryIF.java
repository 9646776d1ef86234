package cip.comp;

/**
 * Per application (or per screen) draw factory: where its full displays draw and with which
 * resource bundles. Each package has a DrawInfo class with one static instance.
 */
public interface DrawFactoryIF extends ItemDrawFactoryIF {

    /** The window and rectangle to draw in, a DrawInformation. */
    public Object getDrawInformation();

    /** The icon bundle, or null. */
    public Object getIconBundle();

    /** The icon bundle for the given kind, or null. */
    public Object getIconBundle(int what);

    /** The soft key bundle, or null. */
    public Object getDynamicFeatureBundle();

    /** The width of the window in pixels. */
    public int getWindowWidth();

    /** The height of the window in pixels. */
    public int getWindowHeight();

    /** The id of the skin bundle. */
    public int getBundleId();
}
