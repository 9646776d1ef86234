// Stand-in for the phone's native 2D display driver: windows, surfaces, images and text over BufferedImages, headless.
package cip.g3.r2d;

import cip.userio.DeviceConsole;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The display driver as R2d calls it. Every surface and every decoded image is an ARGB
 * BufferedImage in a table of handles; a window is a record (parent, origin, extent, visibility,
 * alpha, place in the z-order) with a surface of its own. The screen is the root window with its
 * visible children painted over it in z-order, each child clipped to its parent; it is put
 * together when asked for: the device command "screenshot FILE" writes it as PNG, and "text"
 * lists the strings drawn on it that show, one a line, top to bottom then left to right. Each
 * surface keeps the strings drawn on it, with their boxes, until something opaque is drawn over
 * them; blits carry them along.
 */
public final class NativeR2d {

	private NativeR2d() {
	}

	/** Blit and draw flags. */
	private static final int USE_COLOR_KEY = 0x0001;
	private static final int ALPHA_BLEND = 0x1000;
	private static final int PER_PIXEL_ALPHA = 0x0800;
	private static final int NO_ALPHA = 0x2000;
	private static final int PRIM_FILL = 0x0004;
	/** Text flags. */
	private static final int TEXT_RIGHT = 0x0001;
	private static final int TEXT_ELLIPSIS = 0x0400;
	private static final int NO_CRLF_WRAP = 0x00800000;
	private static final int NO_AUTO_WRAP = 0x01000000;
	private static final int ELLIPSIS_LEFT_BIT = 0x02000000;
	private static final int ELLIPSIS_RIGHT_BIT = 0x04000000;
	private static final int FONT_BOLD = 0x00100000;
	private static final int FONT_ITALIC = 0x00400000;

	private static final String ELLIPSIS = "...";

	/** A string drawn on an image: its text and the box of its glyphs. */
	private static final class TextItem {
		final String text;
		final int x, y, w, h;

		TextItem(String text, int x, int y, int w, int h) {
			this.text = text;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		int cx() {
			return x + w / 2;
		}

		int cy() {
			return y + h / 2;
		}
	}

	/** A surface or a decoded image. */
	private static final class Img {
		BufferedImage image;
		int flags;
		final List texts = new ArrayList();

		Img(BufferedImage image) {
			this.image = image;
		}
	}

	/** A window. */
	private static final class Win {
		final int handle;
		final String name;
		final Object owner;
		Win parent;
		final List children = new ArrayList();
		int x, y, w, h;
		boolean visible;
		/** Put at the back while hidden (setZOrder(false)): it comes into view there. */
		boolean behind;
		int alpha = 255;
		int surface;

		Win(int handle, String name, Object owner) {
			this.handle = handle;
			this.name = name;
			this.owner = owner;
		}
	}

	/** A font. */
	private static final class FontRec {
		final java.awt.Font font;
		final FontMetrics metrics;

		FontRec(java.awt.Font font) {
			this.font = font;
			Graphics2D g = SCRATCH.createGraphics();
			g.setFont(font);
			metrics = g.getFontMetrics();
			g.dispose();
		}
	}

	private static final BufferedImage SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	private static final Object LOCK = new Object();
	private static final Map images = new HashMap();
	private static final Map windows = new HashMap();
	private static final Map fonts = new HashMap();
	private static int nextHandle = 1;
	private static Win root;
	private static int colorKey = 0x00FF00FF;
	private static int brightness;
	private static boolean registered;

	/*------------------------------------------------------------------ lifecycle */

	public static void init() {
		synchronized (LOCK) {
			if (!registered) {
				registered = true;
				DeviceConsole.register("screenshot", new DeviceConsole.Command() {
					public String run(String[] args) {
						if (args.length < 2)
							return "usage: screenshot FILE";
						try {
							File f = new File(args[1]);
							ImageIO.write(compose(), "png", f);
							return "screenshot written to " + f.getPath();
						} catch (Exception e) {
							return "screenshot failed: " + e.getMessage();
						}
					}
				});
				DeviceConsole.register("text", new DeviceConsole.Command() {
					public String run(String[] args) {
						return screenText();
					}
				});
			}
		}
	}

	public static void destroy() {
		synchronized (LOCK) {
			images.clear();
			windows.clear();
			fonts.clear();
			root = null;
		}
	}

	public static void setColorKey(int argb) {
		colorKey = argb;
	}

	public static void setDebug(int level) {
	}

	public static void setBrightness(int value) {
		brightness = value;
	}

	public static int getMaxBrightness(boolean useHardware) {
		return 15;
	}

	public static void adjustLCD(int op, int value) {
	}

	public static void updateScreen() {
	}

	public static boolean collisionCheck(int r1SurfaceX, int r1SurfaceY, int r1BoundX, int r1BoundY, int r1BoundWidth,
			int r1BoundHeight, int r1Resource, int r1ResourceOffsetX, int r1ResourceOffsetY, int r2SurfaceX,
			int r2SurfaceY, int r2BoundX, int r2BoundY, int r2BoundWidth, int r2BoundHeight, int r2Resource,
			int r2ResourceOffsetX, int r2ResourceOffsetY) {
		java.awt.Rectangle a = new java.awt.Rectangle(r1SurfaceX + r1BoundX, r1SurfaceY + r1BoundY, r1BoundWidth, r1BoundHeight);
		java.awt.Rectangle b = new java.awt.Rectangle(r2SurfaceX + r2BoundX, r2SurfaceY + r2BoundY, r2BoundWidth, r2BoundHeight);
		return a.intersects(b);
	}

	public static void batchBegin() {
	}

	public static void batchBegin(int id) {
	}

	public static void batchEnd() {
	}

	public static void batchEnd(int id) {
	}

	/*------------------------------------------------------------------ windows */

	/** The root window covers the display; the Java object is kept for the callbacks. */
	public static int windowGetRoot(Object window) {
		synchronized (LOCK) {
			if (root == null) {
				root = new Win(nextHandle++, "Root", window);
				root.w = Skin.DISPLAY_WIDTH;
				root.h = Skin.DISPLAY_HEIGHT;
				root.surface = newImage(root.w, root.h);
				windows.put(Integer.valueOf(root.handle), root);
			}
			return root.handle;
		}
	}

	public static int windowCreate(String name, Object window, int parentHandle, int x, int y, int w, int h, int flags) {
		synchronized (LOCK) {
			Win parent = win(parentHandle);
			if (parent == null)
				parent = root;
			Win wr = new Win(nextHandle++, name, window);
			wr.parent = parent;
			wr.x = x;
			wr.y = y;
			wr.w = Math.max(1, w);
			wr.h = Math.max(1, h);
			wr.surface = newImage(wr.w, wr.h);
			if (parent != null)
				parent.children.add(wr);
			windows.put(Integer.valueOf(wr.handle), wr);
			return wr.handle;
		}
	}

	public static int windowGetSurface(int handle) {
		synchronized (LOCK) {
			Win w = win(handle);
			return w == null ? 0 : w.surface;
		}
	}

	public static int windowExchangeSurface(int handle, int surface) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w == null)
				return 0;
			int old = w.surface;
			w.surface = surface;
			return old;
		}
	}

	/** A window that comes into view comes in front of its siblings. */
	public static void windowShow(int handle, boolean visible, boolean focus) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w == null)
				return;
			if (visible && !w.visible && w.parent != null && !w.behind) {
				w.parent.children.remove(w);
				w.parent.children.add(w);
			}
			w.behind = false;
			w.visible = visible;
		}
	}

	public static Object windowGetOrigin(int handle) {
		synchronized (LOCK) {
			Win w = win(handle);
			return w == null ? new Point(0, 0) : new Point(w.x, w.y);
		}
	}

	public static void windowSetOrigin(int handle, int x, int y) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w != null) {
				w.x = x;
				w.y = y;
			}
		}
	}

	public static Object windowGetExtent(int handle) {
		synchronized (LOCK) {
			Win w = win(handle);
			return w == null ? new Size(0, 0) : new Size(w.w, w.h);
		}
	}

	/** Resizes the window and its surface; what was drawn stays where it fits. */
	public static void windowSetExtent(int handle, int width, int height, boolean redraw) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w == null || width <= 0 || height <= 0 || (w.w == width && w.h == height))
				return;
			Img old = img(w.surface);
			w.w = width;
			w.h = height;
			if (old != null) {
				BufferedImage n = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = n.createGraphics();
				g.drawImage(old.image, 0, 0, null);
				g.dispose();
				old.image = n;
				for (Iterator i = old.texts.iterator(); i.hasNext();) {
					TextItem t = (TextItem)i.next();
					if (t.cx() >= width || t.cy() >= height)
						i.remove();
				}
			}
		}
	}

	public static void windowDestroy(int handle) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w == null || w == root)
				return;
			while (!w.children.isEmpty())
				windowDestroy(((Win)w.children.get(w.children.size() - 1)).handle);
			if (w.parent != null)
				w.parent.children.remove(w);
			windows.remove(Integer.valueOf(handle));
			images.remove(Integer.valueOf(w.surface));
		}
	}

	public static void windowInvalidate(int handle, int x, int y, int width, int height) {
	}

	public static void windowWholeInvalidate(int handle) {
	}

	public static void windowSetAlpha(int handle, int alpha, int flags) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w != null)
				w.alpha = Math.max(0, Math.min(255, alpha));
		}
	}

	/** exclusive true puts the window in front of its siblings, false behind them. */
	public static void windowSetZWrt(int handle, int z, boolean exclusive) {
		synchronized (LOCK) {
			Win w = win(handle);
			if (w == null || w.parent == null)
				return;
			w.behind = !exclusive && !w.visible;
			w.parent.children.remove(w);
			if (exclusive)
				w.parent.children.add(w);
			else
				w.parent.children.add(0, w);
		}
	}

	public static int windowGetTopMost() {
		synchronized (LOCK) {
			List order = paintOrder();
			for (int i = order.size() - 1; i >= 0; i--) {
				Win w = ((Placed)order.get(i)).win;
				if (w != root)
					return w.handle;
			}
			return root == null ? 0 : root.handle;
		}
	}

	/** @return the topmost visible window at the screen point (the root when none) */
	public static int windowFindByCoords(int x, int y) {
		synchronized (LOCK) {
			List order = paintOrder();
			for (int i = order.size() - 1; i >= 0; i--) {
				Placed p = (Placed)order.get(i);
				if (p.clip.contains(x, y))
					return p.win.handle;
			}
			return root == null ? 0 : root.handle;
		}
	}

	/**
	 * @return the handle of the iter-th window (from the top) at the screen point, 0 past the
	 *         last
	 */
	public static Object mapCoordinateToWindow(int x, int y, int iter) {
		synchronized (LOCK) {
			List order = paintOrder();
			int n = 0;
			for (int i = order.size() - 1; i >= 0; i--) {
				Placed p = (Placed)order.get(i);
				if (p.clip.contains(x, y)) {
					if (n == iter)
						return Integer.valueOf(p.win.handle);
					n++;
				}
			}
			return Integer.valueOf(0);
		}
	}

	/*------------------------------------------------------------------ surfaces */

	public static int surfaceCreate(int width, int height, int flags) {
		synchronized (LOCK) {
			return newImage(Math.max(1, width), Math.max(1, height));
		}
	}

	public static int surfaceCreateFromFile(String path, int flags) {
		return resourceCreateFromFile(path);
	}

	public static int surfaceClone(int handle) {
		synchronized (LOCK) {
			Img s = img(handle);
			if (s == null)
				return 0;
			int h = newImage(s.image.getWidth(), s.image.getHeight());
			Img c = img(h);
			copy(s, 0, 0, s.image.getWidth(), s.image.getHeight(), c, 0, 0, 0, 0);
			return h;
		}
	}

	public static void surfaceDestroy(int handle) {
		synchronized (LOCK) {
			images.remove(Integer.valueOf(handle));
		}
	}

	public static int surfaceGetWidth(int handle) {
		synchronized (LOCK) {
			Img s = img(handle);
			return s == null ? 0 : s.image.getWidth();
		}
	}

	public static int surfaceGetHeight(int handle) {
		synchronized (LOCK) {
			Img s = img(handle);
			return s == null ? 0 : s.image.getHeight();
		}
	}

	public static int[] surfaceGetPixels(int handle, int x, int y, int w, int h) {
		return pixels(handle, x, y, w, h);
	}

	public static void surfaceSetColor(int handle, int argb) {
		synchronized (LOCK) {
			Img s = img(handle);
			if (s != null)
				fill(s, 0, 0, s.image.getWidth(), s.image.getHeight(), argb);
		}
	}

	public static void surfaceFillX(int handle, int x, int y, int w, int h, int argb, int blend) {
		synchronized (LOCK) {
			Img s = img(handle);
			if (s != null)
				fill(s, x, y, w, h, argb);
		}
	}

	/** Copies the region (x1,y1)-(x2,y2) of the first surface onto the second at (dx,dy). */
	public static void surfaceBlt(int src, int x1, int y1, int x2, int y2, int dst, int dx, int dy, int flags) {
		surfaceBlt(src, x1, y1, x2, y2, dst, dx, dy, 0, flags);
	}

	/** The same, with a transform (R2d.TRANS_*). */
	public static void surfaceBlt(int src, int x1, int y1, int x2, int y2, int dst, int dx, int dy, int transform, int flags) {
		synchronized (LOCK) {
			Img s = img(src);
			Img d = img(dst);
			if (s != null && d != null)
				copy(s, x1, y1, x2 - x1, y2 - y1, d, dx, dy, transform, flags);
		}
	}

	/** Copies the region (x1,y1)-(x2,y2) of the first surface into the rectangle of the second. */
	public static void surfaceBltEx(int src, int x1, int y1, int x2, int y2, int dst, int dx1, int dy1, int dx2, int dy2,
			int key, int flags) {
		synchronized (LOCK) {
			Img s = img(src);
			Img d = img(dst);
			if (s == null || d == null || x2 <= x1 || y2 <= y1 || dx2 <= dx1 || dy2 <= dy1)
				return;
			BufferedImage part = region(s.image, x1, y1, x2 - x1, y2 - y1);
			if (part == null)
				return;
			BufferedImage scaled = new BufferedImage(dx2 - dx1, dy2 - dy1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scaled.createGraphics();
			g.drawImage(part, 0, 0, dx2 - dx1, dy2 - dy1, null);
			g.dispose();
			Img tmp = new Img(scaled);
			copy(tmp, 0, 0, scaled.getWidth(), scaled.getHeight(), d, dx1, dy1, 0, flags);
		}
	}

	/*------------------------------------------------------------------ primitives */

	public static void primLine(int surface, int x1, int y1, int x2, int y2, int argb, int thickness, int flags) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			g.setStroke(new BasicStroke(Math.max(1, thickness)));
			g.drawLine(x1, y1, x2, y2);
			g.dispose();
		}
	}

	/** A rectangle from (x1,y1) to (x2,y2), both exclusive at the far side: filled with flag 4. */
	public static void primRect(int surface, int x1, int y1, int x2, int y2, int argb, int thickness, int flags) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			if ((flags & PRIM_FILL) != 0) {
				fill(s, x1, y1, x2 - x1, y2 - y1, argb);
			} else {
				Graphics2D g = graphics(s, argb);
				int t = Math.max(1, thickness);
				g.setStroke(new BasicStroke(t));
				g.drawRect(x1 + t / 2, y1 + t / 2, x2 - x1 - t, y2 - y1 - t);
				g.dispose();
			}
		}
	}

	public static void primRoundRect(int surface, int x1, int y1, int x2, int y2, int r1, int r2, int argb, int thickness,
			int flags) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			if ((flags & PRIM_FILL) != 0) {
				g.fillRoundRect(x1, y1, x2 - x1, y2 - y1, r1 * 2, r2 * 2);
				if (((argb >>> 24) & 0xff) == 255)
					cover(s, x1, y1, x2 - x1, y2 - y1);
			} else {
				g.setStroke(new BasicStroke(Math.max(1, thickness)));
				g.drawRoundRect(x1, y1, x2 - x1 - 1, y2 - y1 - 1, r1 * 2, r2 * 2);
			}
			g.dispose();
		}
	}

	public static void drawLine(int surface, int x1, int y1, int x2, int y2, int argb, int thickness, int cl, int ct,
			int cr, int cb, int mode) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			g.clipRect(cl, ct, cr - cl + 1, cb - ct + 1);
			g.setStroke(new BasicStroke(Math.max(1, thickness)));
			g.drawLine(x1, y1, x2, y2);
			g.dispose();
		}
	}

	public static void drawRect(int surface, int l, int t, int r, int b, int argb, int thickness, int cl, int ct, int cr,
			int cb, int mode) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			java.awt.Rectangle box = new java.awt.Rectangle(l, t, r - l, b - t).intersection(new java.awt.Rectangle(cl, ct, cr - cl, cb - ct));
			if ((mode & PRIM_FILL) != 0) {
				if (!box.isEmpty())
					fill(s, box.x, box.y, box.width, box.height, argb);
				return;
			}
			Graphics2D g = graphics(s, argb);
			g.clipRect(cl, ct, cr - cl, cb - ct);
			g.setStroke(new BasicStroke(Math.max(1, thickness)));
			g.drawRect(l, t, r - l - 1, b - t - 1);
			g.dispose();
		}
	}

	public static void drawRoundRect(int surface, int l, int t, int r, int b, int cw, int ch, int argb, int thickness,
			int cl, int ct, int cr, int cb, int mode) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			g.clipRect(cl, ct, cr - cl + 1, cb - ct + 1);
			if ((mode & PRIM_FILL) != 0)
				g.fillRoundRect(l, t, r - l + 1, b - t + 1, cw, ch);
			else {
				g.setStroke(new BasicStroke(Math.max(1, thickness)));
				g.drawRoundRect(l, t, r - l, b - t, cw, ch);
			}
			g.dispose();
		}
	}

	public static void drawArc(int surface, int cx, int cy, int rx, int ry, int start, int end, int argb, int cl, int ct,
			int cr, int cb, int mode) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			g.clipRect(cl, ct, cr - cl + 1, cb - ct + 1);
			g.drawArc(cx - rx, cy - ry, rx * 2, ry * 2, start, end - start);
			g.dispose();
		}
	}

	public static void drawTriangle(int surface, int x1, int y1, int x2, int y2, int x3, int y3, int argb, int cl, int ct,
			int cr, int cb, int mode) {
		synchronized (LOCK) {
			Img s = img(surface);
			if (s == null)
				return;
			Graphics2D g = graphics(s, argb);
			g.clipRect(cl, ct, cr - cl + 1, cb - ct + 1);
			g.fillPolygon(new int[] { x1, x2, x3 }, new int[] { y1, y2, y3 }, 3);
			g.dispose();
		}
	}

	/*------------------------------------------------------------------ text */

	public static int fontCreate(String path, int sizeX, int sizeY, int flags, int width) {
		synchronized (LOCK) {
			int style = java.awt.Font.PLAIN;
			if ((flags & FONT_BOLD) != 0)
				style |= java.awt.Font.BOLD;
			if ((flags & FONT_ITALIC) != 0)
				style |= java.awt.Font.ITALIC;
			int h = nextHandle++;
			fonts.put(Integer.valueOf(h), new FontRec(new java.awt.Font(java.awt.Font.DIALOG, style, Math.max(6, sizeY))));
			return h;
		}
	}

	public static void fontDestroy(int handle) {
		synchronized (LOCK) {
			fonts.remove(Integer.valueOf(handle));
		}
	}

	/** @return 0 when the font file is there */
	public static int fontVerify(String path, int flags) {
		return path != null && new File(path).isFile() ? 0 : 1;
	}

	public static void fontSetTabDistance(int font, int from, int to) {
	}

	/** @param which 0 ascender, 1 descender, 2 line gap, 3 max advance */
	public static int fontGetMetrics(int font, int which) {
		FontRec f = font(font);
		if (f == null)
			return 0;
		switch (which) {
		case 0:
			return f.metrics.getAscent();
		case 1:
			return f.metrics.getDescent();
		case 2:
			return f.metrics.getLeading();
		default:
			return f.metrics.getMaxAdvance() > 0 ? f.metrics.getMaxAdvance() : f.metrics.charWidth('W');
		}
	}

	/** Draws the text in the box (x,y,w,h); bg with alpha 0 paints no background. */
	public static void fontTextOut(int font, int surface, int fg, int bg, String text, int x, int y, int w, int h, int flags) {
		fontTextOutWithClip(font, surface, fg, bg, text, x, y, w, h, Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2,
			Integer.MAX_VALUE, Integer.MAX_VALUE, flags);
	}

	public static void fontTextOutWithClip(int font, int surface, int fg, int bg, String text, int x, int y, int w, int h,
			int clipX, int clipY, int clipW, int clipH, int flags) {
		synchronized (LOCK) {
			Img s = img(surface);
			FontRec f = font(font);
			if (s == null || f == null || text == null)
				return;
			java.awt.Rectangle clip = new java.awt.Rectangle(clipX, clipY, clipW, clipH)
				.intersection(new java.awt.Rectangle(0, 0, s.image.getWidth(), s.image.getHeight()));
			if (((bg >>> 24) & 0xff) != 0) {
				java.awt.Rectangle b = new java.awt.Rectangle(x, y, w, h).intersection(clip);
				if (!b.isEmpty())
					fill(s, b.x, b.y, b.width, b.height, bg);
			}
			String[] lines = layout(f, text, w, flags);
			int lineHeight = f.metrics.getHeight();
			Graphics2D g = s.image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(f.font);
			g.setColor(new java.awt.Color(fg, true));
			g.setClip(clip);
			for (int i = 0; i < lines.length; i++) {
				int ly = y + i * lineHeight;
				if (h > 0 && i > 0 && ly + lineHeight > y + h)
					break;
				String line = lines[i];
				int lw = f.metrics.stringWidth(line);
				int lx = (flags & TEXT_RIGHT) != 0 ? x + w - 1 - lw : x;
				g.drawString(line, lx, ly + f.metrics.getAscent());
				java.awt.Rectangle box = new java.awt.Rectangle(lx, ly, Math.max(1, lw), lineHeight).intersection(clip);
				if (line.trim().length() > 0 && !box.isEmpty()) {
					overwrite(s, box);
					s.texts.add(new TextItem(line, box.x, box.y, box.width, box.height));
				}
			}
			g.dispose();
		}
	}

	/** @return the size of the text on its lines (broken at CR/LF only) */
	public static Object fontTextGetExtent(int font, String text) {
		return fontTextGetExtent(font, text, 0, NO_AUTO_WRAP);
	}

	/** @return the size of the text wrapped at the width */
	public static Object fontTextGetExtent(int font, String text, int wrap) {
		return fontTextGetExtent(font, text, wrap, wrap > 0 ? 0 : NO_AUTO_WRAP);
	}

	/** @return the size of the text as drawn in a box of the width with the flags */
	public static Object fontTextGetExtent(int font, String text, int width, int flags) {
		FontRec f = font(font);
		if (f == null || text == null)
			return new Size(0, 0);
		String[] lines = layout(f, text, width, flags);
		int w = 0;
		for (int i = 0; i < lines.length; i++)
			w = Math.max(w, f.metrics.stringWidth(lines[i]));
		return new Size(w, Math.max(1, lines.length) * f.metrics.getHeight());
	}

	/** @return the advance of each character of the text */
	public static Object fontTextGetExtentEx(int font, String text, int width, int flags) {
		FontRec f = font(font);
		if (text == null)
			return new byte[0];
		byte[] b = new byte[text.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)(f == null || isControl(text.charAt(i)) ? 0 : Math.min(127, f.metrics.charWidth(text.charAt(i))));
		return b;
	}

	/** @return the text broken into lines that fit the width */
	public static Object fontStringLineFeedParse(int font, String text, int width) {
		FontRec f = font(font);
		if (f == null || text == null)
			return new String[0];
		return wrap(f, withoutControls(text), width, false);
	}

	/** The text in the order it shows; left to right text shows as it is. */
	public static String getDisplayString(String text) {
		return text;
	}

	/*------------------------------------------------------------------ images */

	/** Decodes a PNG file (or a resource of the classpath by that name). */
	public static int resourceCreateFromFile(String path) {
		if (path == null)
			return 0;
		BufferedImage bi = null;
		try {
			File file = new File(path);
			if (file.isFile()) {
				bi = ImageIO.read(file);
			} else {
				InputStream in = NativeR2d.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
				if (in != null) {
					bi = ImageIO.read(in);
					in.close();
				}
			}
		} catch (Exception e) {
			bi = null;
		}
		if (bi == null)
			return 0;
		synchronized (LOCK) {
			return put(toArgb(bi));
		}
	}

	public static int resourceCreateFromPixels(int[] argb, int width, int height) {
		if (argb == null || width <= 0 || height <= 0)
			return 0;
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		bi.setRGB(0, 0, width, height, argb, 0, width);
		synchronized (LOCK) {
			return put(bi);
		}
	}

	/**
	 * An image of palette indices, packed 2 bits a pixel for a palette of 4 (else 1 bit), the
	 * first pixel in the low bits; enlarged twice when asked.
	 */
	public static int resourceCreateFromIPPhoneImage(int width, int height, int[] palette, byte[] packed, boolean enlarge) {
		if (width <= 0 || height <= 0 || palette == null || packed == null)
			return 0;
		int bpp = palette.length >= 4 ? 2 : 1;
		int mask = (1 << bpp) - 1;
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < width * height; i++) {
			int bit = i * bpp;
			int v = bit / 8 < packed.length ? ((packed[bit / 8] & 0xff) >> (bit % 8)) & mask : 0;
			bi.setRGB(i % width, i / width, palette[Math.min(v, palette.length - 1)]);
		}
		if (enlarge) {
			BufferedImage big = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = big.createGraphics();
			g.drawImage(bi, 0, 0, width * 2, height * 2, null);
			g.dispose();
			bi = big;
		}
		synchronized (LOCK) {
			return put(bi);
		}
	}

	public static int resourceCreateFromResource(int source, int x, int y, int width, int height, int flags) {
		synchronized (LOCK) {
			return fromRegion(img(source), x, y, width, height);
		}
	}

	public static int resourceCreateFromSurface(int surface, int x, int y, int width, int height, int flags) {
		synchronized (LOCK) {
			return fromRegion(img(surface), x, y, width, height);
		}
	}

	public static void resourceSetFlags(int handle, int flags) {
		synchronized (LOCK) {
			Img r = img(handle);
			if (r != null)
				r.flags = flags;
		}
	}

	public static void resourceDestroy(int handle) {
		synchronized (LOCK) {
			images.remove(Integer.valueOf(handle));
		}
	}

	public static Object resourceGetSize(int handle) {
		synchronized (LOCK) {
			Img r = img(handle);
			return r == null ? new Size(0, 0) : new Size(r.image.getWidth(), r.image.getHeight());
		}
	}

	public static int[] resourceGetPixels(int handle, int x, int y, int w, int h) {
		return pixels(handle, x, y, w, h);
	}

	public static int resourceGetOnePixel(int handle, int x, int y) {
		int[] p = pixels(handle, x, y, 1, 1);
		return p.length > 0 ? p[0] : 0;
	}

	/** Draws the region (x1,y1)-(x2,y2) of the image onto the surface at (dx,dy). */
	public static void resourceDraw(int res, int x1, int y1, int x2, int y2, int dst, int dx, int dy, int flags) {
		resourceDraw(res, x1, y1, x2, y2, dst, dx, dy, 0, flags);
	}

	/** The same, with a transform (R2d.TRANS_*). */
	public static void resourceDraw(int res, int x1, int y1, int x2, int y2, int dst, int dx, int dy, int transform, int flags) {
		synchronized (LOCK) {
			Img r = img(res);
			Img d = img(dst);
			if (r == null || d == null)
				return;
			int f = flags | (r.flags & NO_ALPHA);
			if ((f & NO_ALPHA) == 0)
				f |= ALPHA_BLEND;
			copy(r, x1, y1, x2 - x1, y2 - y1, d, dx, dy, transform, f);
		}
	}

	/*------------------------------------------------------------------ the screen */

	/** A window placed on the screen: its absolute origin and its visible clip. */
	private static final class Placed {
		final Win win;
		final int ox, oy;
		final java.awt.Rectangle clip;

		Placed(Win win, int ox, int oy, java.awt.Rectangle clip) {
			this.win = win;
			this.ox = ox;
			this.oy = oy;
			this.clip = clip;
		}
	}

	/** The visible windows in the order they are painted, bottom first. */
	private static List paintOrder() {
		List out = new ArrayList();
		if (root != null && root.visible)
			place(root, 0, 0, new java.awt.Rectangle(0, 0, root.w, root.h), out);
		return out;
	}

	private static void place(Win w, int ox, int oy, java.awt.Rectangle parentClip, List out) {
		java.awt.Rectangle clip = new java.awt.Rectangle(ox, oy, w.w, w.h).intersection(parentClip);
		if (clip.isEmpty() || w.alpha == 0)
			return;
		out.add(new Placed(w, ox, oy, clip));
		for (int i = 0; i < w.children.size(); i++) {
			Win c = (Win)w.children.get(i);
			if (c.visible)
				place(c, ox + c.x, oy + c.y, clip, out);
		}
	}

	/** @return the screen as the windows show it */
	static BufferedImage compose() {
		synchronized (LOCK) {
			int w = root == null ? Skin.DISPLAY_WIDTH : root.w;
			int h = root == null ? Skin.DISPLAY_HEIGHT : root.h;
			BufferedImage screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = screen.createGraphics();
			g.setColor(java.awt.Color.BLACK);
			g.fillRect(0, 0, w, h);
			List order = paintOrder();
			for (int i = 0; i < order.size(); i++) {
				Placed p = (Placed)order.get(i);
				Img s = img(p.win.surface);
				if (s == null)
					continue;
				g.setClip(p.clip);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, p.win.alpha / 255f));
				g.drawImage(s.image, p.ox, p.oy, null);
			}
			g.dispose();
			return screen;
		}
	}

	/** @return the strings that show on the screen, one a line, top to bottom, left to right */
	static String screenText() {
		synchronized (LOCK) {
			List order = paintOrder();
			List shown = new ArrayList();
			for (int i = 0; i < order.size(); i++) {
				Placed p = (Placed)order.get(i);
				Img s = img(p.win.surface);
				if (s == null)
					continue;
				for (int j = 0; j < s.texts.size(); j++) {
					TextItem t = (TextItem)s.texts.get(j);
					int cx = p.ox + t.cx(), cy = p.oy + t.cy();
					if (p.clip.contains(cx, cy) && !coveredAbove(order, i, cx, cy))
						shown.add(new TextItem(t.text, p.ox + t.x, p.oy + t.y, t.w, t.h));
				}
			}
			Collections.sort(shown, new Comparator() {
				public int compare(Object a, Object b) {
					TextItem x = (TextItem)a, y = (TextItem)b;
					return x.y != y.y ? x.y - y.y : x.x - y.x;
				}
			});
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < shown.size(); i++) {
				if (i > 0)
					sb.append('\n');
				sb.append(((TextItem)shown.get(i)).text);
			}
			return sb.toString();
		}
	}

	/** @return true when a window painted after the index has an opaque pixel at the point */
	private static boolean coveredAbove(List order, int index, int x, int y) {
		for (int k = index + 1; k < order.size(); k++) {
			Placed q = (Placed)order.get(k);
			if (!q.clip.contains(x, y) || q.win.alpha < 255)
				continue;
			Img s = img(q.win.surface);
			if (s == null)
				continue;
			int px = s.image.getRGB(x - q.ox, y - q.oy);
			if (((px >>> 24) & 0xff) == 255 && px != colorKey)
				return true;
		}
		return false;
	}

	/*------------------------------------------------------------------ helpers */

	private static Win win(int handle) {
		return (Win)windows.get(Integer.valueOf(handle));
	}

	private static Img img(int handle) {
		return (Img)images.get(Integer.valueOf(handle));
	}

	private static FontRec font(int handle) {
		synchronized (LOCK) {
			return (FontRec)fonts.get(Integer.valueOf(handle));
		}
	}

	private static int newImage(int w, int h) {
		return put(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
	}

	private static int put(BufferedImage bi) {
		int h = nextHandle++;
		images.put(Integer.valueOf(h), new Img(bi));
		return h;
	}

	private static BufferedImage toArgb(BufferedImage bi) {
		if (bi.getType() == BufferedImage.TYPE_INT_ARGB)
			return bi;
		BufferedImage c = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = c.createGraphics();
		g.drawImage(bi, 0, 0, null);
		g.dispose();
		return c;
	}

	private static int[] pixels(int handle, int x, int y, int w, int h) {
		synchronized (LOCK) {
			Img s = img(handle);
			if (s == null || w <= 0 || h <= 0)
				return new int[0];
			int[] p = new int[w * h];
			for (int j = 0; j < h; j++)
				for (int i = 0; i < w; i++) {
					int px = x + i, py = y + j;
					if (px >= 0 && py >= 0 && px < s.image.getWidth() && py < s.image.getHeight())
						p[j * w + i] = s.image.getRGB(px, py);
				}
			return p;
		}
	}

	private static int fromRegion(Img s, int x, int y, int w, int h) {
		if (s == null)
			return 0;
		BufferedImage part = region(s.image, x, y, w, h);
		if (part == null)
			return 0;
		BufferedImage c = new BufferedImage(part.getWidth(), part.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = c.createGraphics();
		g.drawImage(part, 0, 0, null);
		g.dispose();
		int handle = put(c);
		Img n = img(handle);
		for (int i = 0; i < s.texts.size(); i++) {
			TextItem t = (TextItem)s.texts.get(i);
			if (t.cx() >= x && t.cy() >= y && t.cx() < x + w && t.cy() < y + h)
				n.texts.add(new TextItem(t.text, t.x - x, t.y - y, t.w, t.h));
		}
		return handle;
	}

	/** @return the part of the image within its bounds, or null when none */
	private static BufferedImage region(BufferedImage bi, int x, int y, int w, int h) {
		java.awt.Rectangle r = new java.awt.Rectangle(x, y, w, h).intersection(new java.awt.Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
		if (r.isEmpty())
			return null;
		return bi.getSubimage(r.x, r.y, r.width, r.height);
	}

	private static Graphics2D graphics(Img s, int argb) {
		Graphics2D g = s.image.createGraphics();
		g.setColor(new java.awt.Color(argb, true));
		return g;
	}

	/** Fills a rectangle: an opaque colour covers what was drawn there, a clear one clears it. */
	private static void fill(Img s, int x, int y, int w, int h, int argb) {
		java.awt.Rectangle r = new java.awt.Rectangle(x, y, w, h).intersection(new java.awt.Rectangle(0, 0, s.image.getWidth(), s.image.getHeight()));
		if (r.isEmpty())
			return;
		int a = (argb >>> 24) & 0xff;
		Graphics2D g = s.image.createGraphics();
		g.setComposite(a == 0 || a == 255 ? AlphaComposite.Src : AlphaComposite.SrcOver);
		g.setColor(new java.awt.Color(argb, true));
		g.fillRect(r.x, r.y, r.width, r.height);
		g.dispose();
		if (a == 0 || a == 255)
			cover(s, r.x, r.y, r.width, r.height);
	}

	/** Forgets the strings that a string drawn in the box runs over (a third of): they no longer read. */
	private static void overwrite(Img s, java.awt.Rectangle box) {
		for (Iterator i = s.texts.iterator(); i.hasNext();) {
			TextItem t = (TextItem)i.next();
			if (hides(box.intersection(new java.awt.Rectangle(t.x, t.y, t.w, t.h)), t))
				i.remove();
		}
	}

	/** @return true when the area hides enough of the string (a third) that it no longer reads */
	private static boolean hides(java.awt.Rectangle common, TextItem t) {
		return !common.isEmpty() && common.width * common.height * 3 >= t.w * t.h;
	}

	/** Forgets the strings that the rectangle hides. */
	private static void cover(Img s, int x, int y, int w, int h) {
		java.awt.Rectangle area = new java.awt.Rectangle(x, y, w, h);
		for (Iterator i = s.texts.iterator(); i.hasNext();) {
			TextItem t = (TextItem)i.next();
			if (hides(area.intersection(new java.awt.Rectangle(t.x, t.y, t.w, t.h)), t))
				i.remove();
		}
	}

	/**
	 * Copies a region of one image onto another at (dx,dy), transformed. A string of the target
	 * under an opaque pixel of the copy is forgotten; the strings of the region come along.
	 */
	private static void copy(Img s, int sx, int sy, int w, int h, Img d, int dx, int dy, int transform, int flags) {
		if (w <= 0 || h <= 0)
			return;
		java.awt.Rectangle src = new java.awt.Rectangle(sx, sy, w, h).intersection(new java.awt.Rectangle(0, 0, s.image.getWidth(), s.image.getHeight()));
		if (src.isEmpty())
			return;
		dx += src.x - sx;
		dy += src.y - sy;
		BufferedImage part = s.image.getSubimage(src.x, src.y, src.width, src.height);
		boolean swap = transform == 5 || transform == 6 || transform == 7 || transform == 4;
		int tw = swap ? src.height : src.width, th = swap ? src.width : src.height;
		BufferedImage moved = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);
		for (int j = 0; j < src.height; j++) {
			for (int i = 0; i < src.width; i++) {
				int px = part.getRGB(i, j);
				if ((flags & NO_ALPHA) != 0)
					px |= 0xff000000;
				if ((flags & USE_COLOR_KEY) != 0 && px == colorKey)
					px = 0;
				int[] t = transformPoint(i, j, src.width, src.height, transform);
				moved.setRGB(t[0], t[1], px);
			}
		}
		boolean blend = (flags & (ALPHA_BLEND | PER_PIXEL_ALPHA | USE_COLOR_KEY)) != 0;
		int dw = d.image.getWidth(), dh = d.image.getHeight();
		for (int j = 0; j < th; j++) {
			int y = dy + j;
			if (y < 0 || y >= dh)
				continue;
			for (int i = 0; i < tw; i++) {
				int x = dx + i;
				if (x < 0 || x >= dw)
					continue;
				int px = moved.getRGB(i, j);
				int a = (px >>> 24) & 0xff;
				if (!blend || a == 255)
					d.image.setRGB(x, y, px);
				else if (a != 0)
					d.image.setRGB(x, y, over(px, d.image.getRGB(x, y)));
			}
		}
		// strings hidden under opaque pixels of the copy go; the strings of the region come along
		java.awt.Rectangle area = new java.awt.Rectangle(dx, dy, tw, th);
		for (Iterator it = d.texts.iterator(); it.hasNext();) {
			TextItem t = (TextItem)it.next();
			java.awt.Rectangle common = area.intersection(new java.awt.Rectangle(t.x, t.y, t.w, t.h));
			if (!hides(common, t))
				continue;
			int i = common.x + common.width / 2 - dx, j = common.y + common.height / 2 - dy;
			if (!blend || ((moved.getRGB(i, j) >>> 24) & 0xff) == 255)
				it.remove();
		}
		if (transform == 0) {
			for (int k = 0; k < s.texts.size(); k++) {
				TextItem t = (TextItem)s.texts.get(k);
				if (t.cx() >= src.x && t.cy() >= src.y && t.cx() < src.x + src.width && t.cy() < src.y + src.height
						&& t.cx() - src.x + dx >= 0 && t.cy() - src.y + dy >= 0 && t.cx() - src.x + dx < dw && t.cy() - src.y + dy < dh)
					d.texts.add(new TextItem(t.text, t.x - src.x + dx, t.y - src.y + dy, t.w, t.h));
			}
		}
	}

	/** Where a pixel of a w x h region goes under a transform (R2d.TRANS_*). */
	private static int[] transformPoint(int x, int y, int w, int h, int transform) {
		switch (transform) {
		case 2: // mirror
			return new int[] { w - 1 - x, y };
		case 3: // rotate 180
			return new int[] { w - 1 - x, h - 1 - y };
		case 1: // mirror and rotate 180
			return new int[] { x, h - 1 - y };
		case 5: // rotate 90
			return new int[] { h - 1 - y, x };
		case 6: // rotate 270
			return new int[] { y, w - 1 - x };
		case 7: // mirror and rotate 90
			return new int[] { y, x };
		case 4: // mirror and rotate 270
			return new int[] { h - 1 - y, w - 1 - x };
		default:
			return new int[] { x, y };
		}
	}

	/** src over dst, both ARGB. */
	private static int over(int src, int dst) {
		float sa = ((src >>> 24) & 0xff) / 255f, da = ((dst >>> 24) & 0xff) / 255f;
		float oa = sa + da * (1 - sa);
		if (oa <= 0)
			return 0;
		int r = (int)((((src >> 16) & 0xff) * sa + ((dst >> 16) & 0xff) * da * (1 - sa)) / oa);
		int g = (int)((((src >> 8) & 0xff) * sa + ((dst >> 8) & 0xff) * da * (1 - sa)) / oa);
		int b = (int)(((src & 0xff) * sa + (dst & 0xff) * da * (1 - sa)) / oa);
		return ((int)(oa * 255) << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * The lines the text is drawn on in a box of the width: broken at CR/LF unless the flags say
	 * not, wrapped at the width unless they say not, and cut with "..." when asked (the flags of
	 * Surface, 0x400 at the end, or the R2d ellipsis flags).
	 */
	private static String[] layout(FontRec f, String text, int width, int flags) {
		text = withoutControls(text);
		boolean crlf = (flags & NO_CRLF_WRAP) == 0;
		boolean autoWrap = (flags & NO_AUTO_WRAP) == 0 && width > 0;
		String[] lines;
		if (autoWrap)
			lines = wrap(f, text, width, !crlf);
		else if (crlf)
			lines = text.split("\r\n|\n|\r", -1);
		else
			lines = new String[] { text.replace('\n', ' ').replace('\r', ' ') };
		boolean left = (flags & ELLIPSIS_LEFT_BIT) != 0 && (flags & ELLIPSIS_RIGHT_BIT) == 0;
		boolean right = (flags & ELLIPSIS_RIGHT_BIT) != 0 || (flags & TEXT_ELLIPSIS) != 0;
		if ((left || right) && width > 0) {
			for (int i = 0; i < lines.length; i++)
				lines[i] = ellipsize(f, lines[i], width, left);
		}
		return lines;
	}

	private static String ellipsize(FontRec f, String s, int width, boolean left) {
		if (f.metrics.stringWidth(s) <= width)
			return s;
		String t = s;
		while (t.length() > 0 && f.metrics.stringWidth(left ? ELLIPSIS + t : t + ELLIPSIS) > width)
			t = left ? t.substring(1) : t.substring(0, t.length() - 1);
		return left ? ELLIPSIS + t : t + ELLIPSIS;
	}

	/**
	 * @return true for the characters that show nothing and take no room: the marks of writing
	 *         direction (embeddings, overrides, isolates) and the zero-width spaces and joiners
	 */
	private static boolean isControl(char c) {
		return (c >= '\u200B' && c <= '\u200F') || (c >= '\u202A' && c <= '\u202E') || (c >= '\u2066' && c <= '\u2069')
			|| c == '\uFEFF';
	}

	/** @return the text without the characters that show nothing */
	private static String withoutControls(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
			if (!isControl(text.charAt(i)))
				sb.append(text.charAt(i));
		return sb.toString();
	}

	/** Word wrap at the width; a word wider than the width is broken between characters. */
	private static String[] wrap(FontRec f, String text, int width, boolean ignoreLineFeeds) {
		List out = new ArrayList();
		String[] paragraphs = ignoreLineFeeds ? new String[] { text.replace('\n', ' ').replace('\r', ' ') }
			: text.split("\r\n|\n|\r", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String rest = paragraphs[p];
			if (width <= 0 || f.metrics.stringWidth(rest) <= width) {
				out.add(rest);
				continue;
			}
			while (rest.length() > 0) {
				if (f.metrics.stringWidth(rest) <= width) {
					out.add(rest);
					break;
				}
				int end = 0;
				int lastBreak = -1;
				while (end < rest.length() && f.metrics.stringWidth(rest.substring(0, end + 1)) <= width) {
					if (rest.charAt(end) == ' ')
						lastBreak = end;
					end++;
				}
				int cut;
				if (end < rest.length() && rest.charAt(end) == ' ')
					cut = end + 1;
				else if (lastBreak >= 0)
					cut = lastBreak + 1;
				else
					cut = Math.max(1, end);
				while (cut < rest.length() && rest.charAt(cut) == ' ')
					cut++;
				out.add(rest.substring(0, cut));
				rest = rest.substring(cut);
			}
		}
		return (String[])out.toArray(new String[out.size()]);
	}
}
