package cip.app;

import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of the frame's prompt line (the prompt, the notification, the status): a text with
 * an icon on either side. The layers share the line: of those that have something to show, the
 * one with the lowest order is drawn (a timed notification over the status), and hiding it brings
 * back the next.
 */
final class AppFramePromptStatus {

	/** Every layer, the lowest order at the end. */
	private static final List layers = new ArrayList();

	private final Widget2DisplayIF display;
	private final WidgetWindow window;
	private final String name;
	private final int id;
	private final TextWidget textWidget;
	private AnimatedGraphic leftIcon;
	private AnimatedGraphic rightIcon;
	private AnimatedGraphicWidget leftWidget;
	private AnimatedGraphicWidget rightWidget;
	private String text = "";
	private boolean shown = false;

	/**
	 * @param order the number of the layer: the lower, the more it is in front
	 */
	AppFramePromptStatus(Widget2DisplayIF display, WidgetWindow window, String name, int order) {
		this.display = display;
		this.window = window;
		this.name = name;
		this.id = order;
		textWidget = new TextWidget(display, window, Skin.RECT_PROMPT_LINE, "", Skin.isUserInterfaceReversed() ? 0 : 1, 2,
			PaletteEntry.BLACK, Skin.FONT_TEXT);
		textWidget.setTextFlags(R2d.getDefaultEllipsis());
		textWidget.setBackground(Skin.SURFACE_DESKTOP);
		textWidget.hide(false);
		synchronized (layers) {
			int i = 0;
			while (i < layers.size() && ((AppFramePromptStatus)layers.get(i)).id > order)
				i++;
			layers.add(i, this);
		}
	}

	/** Shows the text on this layer. */
	void setText(String text) {
		this.text = text == null ? "" : text;
		shown = true;
		redrawLine();
	}

	String getText() {
		return text;
	}

	void setLeftIcon(AnimatedGraphic icon) {
		leftIcon = icon;
		redrawLine();
	}

	void setRightIcon(AnimatedGraphic icon) {
		rightIcon = icon;
		redrawLine();
	}

	/** Takes this layer off the line. */
	void hide() {
		shown = false;
		redrawLine();
	}

	void dispose() {
		synchronized (layers) {
			layers.remove(this);
		}
		hideWidgets();
		textWidget.dispose();
		if (leftWidget != null)
			leftWidget.dispose();
		if (rightWidget != null)
			rightWidget.dispose();
	}

	public String toString() {
		return name + "(" + id + "): " + text;
	}

	/** Draws the top layer that shows something, or clears the line. */
	private static void redrawLine() {
		AppFramePromptStatus top = null;
		synchronized (layers) {
			for (int i = layers.size() - 1; i >= 0 && top == null; i--) {
				AppFramePromptStatus l = (AppFramePromptStatus)layers.get(i);
				if (l.shown && (l.text.length() > 0 || l.leftIcon != null || l.rightIcon != null))
					top = l;
			}
			for (int i = 0; i < layers.size(); i++) {
				AppFramePromptStatus l = (AppFramePromptStatus)layers.get(i);
				if (l != top)
					l.hideWidgets();
			}
		}
		if (top != null)
			top.draw();
		else
			Skin.SURFACE_DESKTOP.render(Skin.RECT_PROMPT_LINE, R2d.windowGetRoot().getSurface(), Skin.RECT_PROMPT_LINE.getUpperLeft(), 0);
		R2d.windowGetRoot().invalidate();
	}

	private void hideWidgets() {
		textWidget.hide(false);
		if (leftWidget != null)
			leftWidget.hide(false);
		if (rightWidget != null)
			rightWidget.hide(false);
	}

	private void draw() {
		textWidget.setText(text);
		textWidget.show();
		textWidget.render();
		leftWidget = drawIcon(leftWidget, leftIcon, Skin.RECT_PROMPT_ICON_LEFT);
		rightWidget = drawIcon(rightWidget, rightIcon, Skin.RECT_PROMPT_ICON_RIGHT);
	}

	private AnimatedGraphicWidget drawIcon(AnimatedGraphicWidget w, AnimatedGraphic icon, cip.g3.r2d.Rect place) {
		if (icon == null) {
			if (w != null)
				w.hide(true);
			return w;
		}
		if (w == null)
			w = new AnimatedGraphicWidget(display, window, place.getUpperLeft(), icon, Skin.SURFACE_DESKTOP, 0);
		else
			w.setAG(icon);
		w.show();
		w.render();
		return w;
	}
}
