package cip.tftp;

import cip.sys.Interface;

/**
 * The phone's TFTP client: fetches files from the TFTP server the settings name
 * (device.settings.network.tftpaddress1, else tftpaddress2).
 */
public interface ITftp extends Interface
{
    /**
     * Fetches a file; the listener is told the outcome on the TFTP module's queue.
     *
     * @param srcFileName the file name on the server
     * @param destFileName the phone path to write it to
     * @param listener told the outcome
     */
    public void tftpRequest( String srcFileName, String destFileName, ITftpListener listener );

    /**
     * Drops a request: its listener is not told its outcome.
     */
    public void tftpCancel( String srcFileName, String destFileName, ITftpListener listener );
}
