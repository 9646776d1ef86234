// Stand-in for the remote-access gateway and the cloud activation service the phone signs in to; the device command "edge" decides their answers.
package cip.edge;

import cip.userio.DeviceConsole;

/**
 * The sign-in services as the phone sees them: a service domain is looked up, a user signs in at
 * the gateway with name and password, a phone is activated by code. Each answer is accepted or
 * refused as the device command "edge domain|signin|code accept|refuse" last set (all accepted at
 * start). A refusal carries the service's message.
 */
public class SignInService
{
	private static SignInService instance;

	private boolean domainAccepted = true;
	private boolean signInAccepted = true;
	private boolean codeAccepted = true;
	private String lastRequest = "";

	/**
	 * The service, set up on first use with its device command.
	 */
	public static synchronized SignInService open()
	{
		if( instance == null )
		{
			instance = new SignInService();
			DeviceConsole.register( "edge", new DeviceConsole.Command()
			{
				public String run( String[] args )
				{
					return instance.command( args );
				}
			} );
		}
		return instance;
	}

	/**
	 * Looks the service domain up; null when it is found, else the service's message.
	 */
	public synchronized String lookupDomain( String domain )
	{
		lastRequest = "domain " + domain;
		return domainAccepted ? null : "Service domain " + domain + " not found";
	}

	/**
	 * Signs the user in at the gateway of the domain; null when accepted, else the message.
	 */
	public synchronized String signIn( String domain, String user, String password )
	{
		lastRequest = "signin " + user + "@" + domain;
		return signInAccepted ? null : "Sign-in refused for " + user;
	}

	/**
	 * Activates the phone with the code; null when accepted, else the message.
	 */
	public synchronized String activate( String code )
	{
		lastRequest = "code " + code;
		return codeAccepted ? null : "Activation code " + code + " refused";
	}

	synchronized String command( String[] args )
	{
		if( args.length == 3 && ( args[2].equals( "accept" ) || args[2].equals( "refuse" ) ) )
		{
			boolean accept = args[2].equals( "accept" );
			if( args[1].equals( "domain" ) )
			{
				domainAccepted = accept;
			}
			else if( args[1].equals( "signin" ) )
			{
				signInAccepted = accept;
			}
			else if( args[1].equals( "code" ) )
			{
				codeAccepted = accept;
			}
			else
			{
				return usage();
			}
			return args[1] + ( accept ? " accepted" : " refused" );
		}
		if( args.length == 2 && args[1].equals( "last" ) )
		{
			return lastRequest;
		}
		return usage();
	}

	private static String usage()
	{
		return "usage: edge domain|signin|code accept|refuse | edge last";
	}
}
