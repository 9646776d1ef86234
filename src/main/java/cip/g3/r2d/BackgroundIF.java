package cip.g3.r2d;

/**
 * Something that can paint itself, or a part of itself, onto a surface: an image (Resource) or a
 * surface. Widgets paint their background through it.
 */
public interface BackgroundIF {

	public Rect getRect();

	public Size getSize();

	public int getWidth();

	public int getHeight();

	public void dispose();

	/** Paints the whole of this onto dest at the given point. */
	public void render(Surface dest, Point destPoint);

	public void render(Surface dest, Point destPoint, int flags);

	/** Paints the part src of this onto dest at the given point. */
	public void render(Rect src, Surface dest, Point destPoint, int flags);

	/** Paints the part src of this onto dest at destPoint moved by offset. */
	public void render(Rect src, Surface dest, Point destPoint, Point offset, int flags);

	public void render(Rect src, Surface dest, Point destPoint, Point offset, int transform, int flags);

	public void render(Rect src, Surface dest, Point destPoint, Point offset, Rect clip, int flags);

	public void render(Rect src, Surface dest, Point destPoint, Point offset, int transform, int anchor, Rect clip, int flags);
}
