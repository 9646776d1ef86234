package cip.go4;

import cip.g3.r2d.Rect;

/**
 * Makes the touch area of a graphic menu entry from its corners.
 */
public final class TouchAreaFactory {

    private TouchAreaFactory() {
    }

    /** The rectangle from (x1, y1) to (x2, y2), corners included, as an Object. */
    public static Object createTouchArea(int x1, int x2, int y1, int y2) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        return new Rect(left, top, Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
    }
}
