package cip.g3.r2d;

/**
 * A point in pixels: x to the right, y down. The fields are public and callers move points in
 * place (deltaX, deltaY).
 */
public class Point {

	/** The origin (0,0). Callers must not change it. */
	public static final Point ORIGIN = new Point(0, 0);

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** A copy of the given point. */
	public Point(Point p) {
		this(p.x, p.y);
	}

	/** The sum of two points: a moved by b. */
	public Point(Point a, Point b) {
		this(a.x + b.x, a.y + b.y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** Moves this point horizontally and returns it. */
	public Point deltaX(int dx) {
		x += dx;
		return this;
	}

	/** Moves this point vertically and returns it. */
	public Point deltaY(int dy) {
		y += dy;
		return this;
	}

	public boolean equals(Object o) {
		return (o instanceof Point) && ((Point)o).x == x && ((Point)o).y == y;
	}

	public int hashCode() {
		return x * 31 + y;
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
