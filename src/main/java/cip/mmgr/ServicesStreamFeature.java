package cip.mmgr;

import cip.app.State;
import cip.comp.ComponentFeature;

/**
 * The media stream of a service (state 0 none): receive only, send only, both, or video.
 */
public final class ServicesStreamFeature extends ComponentFeature
{
	public static final State RX_ONLY = State.createState("ServicesStream.RX_ONLY");
	public static final State TX_ONLY = State.createState("ServicesStream.TX_ONLY");
	public static final State RX_TX = State.createState("ServicesStream.RX_TX");
	public static final State VIEO = State.createState("ServicesStream.VIDEO");

	public ServicesStreamFeature()
	{
		super("ServicesStream", true, 0, null);
	}
}
