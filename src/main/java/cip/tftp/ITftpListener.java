package cip.tftp;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Told the outcome of a TFTP request, carried over the message system.
 */
public interface ITftpListener extends Interface
{
    /**
     * Dispatcher tells messages apart by this family ID, 2310.
     */
    final public static MessageFamily FAMILY =
        new MessageFamily()
        {
            public short getID()
            {
                return 2310;
            }

            public InterfaceProxy createProxy( MessageSink sink )
            {
                return new Proxy( sink );
            }
        };

    final static short TFTP_REQUEST = 1;

    /** The file arrived. */
    final static int OK = 0;
    /** The server has no such file. */
    final static int FILE_NOT_FOUND = 2;
    /** The server cannot be reached or the file cannot be written. */
    final static int TRANSFER_FAILED = 1;

    /**
     * A request ended.
     *
     * @param srcFileName the file asked of the server
     * @param destFileName the phone path it was to be written to
     * @param errorCode OK, FILE_NOT_FOUND or TRANSFER_FAILED
     */
    public void tftpRequest( String srcFileName, String destFileName, int errorCode );

    /**
     * Turns each message back into a call.
     */
    final static class Dispatcher implements MessageSink
    {
        private final ITftpListener listener;

        public Dispatcher( ITftpListener listener )
        {
            this.listener = listener;
        }

        public void sinkMessage( Message msg )
        {
            if( FAMILY.equals( msg.getFamily() ) && ( (ParamMessage)msg ).getID() == TFTP_REQUEST )
            {
                ParamMessage m = (ParamMessage)msg;
                listener.tftpRequest( (String)m.getParam1(), (String)m.getParam2(), ( (Integer)m.getParam3() ).intValue() );
            }
        }
    }

    /**
     * Turns each call into a message for the sink.
     */
    final static class Proxy extends InterfaceProxy implements ITftpListener
    {
        public Proxy( MessageSink sink )
        {
            super( sink );
        }

        public void tftpRequest( String srcFileName, String destFileName, int errorCode )
        {
            getSink().sinkMessage( new ParamMessage( FAMILY, this, TFTP_REQUEST, srcFileName, destFileName,
                Integer.valueOf( errorCode ) ) );
        }
    }
}
