package cip.http;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The holder of an HTTP connection, told when the connection is taken back.
 */
public interface IRevocableHttpRequestor extends Interface
{
    /**
     * Dispatcher tells messages apart by this family ID, 2301.
     */
    final public static MessageFamily FAMILY =
        new MessageFamily()
        {
            public short getID()
            {
                return 2301;
            }

            public InterfaceProxy createProxy( MessageSink sink )
            {
                return new Proxy( sink );
            }
        };

    final static short CONNECTION_REVOKED = 1;

    /**
     * The connection was taken back; the holder drops it and gets a new one when it needs one.
     */
    public void connectionRevoked();

    /**
     * Turns each message back into a call.
     */
    final static class Dispatcher implements MessageSink
    {
        private final IRevocableHttpRequestor listener;

        public Dispatcher( IRevocableHttpRequestor listener )
        {
            this.listener = listener;
        }

        public void sinkMessage( Message msg )
        {
            Dispatcher.sinkMessage( listener, msg );
        }

        public static void sinkMessage( IRevocableHttpRequestor listener, Message msg )
        {
            if( FAMILY.equals( msg.getFamily() ) && ( (ParamMessage)msg ).getID() == CONNECTION_REVOKED )
            {
                listener.connectionRevoked();
            }
        }
    }

    /**
     * Turns each call into a message for the sink.
     */
    final static class Proxy extends InterfaceProxy implements IRevocableHttpRequestor
    {
        public Proxy( MessageSink sink )
        {
            super( sink );
        }

        public void connectionRevoked()
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, CONNECTION_REVOKED ) );
        }
    }
}
