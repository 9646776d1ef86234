package cip.g3.r2d;

import cip.sys.Resource;

/**
 * A shared icon place (a resource reserved by priority) together with the animated graphic widget
 * that the holder of the reservation draws into.
 */
public class AnimatedGraphicWindowResource extends Resource {

	private AnimatedGraphicWidget widget;

	public AnimatedGraphicWindowResource(String name, AnimatedGraphicWidget widget) {
		super(name);
		this.widget = widget;
	}

	public AnimatedGraphicWidget getWidget() {
		return widget;
	}

	public void setWidget(AnimatedGraphicWidget widget) {
		this.widget = widget;
	}
}
