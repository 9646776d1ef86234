package cip.comp;

import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

/**
 * This interface is to be used by ListItemDisplay classes for subscribing
 * to callbacks from a <code>List2Display</code> instance.
 * 
 * @see Widget2DisplayIF
 */
public interface List2DisplayIF {

	/** Checks whether the screen is at capacity for the given item.
	 */
	public boolean isScreenAtCapacity(DrawInformation item);

	/**
	 * @param item the item to be drawn
	 * @return true if item is off screen
	 */
	public boolean isOffScreen(DrawInformation item);

	/**
	 * Takes no arguments. The matching listDrawComplete receives the bounding box of what was
	 * drawn.
	 */
	public void listDrawStart();
	
	public void listDrawComplete(DrawInformation boundingBox);

	/** This will handle the drawing to work with horizontal lists.
	 * @param item the item to be drawn
	 * @param columns number of columns
	 * @return the column dimensions
	 */
	public DrawInformation[] columnize(DrawInformation item, int columns);

	/** Register with the framework interface for receiving events
	 * of the given message family.
	 *
	 * @param family the message family to subscribe to
	 */
	public InterfaceProxy subscribe(MessageFamily family, MessageSink sink);

	/** Unsbscribe from the framework interface.
	 * @param proxy The proxy of the subscribe to unsubscribe from
	 */ 
	public void unsubscribe(InterfaceProxy proxy);

	/**
	 * Callbacks with no arguments. supportsTouch lets the implementer report touch support to list
	 * items.
	 */
	public void listDrawScrollBar();
	public boolean supportsTouch();
	public void noPrompt();  
}
