package cip.callagent;

/**
 * Name and number of one party of a call.
 */
public final class CallPartyId
{
	/** A party with neither name nor number. */
	public static final CallPartyId NULL_CALL_PARTY = new CallPartyId("", "");

	/** The party's display name, "" when not known. */
	public final String partyName;

	/** The party's number or address, "" when not known. */
	public final String partyNumber;

	/** The party's SIP address, "" when not known. */
	public final String partyUri;

	/** Another number the party can be called back on, "" if none. */
	public final String alternatePartyNumber;

	public CallPartyId(String partyName, String partyNumber)
	{
		this(partyName, partyNumber, "", "");
	}

	public CallPartyId(String partyName, String partyNumber, String partyUri, String alternatePartyNumber)
	{
		this.partyName = partyName == null ? "" : partyName;
		this.partyNumber = partyNumber == null ? "" : partyNumber;
		this.partyUri = partyUri == null ? "" : partyUri;
		this.alternatePartyNumber = alternatePartyNumber == null ? "" : alternatePartyNumber;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallPartyId) && ((CallPartyId) o).partyName.equals(partyName)
			&& ((CallPartyId) o).partyNumber.equals(partyNumber);
	}

	public int hashCode()
	{
		return partyName.hashCode() * 31 + partyNumber.hashCode();
	}

	public String toString()
	{
		return partyName + " <" + partyNumber + ">";
	}
}
