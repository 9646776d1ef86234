package cip.g3.r2d;

import java.util.Vector;

/**
 * A window that holds widgets. It hands touch (selector) input to the widget under the point that
 * takes it (SelectorIF), through that widget's queue proxy.
 */
public class WidgetWindow extends Window {

	private final Vector widgets = new Vector();
	/** The widget that took the last press, until it is lifted or left. */
	private SelectorIF pressed;

	/**
	 * The root window; R2d gives it its handle.
	 */
	WidgetWindow(int handle) {
		super(handle);
	}

	/**
	 * A window inside parent, hidden until shown.
	 * @param name the window's name
	 * @param parent the parent window (the root for the skin's windows)
	 * @param rect the position in the parent and the size
	 * @param flags window flags
	 */
	public WidgetWindow(String name, Window parent, Rect rect, int flags) {
		super(name, parent, rect, flags);
	}

	public void addWidget(Widget w) {
		synchronized (widgets) {
			if (!widgets.contains(w))
				widgets.addElement(w);
		}
	}

	public void removeWidget(Widget w) {
		synchronized (widgets) {
			widgets.removeElement(w);
			if (pressed == w)
				pressed = null;
		}
	}

	/**
	 * Renders the widgets of this window that are visible.
	 * @param invalidate true to have the whole window repainted afterwards
	 */
	public void render(boolean invalidate) {
		Vector copy = getWidgetsCopy();
		for (int i = 0; i < copy.size(); i++) {
			Widget w = (Widget)copy.elementAt(i);
			if (w.getVisible())
				w.render(false);
		}
		if (invalidate)
			invalidate();
	}

	/** Disposes every widget of this window. */
	public void disposeWidgets() {
		Vector copy = getWidgetsCopy();
		for (int i = copy.size() - 1; i >= 0; i--) {
			((Widget)copy.elementAt(i)).dispose();
		}
		synchronized (widgets) {
			widgets.removeAllElements();
			pressed = null;
		}
	}

	/** @return a copy of the list of widgets, in the order they were added */
	public Vector getWidgetsCopy() {
		synchronized (widgets) {
			return (Vector)widgets.clone();
		}
	}

	/** The topmost (last added) visible widget under the point that takes touch input. */
	private SelectorIF widgetAt(Point p) {
		synchronized (widgets) {
			for (int i = widgets.size() - 1; i >= 0; i--) {
				Widget w = (Widget)widgets.elementAt(i);
				if (w instanceof SelectorIF && w.getVisible() && w.getRect() != null && w.getRelativeRect().contains(p))
					return (SelectorIF)w;
			}
		}
		return null;
	}

	private static ISelectorListener proxyOf(SelectorIF s) {
		return s == null ? null : s.getSelectorProxy();
	}

	protected void selectorDown(int buttonId, Point position) {
		SelectorIF target = widgetAt(position);
		release(target);
		pressed = target;
		ISelectorListener l = proxyOf(target);
		if (l != null)
			l.selectorDown(buttonId, position);
	}

	protected void selectorUp(int buttonId, Point position) {
		SelectorIF target = widgetAt(position);
		release(target);
		pressed = null;
		ISelectorListener l = proxyOf(target);
		if (l != null)
			l.selectorUp(buttonId, position);
	}

	protected void selectorMoved(Point position) {
		SelectorIF target = widgetAt(position);
		release(target);
		pressed = target;
		ISelectorListener l = proxyOf(target);
		if (l != null)
			l.selectorMoved(position);
	}

	protected void selectorReleased() {
		release(null);
		pressed = null;
	}

	/** Tells the pressed widget that the press left it, unless it is the new target. */
	private void release(SelectorIF target) {
		if (pressed != null && pressed != target) {
			ISelectorListener l = proxyOf(pressed);
			if (l != null)
				l.selectorReleased();
		}
	}
}
