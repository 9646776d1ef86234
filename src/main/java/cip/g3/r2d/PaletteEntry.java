package cip.g3.r2d;

/**
 * A colour with alpha, given as alpha, red, green and blue from 0 to 255.
 */
public class PaletteEntry {

	public static final PaletteEntry BLACK = new PaletteEntry(255, 0, 0, 0);
	public static final PaletteEntry WHITE = new PaletteEntry(255, 255, 255, 255);
	public static final PaletteEntry DARK_GRAY = new PaletteEntry(255, 64, 64, 64);
	/** Fully transparent: the colour key of blits and "no background" for text. */
	public static final PaletteEntry TRANSPARENT = new PaletteEntry(0, 255, 0, 255);
	/** The default text background: nothing is painted behind the text. */
	public static final PaletteEntry ALPHAMASK = new PaletteEntry(0, 0, 0, 0);

	private final int argb;

	public PaletteEntry(int alpha, int red, int green, int blue) {
		argb = ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
	}

	/** @return the colour as one ARGB int */
	public int color() {
		return argb;
	}

	public int getAlpha() {
		return (argb >>> 24) & 0xff;
	}

	public boolean equals(Object o) {
		return (o instanceof PaletteEntry) && ((PaletteEntry)o).argb == argb;
	}

	public int hashCode() {
		return argb;
	}

	public String toString() {
		return "#" + Integer.toHexString(argb);
	}
}
