package cip.g3.r2d;

import cip.comp.Widget2DisplayIF;

/**
 * The display behind a TouchWidget: it takes the touch input on the widget's area.
 */
public interface TouchWidget2DisplayIF extends Widget2DisplayIF {

	public void down(Point point);

	public void up(Point point);

	public void moved(Point point);

	public void released();
}
