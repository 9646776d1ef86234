package cip.g3.r2d;

/**
 * A rectangle in pixels: its upper-left corner (x, y) and its width and height. getRight and
 * getBottom are the last pixel inside it (inclusive). The delta, move, inflate and intersect
 * methods change the rectangle in place.
 */
public class Rect {

	private int x;
	private int y;
	private int width;
	private int height;

	/** An empty rectangle at the origin. */
	public Rect() {
		this(0, 0, 0, 0);
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** A copy of the given rectangle. */
	public Rect(Rect r) {
		this(r.x, r.y, r.width, r.height);
	}

	public Rect(Point position, Size size) {
		this(position.x, position.y, size.x, size.y);
	}

	/** A copy of the given rectangle moved by offset. */
	public Rect(Rect r, Point offset) {
		this(r.x + offset.x, r.y + offset.y, r.width, r.height);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getLeft() {
		return x;
	}

	public int getTop() {
		return y;
	}

	/** @return the last column inside the rectangle */
	public int getRight() {
		return x + width - 1;
	}

	/** @return the last row inside the rectangle */
	public int getBottom() {
		return y + height - 1;
	}

	public Point getPosition() {
		return new Point(x, y);
	}

	public Point getUpperLeft() {
		return new Point(x, y);
	}

	public Point getUpperRight() {
		return new Point(getRight(), y);
	}

	public Size getSize() {
		return new Size(width, height);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Moves the rectangle horizontally. */
	public void moveX(int dx) {
		x += dx;
	}

	/** Moves the rectangle vertically. */
	public void moveY(int dy) {
		y += dy;
	}

	/** Moves the left edge by d, keeping the right edge. */
	public Rect deltaLeft(int d) {
		x += d;
		width -= d;
		return this;
	}

	/** Moves the right edge by d. */
	public Rect deltaRight(int d) {
		width += d;
		return this;
	}

	/** Moves the top edge by d, keeping the bottom edge. */
	public Rect deltaTop(int d) {
		y += d;
		height -= d;
		return this;
	}

	/** Moves the bottom edge by d. */
	public Rect deltaBottom(int d) {
		height += d;
		return this;
	}

	/** Grows the rectangle by n on every side. */
	public Rect inflate(int n) {
		x -= n;
		y -= n;
		width += 2 * n;
		height += 2 * n;
		return this;
	}

	/** Shrinks the rectangle by n on every side. */
	public Rect deflate(int n) {
		return inflate(-n);
	}

	/** Shrinks the rectangle by n at the top and at the bottom. */
	public Rect deflateVertical(int n) {
		y += n;
		height -= 2 * n;
		return this;
	}

	/** Cuts this rectangle down to its overlap with r (empty when they do not overlap). */
	public Rect intersectWith(Rect r) {
		int l = Math.max(x, r.x);
		int t = Math.max(y, r.y);
		int rr = Math.min(x + width, r.x + r.width);
		int b = Math.min(y + height, r.y + r.height);
		set(l, t, Math.max(0, rr - l), Math.max(0, b - t));
		return this;
	}

	/** @return the overlap of a and b, as a new rectangle */
	public static Rect intersectRects(Rect a, Rect b) {
		return new Rect(a).intersectWith(b);
	}

	public boolean contains(Point p) {
		return p.x >= x && p.y >= y && p.x < x + width && p.y < y + height;
	}

	public boolean contains(int px, int py) {
		return contains(new Point(px, py));
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Rect))
			return false;
		Rect r = (Rect)o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	public String toString() {
		return "(" + x + "," + y + "," + width + "," + height + ")";
	}
}
