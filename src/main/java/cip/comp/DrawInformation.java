package cip.comp;

/**
 * Where something is drawn: a location (a cip.g3.r2d.Rect) inside a window (a
 * cip.g3.r2d.WidgetWindow). List items take one and return the one where the next item goes.
 */
public class DrawInformation implements Cloneable {

    /** The location, a Rect. */
    public Object location;

    /** The window, a WidgetWindow. */
    public Object window;

    /** Whether the window may shrink to the size of the list drawn in it. */
    public boolean shrinkWindowToListSize = false;

    public DrawInformation(Object location, Object window) {
        this.location = location;
        this.window = window;
    }

    /**
     * A copy with its own copy of the location (when it can be copied), so a list can move it
     * without changing the original.
     */
    public Object clone() throws CloneNotSupportedException {
        DrawInformation copy = (DrawInformation) super.clone();
        if (location instanceof cip.g3.r2d.Rect) {
            copy.location = new cip.g3.r2d.Rect((cip.g3.r2d.Rect) location);
        }
        return copy;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DrawInformation)) {
            return false;
        }
        DrawInformation other = (DrawInformation) obj;
        return same(location, other.location) && same(window, other.window)
            && shrinkWindowToListSize == other.shrinkWindowToListSize;
    }

    public int hashCode() {
        return (location == null ? 0 : location.hashCode()) ^ (window == null ? 0 : window.hashCode());
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String toString() {
        return "DrawInformation[" + location + "]";
    }
}
