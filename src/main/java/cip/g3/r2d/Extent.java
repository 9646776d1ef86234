package cip.g3.r2d;

/**
 * The extent of a drawn text: its width (x) and height (y) in pixels.
 */
public class Extent extends Size {

	public Extent(int width, int height) {
		super(width, height);
	}

	public Extent(Size s) {
		super(s);
	}
}
