package cip.http;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Receives the outcome of an HTTP request, carried over the message system: the reply, a failure,
 * a request for credentials, or a refresh.
 */
public interface IHttpClientListener extends Interface
{
    /**
     * Dispatcher tells messages apart by this family ID, 2300.
     */
    final public static MessageFamily FAMILY =
        new MessageFamily()
        {
            public short getID()
            {
                return 2300;
            }

            public InterfaceProxy createProxy( MessageSink sink )
            {
                return new Proxy( sink );
            }
        };

    final static short HTTP_RSP = 1;
    final static short HTTP_FAILED = 2;
    final static short HTTP_AUTH = 3;
    final static short HTTP_REFRESH = 4;

    /**
     * A reply came (any HTTP result but 401 with a realm).
     */
    public void httpRsp( HttpClientResponse response );

    /**
     * No reply came.
     *
     * @param error 5 when the server cannot be reached, 6 for any other failure
     */
    public void httpFailed( int error );

    /**
     * The server asks for credentials (401); answer with HttpClientConnection.replyAuth.
     */
    public void httpAuth( HttpClientResponse response );

    /**
     * The page is to be fetched again.
     */
    public void httpRefresh();

    /**
     * Turns each message back into a call.
     */
    final static class Dispatcher implements MessageSink
    {
        private final IHttpClientListener listener;

        public Dispatcher( IHttpClientListener listener )
        {
            this.listener = listener;
        }

        public void sinkMessage( Message msg )
        {
            Dispatcher.sinkMessage( listener, msg );
        }

        public static void sinkMessage( IHttpClientListener listener, Message msg )
        {
            if( !FAMILY.equals( msg.getFamily() ) )
            {
                return;
            }
            ParamMessage paramMsg = (ParamMessage)msg;
            switch( paramMsg.getID() )
            {
                case HTTP_RSP:
                    listener.httpRsp( (HttpClientResponse)paramMsg.getParam1() );
                    break;
                case HTTP_FAILED:
                    listener.httpFailed( ( (Integer)paramMsg.getParam1() ).intValue() );
                    break;
                case HTTP_AUTH:
                    listener.httpAuth( (HttpClientResponse)paramMsg.getParam1() );
                    break;
                case HTTP_REFRESH:
                    listener.httpRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns each call into a message for the sink.
     */
    final static class Proxy extends InterfaceProxy implements IHttpClientListener
    {
        public Proxy( MessageSink sink )
        {
            super( sink );
        }

        public void httpRsp( HttpClientResponse response )
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, HTTP_RSP, response ) );
        }

        public void httpFailed( int error )
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, HTTP_FAILED, Integer.valueOf( error ) ) );
        }

        public void httpAuth( HttpClientResponse response )
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, HTTP_AUTH, response ) );
        }

        public void httpRefresh()
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, HTTP_REFRESH ) );
        }
    }
}
