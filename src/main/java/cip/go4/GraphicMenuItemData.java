package cip.go4;

/**
 * Data of an entry of a graphic menu: the URL it runs and the area of the image it covers.
 * Its text is the URL.
 */
public class GraphicMenuItemData {

    public final String url;

    /** The area of the image (a cip.g3.r2d.Rect), or null. */
    public final Object touchArea;

    public GraphicMenuItemData(String url, Object touchArea) {
        this.url = url == null ? "" : url;
        this.touchArea = touchArea;
    }

    public String toString() {
        return url;
    }
}
