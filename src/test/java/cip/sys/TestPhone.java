package cip.sys;

import cip.logger.TraceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared test harness: boots the phone program in-process once per JVM, from the module list,
 * with a fresh temporary data folder, and drives it with typed lines.
 * <ul>
 * <li>{@link #type(String)} runs a line exactly as typed on standard input (a console command or a
 * device command), on a console thread of the system thread group as the program's console does,
 * waits until the modules have handled what it caused, and returns what the program printed for
 * it ("" for nothing).</li>
 * <li>{@link #trace()} returns the trace lines written since the last call.</li>
 * <li>{@link #dataFolder()} is the data folder of the running program.</li>
 * <li>{@link #restart()} starts the program a second time on the same data folder, in its own
 * class loader (so nothing of the first run's memory is shared), and returns it as an
 * {@link Instance}; the first program keeps running.</li>
 * </ul>
 */
public final class TestPhone
{
	private static final ByteArrayOutputStream traceBuffer = new ByteArrayOutputStream();
	private static File dataFolder;

	private TestPhone()
	{
	}

	/**
	 * Boots the program, once per JVM.
	 */
	public static synchronized void boot()
	{
		if( dataFolder != null )
		{
			return;
		}
		try
		{
			dataFolder = Files.createTempDirectory( "phone-data" ).toFile();
		}
		catch( Exception e )
		{
			throw new IllegalStateException( e );
		}
		System.setProperty( "cip.data", dataFolder.getPath() );
		System.setProperty( "java.awt.headless", "true" );
		TraceManager.setOutput( new PrintStream( traceBuffer, true ) );
		SystemManager.boot();
	}

	/**
	 * Runs a typed line and returns what the program printed for it.
	 */
	public static String type( final String line )
	{
		boot();
		final String[] answer = new String[1];
		SystemThread console = new SystemThread( null, "console" )
		{
			protected void onRun()
			{
				answer[0] = SystemManager.execute( line );
			}
		};
		console.start();
		try
		{
			console.join();
		}
		catch( InterruptedException e )
		{
			Thread.currentThread().interrupt();
		}
		return answer[0] == null ? "" : answer[0];
	}

	/**
	 * Returns the trace lines written since the last call, and forgets them.
	 */
	public static String trace()
	{
		synchronized( traceBuffer )
		{
			String s = traceBuffer.toString();
			traceBuffer.reset();
			return s;
		}
	}

	/**
	 * The data folder of the running program.
	 */
	public static File dataFolder()
	{
		boot();
		return dataFolder;
	}

	/**
	 * Starts the program a second time on the same data folder, in a class loader of its own.
	 */
	public static Instance restart()
	{
		boot();
		try
		{
			List urls = new ArrayList();
			String[] path = classPath().split( File.pathSeparator );
			for( int i = 0; i < path.length; i++ )
			{
				urls.add( new File( path[i] ).toURI().toURL() );
			}
			URLClassLoader loader = new URLClassLoader( (URL[])urls.toArray( new URL[urls.size()] ), ClassLoader.getPlatformClassLoader() );
			Class sm = loader.loadClass( "cip.sys.SystemManager" );
			sm.getMethod( "boot" ).invoke( null );
			return new Instance( loader, sm );
		}
		catch( Exception e )
		{
			throw new IllegalStateException( e );
		}
	}

	/**
	 * The class path of the program: under surefire, whose forked JVM may start from a jar that
	 * holds only a manifest, the test class path surefire names; else java.class.path.
	 */
	static String classPath()
	{
		return System.getProperty( "surefire.test.class.path", System.getProperty( "java.class.path" ) );
	}

	/**
	 * A program started by restart().
	 */
	public static final class Instance
	{
		private final URLClassLoader loader;
		private final Class systemManager;

		Instance( URLClassLoader loader, Class systemManager )
		{
			this.loader = loader;
			this.systemManager = systemManager;
		}

		/**
		 * Runs a typed line in this program and returns what it printed for it.
		 */
		public String type( String line ) throws Exception
		{
			Object answer = systemManager.getMethod( "execute", String.class ).invoke( null, line );
			return answer == null ? "" : (String)answer;
		}

		/**
		 * Returns the text of a property of this program, or null when it has none of that name.
		 */
		public String property( String name ) throws Exception
		{
			Object pm = systemManager.getMethod( "getPropertyManager" ).invoke( null );
			Method exists = pm.getClass().getMethod( "propertyExists", String.class );
			if( !( (Boolean)exists.invoke( pm, name ) ).booleanValue() )
			{
				return null;
			}
			return String.valueOf( pm.getClass().getMethod( "getProperty", String.class ).invoke( pm, name ) );
		}

		/**
		 * Unloads this program's modules.
		 */
		public void shutdown() throws Exception
		{
			systemManager.getMethod( "shutdown" ).invoke( null );
			loader.close();
		}
	}
}
