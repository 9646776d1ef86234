package cip.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The program as started from the command line: it loads every module of the module list,
 * answers typed lines, and ends on "exit".
 */
class ProgramStartTest
{
	@Test
	void startsWithTheModuleListAnswersAndEndsOnExit() throws Exception
	{
		File data = Files.createTempDirectory( "phone-data" ).toFile();
		File out = new File( data, "stdout.txt" );
		File err = new File( data, "stderr.txt" );
		ProcessBuilder pb = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-Djava.awt.headless=true", "-Dcip.data=" + data.getPath(), "-cp", TestPhone.classPath(),
			"cip.sys.SystemManager" );
		pb.redirectOutput( out ).redirectError( err );
		Process p = pb.start();
		OutputStream in = p.getOutputStream();
		// An application in front when it unloads: the focus moves on without a failed message.
		in.write( "app applications\nkey 4\nshow line all\nexit\n".getBytes( StandardCharsets.UTF_8 ) );
		in.flush();
		assertTrue( p.waitFor( 120, TimeUnit.SECONDS ), "the program ends on exit" );
		assertEquals( 0, p.exitValue() );
		String printed = new String( Files.readAllBytes( out.toPath() ), StandardCharsets.UTF_8 );
		String warnings = new String( Files.readAllBytes( err.toPath() ), StandardCharsets.UTF_8 );
		assertTrue( printed.contains( "phone started: " ) && printed.contains( "Inst DirectoryNumber" ), printed );
		assertFalse( warnings.contains( "skipped" ) || warnings.contains( "message failed" ), warnings );
	}
}
