package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

public class SliderWidget extends Widget {

	private int min = 0;
	private int max = 0;
	private int current = 0;

	private Point barLoc;
	private Point valueLoc;

	/**
	 * <code>SliderWidget</code> constructors
	 * 
	 * @param display
	 * @param parent
	 * @param rect
	 * @param background
	 * @param relativeLocation
	 * @param min
	 * @param max
	 * @param current
	 */
	public SliderWidget(
		Widget2DisplayIF display,
		WidgetWindow parent,
		Rect rect,
		BackgroundIF background,
		Point relativeLocation,
		int min,
		int max,
		int current) {

		super(display, parent, rect, background, relativeLocation);

		// Centres the bar vertically on the marker. Example: a marker 20 high and a bar 8 high put
		// the bar at rect.y + 10 - 4, which is rect.y + 6.
		barLoc =
			new Point(
				new Point(
					rect.getX(),
					rect.getY()
						+ Skin.RESOURCE_SLIDER_MARKER.getSize().y / 2
						- Skin.RESOURCE_SLIDER_BAR.getSize().y / 2),
				relativeLocation);
		// The y of valueLoc stays here. setValueLoc only changes x.
		valueLoc = new Point(rect.getUpperLeft(), relativeLocation);

		// max and current are seeded first so that setMin and setMax check against the given
		// values. Example: min 1, max 10, current 5 gives the range 1..10.
		this.max = max;
		this.current = current;
		setMin(min);
		setMax(max);
		setValue(current);

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			if (getBackground() == null) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"SliderWidget()",
					"##[UI window]##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ " ##Background is null");
			} else if (getBackground().getClass() == Resource.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"SliderWidget()",
					"##[UI window]##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##Resource rect:"
						+ ((Resource) getBackground()).getRect().toString()
						+ "##Background's resourceName:"
						+ ((Resource) getBackground()).getName()
						+ "##offset:"
						+ ((relativeLocation != null) ? relativeLocation.toString() : "offset is null"));
			} else if (getBackground().getClass() == Surface.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"SliderWidget()",
					"##[UI window]##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##Surface rect:"
						+ ((Surface) getBackground()).getRect().toString()
						+ "##offset:"
						+ ((relativeLocation != null) ? relativeLocation.toString() : "offset is null"));
			}
		}
	}

	/**
	 * render the widget and invalidate the widget's area
	 */
	public void render() {
		render(true);
	}

	/**
	 * render the widget
	 * 
	 * @param invalidate if invalidate the widget's area
	 */
	public void render(boolean invalidate) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			if (getBackground() == null) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##begin##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##invalidate:"
						+ invalidate
						+ "##getVisible():"
						+ getVisible()
						+ " ##Background is null");
			} else if (getBackground().getClass() == Resource.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##begin##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##invalidate:"
						+ invalidate
						+ "##getVisible():"
						+ getVisible()
						+ "##Resource rect:"
						+ ((Resource) getBackground()).getRect().toString()
						+ "##Background's resourceName:"
						+ ((Resource) getBackground()).getName());
			} else if (getBackground().getClass() == Surface.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##begin##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##invalidate:"
						+ invalidate
						+ "##getVisible():"
						+ getVisible()
						+ "##Surface rect:"
						+ ((Surface) getBackground()).getRect().toString());
			}
		}
		// The background is drawn first so the marker from the last value is painted over before
		// the new one is drawn.
		renderBackground();

		// A hidden slider redraws only its background.
		if (getVisible()) {
			Skin.RESOURCE_SLIDER_BAR.draw(parent.getSurface(), barLoc, 0);
			Skin.RESOURCE_SLIDER_MARKER.draw(parent.getSurface(), valueLoc, 0);
		}

		if (invalidate) {
			parent.invalidate(rect, relativeLocation);
		}

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			if (getBackground() == null) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##end##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ " ##Background is null");
			} else if (getBackground().getClass() == Resource.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##end##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##Resource rect:"
						+ ((Resource) getBackground()).getRect().toString()
						+ "##Background's resourceName:"
						+ ((Resource) getBackground()).getName());
			} else if (getBackground().getClass() == Surface.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"render(xx) ",
					"##[UI window]##end##"
						+ ((getRect() != null) ? getRect().toString() : "rect is null")
						+ "##Surface rect:"
						+ ((Surface) getBackground()).getRect().toString());
			}
		}
	}

	/**
	 * Set the <code>valueLoc</code>'s x according to <code>current</code>,
	 * <code>min</code>, and <code>max</code>
	 * 
	 *
	 */
	private void setValueLoc() {
		// unitWidth is the bar width per value step (scaled by 100) according to the range of max and min.
		int unitWidth = Skin.RESOURCE_SLIDER_BAR.getSize().x * 100 / (max + 1 - min);

		// setMin and setMax keep min <= max, so max + 1 - min is at least 1 and the division above
		// cannot be by zero. Example: a bar 200 wide over 0..9 gives unitWidth 2000. Value 3 with
		// a marker 10 wide puts x at the bar's x + 60 + 5, centred in its step.
		valueLoc.x = barLoc.x;
		valueLoc.x += unitWidth * (current - min) / 100;
		valueLoc.x +=
			(unitWidth - Skin.RESOURCE_SLIDER_MARKER.getSize().x * 100) / 200;
	}

	/**
	 * Set the minimum of the widget.
	 * 
	 * @param min	the minimum 
	 */
	private void setMin(int min) {
		// Otherwise min falls back to current, which keeps min <= current.
		if (min <= max && min <= current) {
			this.min = min;
		} else {
			this.min = current;
		}
	}

	/**
	 * Set the maximum of the widget.
	 * 
	 * @param max	the maximum 
	 */
	private void setMax(int max) {
		// Otherwise max falls back to current, which keeps max >= current.
		if (max >= min && max >= current) {
			this.max = max;
		} else {
			this.max = current;
		}
	}

	/**
	 * Set the current value of the widget.
	 * 
	 * @param current	the current value
	 */
	public void setValue(int current) {
		// Every value change makes the slider visible.
		show();
		if (current >= min && current <= max) {
			this.current = current;
			setValueLoc();
		} else {
			// Out-of-range values are clamped to the nearest bound.
			if (current < min)
				this.current = min;
			if (current > max)
				this.current = max;
			setValueLoc();
		}

		render();
	}
}
