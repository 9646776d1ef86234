/*
 * Static helpers that wrap each constructor of the 2D Resource class and return the new resource
 * typed only as Object.
 */
package cip.go4;

import cip.g3.r2d.Resource;

public final class GraphicDescFactory {

    private GraphicDescFactory() {
    }

    public static Object createGraphicDesc(String n) {
        return new Resource(n);
    }

    public static Object createGraphicDesc(String n, int align) {
        return new Resource(n, align);
    }

    public static Object createGraphicDesc(String n, boolean hasAlpha) {
        return new Resource(n, hasAlpha);
    }

    /**
     * The parameter order differs from the constructor's: hasAlpha comes first here but is passed
     * last.
     */
    public static Object createGraphicObject(int hasAlpha, int width, int height, byte[] pixels) {
        return new Resource(width, height, pixels, hasAlpha);
    }
}
