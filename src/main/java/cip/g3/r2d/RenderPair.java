package cip.g3.r2d;

/**
 * One place an animated graphic is drawn: the target surface and point, the background painted
 * under each cell and its offset, and the area restored when the graphic goes. Its hashCode is
 * the instance handle AnimatedGraphic returns, so it is never 0.
 */
public class RenderPair {

	private static int nextId = 1;

	/** the surface drawn on */
	public Surface s;
	/** the point on the surface */
	public Point p;
	/** the background painted under each cell */
	public BackgroundIF r;
	/** the offset of the background */
	public Point rp;
	/** true when the background area is taken relative to rp */
	public boolean isRelative;
	/** a background area that replaces rr when set */
	public Rect crr;
	/** the background area restored, worked out when registered */
	public Rect rr;

	private final int id;

	public RenderPair(Surface s, Point p, BackgroundIF r, Point rp, boolean isRelative, Rect crr) {
		this.s = s;
		this.p = p;
		this.r = r;
		this.rp = rp;
		this.isRelative = isRelative;
		this.crr = crr;
		synchronized (RenderPair.class) {
			id = nextId++;
			if (nextId == 0)
				nextId = 1;
		}
	}

	public int hashCode() {
		return id;
	}
}
