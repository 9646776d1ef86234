package cip.sec;

import cip.app.State;

/**
 * The states a certificate entry of a menu shows: certified (an icon) or not.
 */
public final class CertificateFeature
{
	/** The entry has a certificate. */
	public static final State CERTIFIED_STATE = State.createState( "Resource:Icon.Certificate" );

	/** The entry has no certificate. */
	public static final State UNCERTIFIED_STATE = State.createState( "Resource:Icon.NoCertificate" );

	private CertificateFeature()
	{
	}
}
