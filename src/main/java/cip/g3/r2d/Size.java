package cip.g3.r2d;

/**
 * A width (x) and height (y) in pixels.
 */
public class Size {

	/** The empty size. Callers must not change it. */
	public static final Size ZERO_ZERO = new Size(0, 0);

	public int x;
	public int y;

	public Size(int width, int height) {
		this.x = width;
		this.y = height;
	}

	/** A copy of the given size. */
	public Size(Size s) {
		this(s.x, s.y);
	}

	/** @return the width */
	public int getX() {
		return x;
	}

	/** @return the height */
	public int getY() {
		return y;
	}

	public int getWidth() {
		return x;
	}

	public int getHeight() {
		return y;
	}

	public boolean equals(Object o) {
		return (o instanceof Size) && ((Size)o).x == x && ((Size)o).y == y;
	}

	public int hashCode() {
		return x * 31 + y;
	}

	public String toString() {
		return "[" + x + "x" + y + "]";
	}
}
