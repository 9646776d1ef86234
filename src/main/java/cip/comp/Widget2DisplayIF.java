package cip.comp;

import cip.sys.MessageQueueManager;

/**
 * What a widget needs of the display it is drawn for: the queue its timers and callbacks run on.
 */
public interface Widget2DisplayIF {

    /** The queue manager of the display's application, or null when not yet attached. */
    public MessageQueueManager getQueueManager();
}
