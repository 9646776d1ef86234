package cip.sec;

/**
 * What the native security layer reports about the manufacturer installed certificate (MIC).
 */
public final class MICInfoObject
{
	private final boolean installed;
	private final String issuer;

	public MICInfoObject( boolean installed, String issuer )
	{
		this.installed = installed;
		this.issuer = issuer;
	}

	public boolean isInstalled()
	{
		return installed;
	}

	public String getIssuer()
	{
		return issuer;
	}
}
