/*
 * Adds a left and a right animated icon, fixed at construction, to a notification whose text, type
 * and priority go to Notification unchanged.
 */
package cip.app;

import cip.g3.r2d.AnimatedGraphic;

/**
 * A notification with icons left and right of its text.
 */
public class FireboxNotification extends Notification {

	private final AnimatedGraphic leftIcon;
	private final AnimatedGraphic rightIcon;

	public FireboxNotification(String text, int type, int priority, AnimatedGraphic leftIcon, AnimatedGraphic rightIcon) {
		super(text, type, priority);
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
	}

	public AnimatedGraphic getLeftIcon() {
		return leftIcon;
	}

	public AnimatedGraphic getRightIcon() {
		return rightIcon;
	}
}
