package cip.g3.r2d;

/**
 * A widget that takes touch (selector) input: its window hands the events under it to this proxy.
 */
public interface SelectorIF {

	/** @return the queue proxy the window sends this widget's selector events to */
	public ISelectorListener.Proxy getSelectorProxy();
}
