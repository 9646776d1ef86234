package cip.comp;

import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

/**
 * The component side seen by items and full displays (a ComponentView, or
 * ListItemDisplay.NULL_COMPONENT when none is registered): focus, selection, event routing and
 * subscriptions on the application's queue.
 */
public interface ItemComponentInterface {

    /** Gains (true) or releases (false) the focus for the item with the given name. */
    public void select(boolean gain, String name);

    /** Hands data to the model together with the selected entry. */
    public void set(Object data);

    public void receiveFeatureEvents(boolean receive);

    public void receiveNavigationEvents(boolean receive);

    public void receiveKeypadEvents(boolean receive);

    /** Asks the model to open this component. */
    public void openMe();

    /** Asks the model to activate the selected entry. */
    public void activate();

    /** The drawn size of the named item changed. */
    public void locationChanged(String itemName);

    /** The window of the display has been opened. */
    public void openWindowComplete();

    /** Asks the parent view to draw its bottom line. */
    public void notifyParentDrawBottomLine();

    /** The queue manager of the application, or null. */
    public MessageQueueManager getQueueManager();

    /** Subscribes a sink for a message family on the application's queue. */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink);

    public void unsubscribe(InterfaceProxy proxy);
}
