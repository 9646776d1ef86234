// Stand-in for the MIDlet runtime: the full display a MIDlet draws on.
package cip.midp.midlet;

import cip.comp.DrawFactoryIF;
import cip.g3.r2d.FireboxFullDisplay;

/**
 * The full display of a MIDlet service (XSI response type 13). Without a MIDlet runtime nothing
 * draws on it, so its content stays empty.
 */
public class MIDletFullDisplay extends FireboxFullDisplay
{
	public MIDletFullDisplay( DrawFactoryIF dfif )
	{
		super( dfif, null );
	}

	protected void drawContent()
	{
	}
}
