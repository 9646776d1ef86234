/*
 * Boots the harness and writes ringlist.xml into the "tftp" folder under the data folder, the
 * folder the test treats as the server's files. It then requests that file and a missing one into
 * the cache filesystem. The listener queues "source code", and each answer is polled for up to 5
 * seconds. Code 0 means success, which the test confirms by reading the file at its actual path;
 * the missing file answers FILE_NOT_FOUND.
 */
package cip.tftp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.io.FileSystem;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The TFTP service fetches a file of the server the settings name into the phone's files, and tells
 * a missing file apart.
 */
class TftpClientTest
{
    @Test
    void aFileIsFetchedAndAMissingOneReported() throws Exception
    {
        TestPhone.boot();
        File root = new File( FileSystem.getDataFolder(), "tftp" );
        root.mkdirs();
        Files.writeString( new File( root, "ringlist.xml" ).toPath(), "<list/>" );
        ITftp tftp = (ITftp)SystemManager.getService( ITftp.class ).getInterface( ITftp.class );
        BlockingQueue<String> answers = new ArrayBlockingQueue<>( 4 );
        // Capacity 4 covers the two expected answers; add throws if the queue is full.
        ITftpListener listener = ( src, dest, code ) -> answers.add( src + " " + code );
        tftp.tftpRequest( "ringlist.xml", FileSystem.CACHE_FILESYSTEM + "ringlist.xml", listener );
        assertEquals( "ringlist.xml 0", answers.poll( 5, TimeUnit.SECONDS ) );
        assertEquals( "<list/>", Files.readString( new File( FileSystem.getActualPath( "/cache/ringlist.xml" ) ).toPath() ) );
        tftp.tftpRequest( "nothing.raw", FileSystem.CACHE_FILESYSTEM + "nothing.raw", listener );
        assertEquals( "nothing.raw " + ITftpListener.FILE_NOT_FOUND, answers.poll( 5, TimeUnit.SECONDS ) );
    }
}
