package cip.sec;

/**
 * What the native security layer reports about the installed trust lists: whether a certificate
 * trust list (CTL) and an identity trust list (ITL) are installed, and their hashes.
 */
public final class CtlInfoObject
{
	private final boolean ctlInstalled;
	private final boolean itlInstalled;
	private final String ctlHash;
	private final String itlHash;

	public CtlInfoObject( boolean ctlInstalled, String ctlHash, boolean itlInstalled, String itlHash )
	{
		this.ctlInstalled = ctlInstalled;
		this.itlInstalled = itlInstalled;
		this.ctlHash = ctlHash;
		this.itlHash = itlHash;
	}

	public boolean isCtlInstalled()
	{
		return ctlInstalled;
	}

	public boolean isItlInstalled()
	{
		return itlInstalled;
	}

	public String getCtlHash()
	{
		return ctlHash;
	}

	public String getItlHash()
	{
		return itlHash;
	}
}
