package cip.app;

/**
 * An icon that may animate, as the task bar and notifications hold it.
 */
public interface AnimatedGraphicIF {

	/** @return a copy that animates on its own */
	public AnimatedGraphicIF copy();
}
