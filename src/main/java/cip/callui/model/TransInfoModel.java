package cip.callui.model;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.Timer;

/**
 * The page that tells a transfer went through: it shows the transfer title and removes itself
 * after two seconds; the line then hides the transfer window and goes on.
 */
public class TransInfoModel extends ComponentModel implements ITimerListener {

	/** How long the page stays, in ms. */
	private static final long SHOW_TIME = 2000L;

	private ITimerListener.Proxy timerProxy;
	private Timer timer = Timer.NULL_TIMER;

	public TransInfoModel(String name, Feature feature) {
		super(name, feature);
		setTitle(PhraseTags.getPhraseText(1418));
	}

	protected void initialize() {
		timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
				new ITimerListener.Dispatcher(this));
		timer = new Timer(timerProxy, SHOW_TIME, 1, "TransInfoModel.timer");
	}

	protected void dispose() {
		timer.cancel();
		timer = Timer.NULL_TIMER;
		if (timerProxy != null) {
			getApplicationProxy().unsubscribe(timerProxy);
			timerProxy = null;
		}
	}

	public void timerFired(Timer t) {
		if (t == timer) {
			removeMe();
		}
	}

	public void timerCanceled(Timer t) {
	}

	protected void featureInvoked(Feature feature, int reason) {
	}

	protected void pauseMe() {
	}

	protected void resumeMe() {
	}
}
