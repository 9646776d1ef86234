// Stand-in for the phone's native TFTP transfer and the TFTP server it reaches: the server is a folder of this machine.
package cip.tftp;

import cip.io.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

/**
 * The server at an address of this machine serves the files of the folder named by the system
 * property cip.tftp.root (default: the folder tftp of the data folder); any other address cannot
 * be reached.
 */
public final class NativeTftp
{
    private NativeTftp()
    {
    }

    /**
     * Reads a file from a TFTP server.
     *
     * @param server the server address
     * @param file the file name
     * @return the file's bytes, or null when the server has no such file
     * @throws IOException when the server cannot be reached
     */
    public static InputStream get( final String server, final String file ) throws IOException
    {
        InetAddress a = InetAddress.getByName( server );
        if( !a.isLoopbackAddress() )
        {
            throw new IOException( "TFTP server " + server + " not reachable" );
        }
        File root = new File( System.getProperty( "cip.tftp.root", new File( FileSystem.getDataFolder(), "tftp" ).getPath() ) );
        File f = new File( root, file.replace( '\\', '/' ) );
        if( file.indexOf( ".." ) >= 0 || !f.isFile() )
        {
            return null;
        }
        return new FileInputStream( f );
    }
}
