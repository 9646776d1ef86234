package cip.mmgr;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.sys.Resource;

/**
 * A resource of the media manager that stands for a key or switch of the audio device
 * ("offhookswitch", "onhookswitch", "speaker", "headset"): the holder of its reservation
 * subscribes a feature listener and is invoked when the switch or key acts.
 */
public class MediaResource extends Resource
{
	/** Help id of the key while nobody sets another. */
	public static final int DEFAULT_HELP_ID = 0;

	private IFeatureListener listener;
	private int helpId = DEFAULT_HELP_ID;

	public MediaResource(String name)
	{
		super(name);
	}

	/** The holder takes the acts of the key or switch. */
	public synchronized void subscribe(IFeatureListener listener)
	{
		this.listener = listener;
	}

	/** The holder stops taking them. */
	public synchronized void unsubscribe()
	{
		listener = null;
	}

	/** Sets the help id the key shows. */
	public synchronized void setHelpId(int helpId)
	{
		this.helpId = helpId;
	}

	/** The key shows its own help again. */
	public synchronized void useDefaultHelpId()
	{
		helpId = DEFAULT_HELP_ID;
	}

	/**
	 * Tells the holder of an act of the key or switch; returns false when nobody holds it.
	 */
	public boolean invoke(Feature feature, int reason)
	{
		IFeatureListener l;
		synchronized (this)
		{
			l = listener;
		}
		if (l == null)
		{
			return false;
		}
		l.featureInvoked(feature, reason);
		return true;
	}
}
