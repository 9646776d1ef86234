package cip.g3.r2d;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A font of the display layer, over an R2d font handle: a size and styles ("normal", "bold",
 * "italic", "bolditalic") of the phone's font file. Measures and breaks text.
 */
public class Font {

	/** The phone's font file. */
	public static final String FONT_FILE = "/resources/fonts/Unicode.font";

	/** Every font made, so that disposeAllFonts can free them. */
	private static final Vector allFonts = new Vector();

	private final String name;
	private final int size;
	private final String[] styles;
	private int handle;

	/**
	 * @param name the name of the UI component the font is for
	 * @param size the height in pixels
	 * @param styles the style names
	 */
	public Font(String name, int size, String[] styles) {
		this.name = name;
		this.size = size;
		this.styles = styles == null ? new String[] { "normal" } : styles;
		handle = R2d.fontCreate(FONT_FILE, size, size, styleFlags(this.styles), 0);
		allFonts.addElement(this);
	}

	private static int styleFlags(String[] styles) {
		int flags = 0;
		for (int i = 0; i < styles.length; i++) {
			String s = styles[i].trim();
			if (s.equals("bold") || s.equals("bolditalic"))
				flags |= R2d.R2D_FONT_WEIGHT_BOLD;
			if (s.equals("italic") || s.equals("bolditalic"))
				flags |= R2d.R2D_FONT_ITALIC;
		}
		return flags;
	}

	public int getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public String[] getStyles() {
		return styles;
	}

	public int getSize() {
		return size;
	}

	/** @return the height of one line: ascender plus descender */
	public int getHeight() {
		return getMetric(R2d.R2D_FONT_ASCENDER) + getMetric(R2d.R2D_FONT_DESCENDER);
	}

	/** @param which one of R2d.R2D_FONT_ASCENDER, _DESCENDER, _LINEGAP, _MAX_ADVANCE_WIDTH */
	public int getMetric(int which) {
		return R2d.fontGetMetric(handle, which);
	}

	/** @return the size of the text on one line */
	public Extent getExtent(String text) {
		return new Extent(R2d.fontTextGetExtent(handle, text));
	}

	/** @return the size of the text wrapped at the given width */
	public Extent getExtent(String text, int wrapWidth) {
		return new Extent(R2d.fontTextGetExtent(handle, text, wrapWidth));
	}

	/** @return the size of the text in a box of the given width, drawn with the given text flags */
	public Extent getExtent(String text, int width, int flags) {
		return new Extent(R2d.fontTextGetExtent(handle, text, width, flags));
	}

	/** @return the advance of each character of the text, one byte a character */
	public byte[] getExtentEx(String text, int width, int flags) {
		return R2d.fontTextGetExtentEx(handle, text, width, flags);
	}

	/** @return the text broken into the lines that fit the width */
	public String[] textParse(String text, int width) {
		return R2d.fontTextParse(handle, text, width);
	}

	/** @return the text broken into the lines that fit the width, as a list of strings */
	public ArrayList getLineBreaks(String text, int width) {
		ArrayList list = new ArrayList();
		String[] lines = textParse(text, width);
		for (int i = 0; lines != null && i < lines.length; i++)
			list.add(lines[i]);
		return list;
	}

	/** Frees the font's handle. */
	public void dispose() {
		if (handle != 0) {
			R2d.fontDestroy(handle);
			handle = 0;
		}
		allFonts.removeElement(this);
	}

	/** Frees every font made. */
	public static void disposeAllFonts() {
		Vector copy = (Vector)allFonts.clone();
		for (int i = 0; i < copy.size(); i++)
			((Font)copy.elementAt(i)).dispose();
	}

	public String toString() {
		return name + "/" + size;
	}
}
