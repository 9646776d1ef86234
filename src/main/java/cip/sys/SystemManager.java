package cip.sys;

import cip.app.ApplicationManager;
import cip.app.IUserActivity;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManager;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.userio.DeviceConsole;
import cip.userio.InputDevice;
import cip.userio.InputManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The platform's registry and the program's start. It holds the property manager, the services
 * (by the interface they are looked up with), the resources (by name), the modules (by short
 * name) and the system state: 0 starting, 1 preloading, 2 loading, 3 running, 4 ending (also
 * the property device.system.systemstate).
 * <p>
 * main() boots the phone: the trace services, the properties (shipped defaults, then the values
 * stored by earlier runs), the input, reset and upgrade services, then the modules of the module
 * list (modules.txt on the classpath) by reflection: every onPreload() in list order, then every
 * onLoad(), then state 3. It then reads lines from standard input: a line that a registered
 * console category answers prints that answer, any other goes to the device console; "exit"
 * unloads the modules in reverse order and ends the program.
 */
public final class SystemManager
{
	/** The system state while the modules run. */
	public static final int STATE_RUNNING = 3;

	/** The property that mirrors the system state. */
	public static final String SYSTEM_STATE_PROPERTY = "device.system.systemstate";

	/** The classpath resource that lists the modules. */
	public static final String MODULE_LIST = "modules.txt";

	private static final Map services = new ConcurrentHashMap();
	private static final Map resources = new ConcurrentHashMap();
	private static final List modules = new CopyOnWriteArrayList();
	private static final Map modulesByName = new ConcurrentHashMap();
	private static final Map missing = new ConcurrentHashMap();
	private static final HelpManager helpManager = new HelpManager();
	private static final TraceManager traceManager = new TraceManager();

	private static volatile int systemState;
	private static IntegerProperty systemStateProperty;
	private static volatile PropertyManagerServices propertyManager;
	/** Guards the lazily made property manager and system queue; boot holds the class lock. */
	private static final Object LAZY_LOCK = new Object();
	private static volatile ApplicationManager applicationManager;
	private static MessageQueueManager systemQueue;

	private SystemManager()
	{
	}

	/*------------------------------- registry -------------------------------*/

	/**
	 * Returns the property manager.
	 */
	public static PropertyManagerServices getPropertyManager()
	{
		synchronized( LAZY_LOCK )
		{
			if( propertyManager == null )
			{
				propertyManager = new PropertyManagerServices();
			}
			return propertyManager;
		}
	}

	/**
	 * Returns the service registered for the interface, or null.
	 */
	public static Service getService( Class type )
	{
		Service s = (Service)services.get( type );
		if( s == null && missing.put( type, type ) == null )
		{
			System.err.println( "warning: no service registered for " + type.getName() );
		}
		return s;
	}

	/**
	 * Registers a service under the interface it is looked up with.
	 */
	public static void registerService( Class type, Service service )
	{
		services.put( type, service );
		missing.remove( type );
	}

	public static void unregisterService( Class type )
	{
		services.remove( type );
	}

	/**
	 * Returns the resource of that name, or null.
	 */
	public static Resource getResource( String name )
	{
		return (Resource)resources.get( name );
	}

	public static void registerResource( Resource resource )
	{
		resources.put( resource.getName(), resource );
	}

	public static void unregisterResource( Resource resource )
	{
		resources.remove( resource.getName(), resource );
	}

	/**
	 * Returns the module of that short name, or null.
	 */
	public static Module getModule( String shortName )
	{
		return (Module)modulesByName.get( shortName );
	}

	/**
	 * Returns the application manager: the module of the module list that is one.
	 */
	public static ApplicationManager getApplicationManager()
	{
		return applicationManager;
	}

	/**
	 * Returns the system state: 0 starting, 1 preloading, 2 loading, 3 running, 4 ending.
	 */
	public static int getSystemState()
	{
		return systemState;
	}

	public static HelpManager getHelpManager()
	{
		return helpManager;
	}

	public static TimerManager getTimerManager()
	{
		return TimerManager.INSTANCE;
	}

	/**
	 * The queue the modules share that have none of their own.
	 */
	static MessageQueueManager getSystemQueue()
	{
		synchronized( LAZY_LOCK )
		{
			if( systemQueue == null )
			{
				systemQueue = new MessageQueueManager( "queue-system", Thread.NORM_PRIORITY );
			}
			return systemQueue;
		}
	}

	/*-------------------------------- start ---------------------------------*/

	/**
	 * Boots the phone, then runs the console on standard input until "exit" or its end.
	 */
	public static void main( String[] args ) throws Exception
	{
		System.setProperty( "java.awt.headless", "true" );
		SystemThread console = new SystemThread( null, "console" )
		{
			protected void onRun()
			{
				boot();
				System.out.println( "phone started: " + modules.size() + " modules; type exit to end" );
				try
				{
					BufferedReader in = new BufferedReader( new InputStreamReader( System.in, "UTF-8" ) );
					String line;
					while( ( line = in.readLine() ) != null && !line.trim().equals( "exit" ) )
					{
						String answer = execute( line );
						if( answer != null && answer.length() > 0 )
						{
							System.out.println( answer );
						}
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
				shutdown();
			}
		};
		console.setDaemon( false );
		console.start();
		console.join();
		System.exit( 0 );
	}

	/**
	 * Boots the phone: services, properties, then the modules of the module list, up to state 3.
	 */
	public static synchronized void boot()
	{
		System.setProperty( "java.awt.headless", "true" );
		systemState = 0;
		registerService( ITrace.class, traceManager );
		registerService( ITraceCmd.class, traceManager );

		PropertyManagerServices pm = new PropertyManagerServices();
		pm.load();
		propertyManager = pm;
		systemStateProperty = new IntegerProperty( 0 );
		propertyManager.addProperty( systemStateProperty, SYSTEM_STATE_PROPERTY, false );

		InputManager input = new InputManager();
		registerService( InputManager.class, input );
		registerService( IUserActivity.class, input );
		InputDevice.attach( input );
		registerService( IReset.class, new ResetService() );
		registerService( IUpgradeService.class, new UpgradeService() );

		createModules();

		setSystemState( 1 );
		for( int i = 0; i < modules.size(); i++ )
		{
			Module m = (Module)modules.get( i );
			if( !run( m, "onPreload" ) )
			{
				drop( m );
				i--;
			}
		}
		setSystemState( 2 );
		for( int i = 0; i < modules.size(); i++ )
		{
			run( (Module)modules.get( i ), "onLoad" );
		}
		setSystemState( STATE_RUNNING );
		MessageQueueManager.settleAll( 5000 );
	}

	/**
	 * Runs a typed line: a registered console command returns its answer; any other line goes to
	 * the device console. Then waits until the queues have handled what the line caused. Returns
	 * the text to print, or null.
	 */
	public static String execute( String line )
	{
		String text = line.trim();
		if( text.length() == 0 )
		{
			return null;
		}
		String answer;
		try
		{
			answer = traceManager.command( text );
			if( answer == null )
			{
				answer = DeviceConsole.execute( text );
			}
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			answer = "error: " + t;
		}
		MessageQueueManager.settleAll( 3000 );
		return answer;
	}

	/**
	 * Unloads the modules in reverse order and stops their queues.
	 */
	public static synchronized void shutdown()
	{
		setSystemState( 4 );
		List reverse = new ArrayList( modules );
		Collections.reverse( reverse );
		for( int i = 0; i < reverse.size(); i++ )
		{
			Module m = (Module)reverse.get( i );
			run( m, "onUnload" );
			drop( m );
		}
		synchronized( LAZY_LOCK )
		{
			if( systemQueue != null )
			{
				systemQueue.dispose();
				systemQueue = null;
			}
		}
		applicationManager = null;
		setSystemState( 0 );
	}

	/**
	 * Sets the system state and its property, whose listeners hear of the change.
	 */
	private static void setSystemState( int state )
	{
		systemState = state;
		if( systemStateProperty != null )
		{
			systemStateProperty.setValue( state );
		}
	}

	/**
	 * Creates the modules of the module list. Each line reads
	 * "&lt;class&gt; &lt;short name&gt; &lt;application id&gt; [&lt;parameter&gt;=&lt;value&gt; ...]";
	 * '#' starts a comment. A class that cannot be created is skipped with a warning.
	 */
	private static void createModules()
	{
		InputStream in = SystemManager.class.getClassLoader().getResourceAsStream( MODULE_LIST );
		if( in == null )
		{
			System.err.println( "warning: no module list " + MODULE_LIST );
			return;
		}
		try
		{
			BufferedReader r = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
			String line;
			while( ( line = r.readLine() ) != null )
			{
				int hash = line.indexOf( '#' );
				String[] f = ( hash >= 0 ? line.substring( 0, hash ) : line ).trim().split( "\\s+" );
				if( f.length < 3 )
				{
					if( f[0].length() > 0 )
					{
						System.err.println( "warning: module list line skipped: " + line );
					}
					continue;
				}
				Map params = new LinkedHashMap();
				for( int i = 3; i < f.length; i++ )
				{
					int eq = f[i].indexOf( '=' );
					params.put( eq < 0 ? f[i] : f[i].substring( 0, eq ), eq < 0 ? "" : f[i].substring( eq + 1 ) );
				}
				try
				{
					Module m = (Module)Class.forName( f[0] ).getDeclaredConstructor().newInstance();
					m.setModuleInfo( f[1], Integer.parseInt( f[2] ), Collections.unmodifiableMap( params ) );
					modules.add( m );
					modulesByName.put( f[1], m );
					if( m instanceof ApplicationManager )
					{
						applicationManager = (ApplicationManager)m;
					}
				}
				catch( Throwable t )
				{
					Throwable cause = t.getCause() != null ? t.getCause() : t;
					System.err.println( "warning: module " + f[1] + " (" + f[0] + ") skipped: " + cause );
				}
			}
			r.close();
		}
		catch( Exception e )
		{
			System.err.println( "warning: module list unreadable: " + e );
		}
	}

	/**
	 * Calls a module's onPreload, onLoad or onUnload on the module's queue thread, where the
	 * messages that reach the module run, and waits for it: a message sent to the module while
	 * the step runs reaches it after the step returned. False when the step fails or says no.
	 */
	private static boolean run( final Module m, final String step )
	{
		MessageQueueManager queue = m.getQueueManager();
		if( queue.isQueueThread() )
		{
			return step( m, step );
		}
		final boolean[] ok = new boolean[1];
		final CountDownLatch done = new CountDownLatch( 1 );
		queue.post( new Runnable()
		{
			public void run()
			{
				try
				{
					ok[0] = step( m, step );
				}
				finally
				{
					done.countDown();
				}
			}
		} );
		boolean interrupted = false;
		while( done.getCount() > 0 )
		{
			try
			{
				done.await();
			}
			catch( InterruptedException e )
			{
				interrupted = true;
			}
		}
		if( interrupted )
		{
			Thread.currentThread().interrupt();
		}
		return ok[0];
	}

	/**
	 * Calls the step of the module; false when it fails or says no.
	 */
	private static boolean step( Module m, String step )
	{
		try
		{
			boolean ok = true;
			if( step.equals( "onPreload" ) )
			{
				ok = m.onPreload();
			}
			else if( step.equals( "onLoad" ) )
			{
				ok = m.onLoad();
			}
			else
			{
				m.onUnload();
			}
			if( !ok )
			{
				System.err.println( "warning: module " + m.getShortName() + " failed " + step );
			}
			return ok;
		}
		catch( Throwable t )
		{
			System.err.println( "warning: module " + m.getShortName() + " failed " + step + ": " + t );
			t.printStackTrace();
			return false;
		}
	}

	private static void drop( Module m )
	{
		modules.remove( m );
		modulesByName.remove( m.getShortName(), m );
		if( m == applicationManager )
		{
			applicationManager = null;
		}
	}
}
