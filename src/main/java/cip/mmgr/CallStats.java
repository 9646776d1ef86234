package cip.mmgr;

/**
 * Names of the codecs of the media statistics.
 */
public final class CallStats
{
	private static final String[] CODECS = { "", "Nonstandard", "G.711a 64k", "G.711a 56k", "G.711u 64k", "G.711u 56k",
		"G.722 64k", "G.722 56k", "G.722 48k", "G.723.1", "G.728", "G.729", "G.729 Annex A", "Is11172", "Is13818",
		"G.729 Annex B", "G.729 Annex A and B", "GSM Full Rate", "GSM Half Rate", "GSM Enhanced Full Rate" };

	private CallStats()
	{
	}

	/** Returns the name of a codec id, "" for none or an unknown id. */
	public static String getCodec(int id)
	{
		return id >= 0 && id < CODECS.length ? CODECS[id] : "";
	}
}
