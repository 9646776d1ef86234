package cip.prt;

import cip.http.HttpMicroServlet;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.http.HttpTask;
import cip.io.FileSystem;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.SettingsInfoServlet;
import cip.sys.SystemManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

/**
 * A problem report: on start it collects the phone's logs, its settings (passwords and secrets left
 * out) and the user's description of the problem into a report file in the data folder, then
 * uploads the file by HTTP POST to the report server the setting device.settings.config.prt.uploadurl
 * names. PRTStateProperty follows each step; the HTTP status of the upload goes into the
 * PRTHttpResults.
 */
public class ProblemReportingTool
{
	/** Setting: the URL of the report server. */
	public static final String UPLOAD_URL = "device.settings.config.prt.uploadurl";
	/** Path of the page of the phone's web server that hands out the collected reports. */
	public static final String WEB_PATH = "/CGI/Java/ProblemReport";
	/** Folder of the data folder that holds the reports. */
	static final String FOLDER = "prt";

	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final String description;
	private final PRTHttpResults results;
	private File collectedFile;

	/**
	 * A report of a problem seen at the given date and time (month 1 to 12).
	 */
	public ProblemReportingTool( int year, int month, int day, int hour, int minute, String description,
	                             PRTHttpResults results )
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.description = description;
		this.results = results;
	}

	/**
	 * Collects and uploads on a thread of its own.
	 */
	public void start()
	{
		new Thread( "problem-report" )
		{
			public void run()
			{
				PRTStateProperty.setState( 1 );
				try
				{
					collectedFile = collect();
				}
				catch( IOException e )
				{
					PRTStateProperty.setState( 2 );
					return;
				}
				PRTStateProperty.setState( 3 );
				PRTStateProperty.setState( 4 );
				int rc = upload( collectedFile );
				results.setHttpRc( rc );
				PRTStateProperty.setState( rc >= 200 && rc < 300 ? 6 : 5 );
			}
		}.start();
	}

	/**
	 * The name of the collected report file, or null before it is collected.
	 */
	public String getCollectedFile()
	{
		return collectedFile == null ? null : collectedFile.getName();
	}

	/**
	 * The address on the phone's web server where the collected report can be fetched.
	 */
	public String getWebPageLink()
	{
		String address = "127.0.0.1";
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( pm.propertyExists( HttpTask.ADDRESS_PROPERTY ) )
		{
			String value = ( (StringProperty)pm.getProperty( HttpTask.ADDRESS_PROPERTY ) ).getValue();
			if( value != null && value.length() > 0 && !value.equals( "0.0.0.0" ) )
			{
				address = value;
			}
		}
		return "http://" + address + ":" + HttpTask.getServerPort() + WEB_PATH + "?file=" + getCollectedFile();
	}

	/**
	 * Writes the report: the problem's time and description, every setting, then each log file of
	 * the data folder.
	 */
	File collect() throws IOException
	{
		File folder = new File( FileSystem.getDataFolder(), FOLDER );
		folder.mkdirs();
		File file = new File( folder, "prt-" + new SimpleDateFormat( "yyyyMMdd-HHmmss" ).format( new Date() ) + ".txt" );
		try( PrintWriter out = new PrintWriter( file, "UTF-8" ) )
		{
			out.println( "Problem report" );
			out.println( "Problem time: " + String.format( "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute ) );
			out.println( "Description: " + ( description == null ? "" : description ) );
			out.println( "Reported: " + new Date() );
			out.println();
			out.println( "[settings]" );
			Enumeration e = SystemManager.getPropertyManager().getProperties( "*" );
			while( e.hasMoreElements() )
			{
				Property p = (Property)e.nextElement();
				if( !SettingsInfoServlet.isSecret( p.getName() ) )
				{
					out.println( p.getName() + "=" + p );
				}
			}
			File[] logs = new File( FileSystem.getDataFolder(), "log" ).listFiles();
			if( logs != null )
			{
				Arrays.sort( logs );
				for( int i = 0; i < logs.length; i++ )
				{
					if( logs[i].isFile() )
					{
						out.println();
						out.println( "[log " + logs[i].getName() + "]" );
						out.println( new String( Files.readAllBytes( logs[i].toPath() ), StandardCharsets.UTF_8 ) );
					}
				}
			}
		}
		return file;
	}

	/**
	 * Posts the file as multipart form data (field "prt_file"); returns the HTTP status, or 0 when
	 * no server answered.
	 */
	int upload( File file )
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		String url = pm.propertyExists( UPLOAD_URL ) ? ( (StringProperty)pm.getProperty( UPLOAD_URL ) ).getValue() : null;
		if( url == null || url.length() == 0 )
		{
			return 0;
		}
		String boundary = "prt" + System.currentTimeMillis();
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection)new URL( url ).openConnection();
			c.setDoOutput( true );
			c.setRequestMethod( "POST" );
			c.setConnectTimeout( 10000 );
			c.setReadTimeout( 30000 );
			c.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + boundary );
			try( OutputStream out = c.getOutputStream() )
			{
				out.write( ( "--" + boundary + "\r\nContent-Disposition: form-data; name=\"prt_file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\n" ).getBytes( StandardCharsets.UTF_8 ) );
				out.write( Files.readAllBytes( file.toPath() ) );
				out.write( ( "\r\n--" + boundary + "--\r\n" ).getBytes( StandardCharsets.UTF_8 ) );
			}
			int rc = c.getResponseCode();
			c.disconnect();
			return rc;
		}
		catch( IOException e )
		{
			return 0;
		}
		finally
		{
			if( c != null )
			{
				c.disconnect();
			}
		}
	}

	/**
	 * The web page that hands out a collected report: ?file=NAME.
	 */
	public static class ReportServlet extends HttpMicroServlet
	{
		public void doGet( HttpMicroServletRequest req, HttpMicroServletResponse res )
		{
			String name = req.getParameter( "file" );
			File file = name == null ? null : new File( new File( FileSystem.getDataFolder(), FOLDER ), new File( name ).getName() );
			if( file == null || !file.isFile() )
			{
				res.setError( 404 );
				res.getFileWriter().println( "no such report" );
				return;
			}
			res.setContentType( 5 );
			try
			{
				res.getFileWriter().print( new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 ) );
			}
			catch( IOException e )
			{
				res.setError( 500 );
			}
		}
	}
}
