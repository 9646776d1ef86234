package cip.automationSvc;

import java.text.SimpleDateFormat;

/**
 * Formats of the console's tables.
 */
public class PackageConstants
{
	/** Time of day, as 14:05:09. */
	public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat( "HH:mm:ss" );

	/** Date, as 12/31/2024. */
	public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat( "MM/dd/yyyy" );

	private PackageConstants()
	{
	}
}
