package cip.srvc;

import cip.push.PendingElement;

/**
 * The events the services send through the component tree.
 */
public final class ServicesHmvcEvents
{
    /** A URI was pushed to the page in front; data is UriFiredEventData. */
    public static final int URI_FIRED = 4194304;
    /** The page's response is replaced; data is the new XsiResponse. */
    public static final int REPLACE_RESPONSE = 4194305;
    /** A navigation key changed the soft keys of an input page. */
    public static final int SOFTKEY_UPDATE = 4194306;

    private ServicesHmvcEvents()
    {
    }

    /**
     * A pushed URI and the element it is answered through.
     */
    public static final class UriFiredEventData
    {
        /** The URI. */
        public final String uri;
        /** Where the answer goes. */
        public final PendingElement element;

        public UriFiredEventData( final String uri, final PendingElement element )
        {
            this.uri = uri;
            this.element = element;
        }
    }
}
