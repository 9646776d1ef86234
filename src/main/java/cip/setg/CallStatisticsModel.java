/*
 * Shows live media statistics for the active stream, or the last active one, as a menu of label
 * and value items that refreshes every second while the screen is active. The constructor looks up
 * the media manager and wraps a timer listener in a dispatcher. activated subscribes that
 * dispatcher and starts a 1000 ms timer; deactivated unsubscribes and cancels it. initialize
 * builds the localized labels and the first set of items. On each tick a fresh counter array is
 * read, and setItem either creates the items or updates their values, finding each item by the
 * start of its label.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.mmgr.CallStats;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.mmgr.NativeStreamingStatProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.MethodCanceledException;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.StringUtil;

public class CallStatisticsModel extends MenuModel implements IPropertyListener {
	/**
	 * The label strings are filled lazily from phrase texts in getValue. They also serve as keys:
	 * setItem finds an item to update by checking which of these its label starts with.
	 */
	private String mosLqk;
	private String avgMosLqk;
	private String minMosLqk;
	private String maxMosLqk;
	private String mosLqkVersion;
	private String cmltConcealRatio;
	private String intrConcealRatio;
	private String maxConcealRatio;
	private String concealedSeconds;
	private String sevConcealedSeconds;
	private String rcvrCodec;
	private String senderCodec;
	private String rxCount;
	private String txCount;
	private String avgJitter;
	private String maxJitter;
	private String rcvrDiscarded;
	private String rxLost;
	private String latency = null;
	private Service mediaManagerService;
	private IMediaManager mediaManager;
	private ITimerListener.Dispatcher theTimerDispatcher;

	/**
	 * Holds the NULL_TIMER sentinel rather than null, so the equals checks and cancel calls below
	 * need no null tests.
	 */
	private Timer theTimer = Timer.NULL_TIMER;
	private ITimerListener.Proxy proxy;
	private static final long TIME = 1000L;
	/**
	 * Class objects cached on first use through loadClass, so each name is resolved at most once
	 * per class.
	 */
	static Class mediaManagerClass;
	static Class netWorkStatisticsItemClass;

	public CallStatisticsModel(String name, MenuItems items,
			String menuName, ItemComponentInterface itemComponent,
			Feature feature) {
		super(name, items, menuName,
				itemComponent, feature);

		// The same cached Class is used both to find the service and to ask it for its interface.
		mediaManagerService = SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);

		mediaManager = ((IMediaManager)this.mediaManagerService.getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass));

		ITimerListener timerListener = new ITimerListener() {
			public void timerFired(Timer timer) {
				// A tick delivered after the timer has stopped running is ignored, so no refresh
				// happens once the timer is cancelled.
				if (theTimer.getIsRunning())
					updateItems();
			}

			public void timerCanceled(Timer timer)
			{
			}
		};
		// The dispatcher is what activated subscribes through the application proxy; the listener
		// itself is never subscribed directly.
		this.theTimerDispatcher = new ITimerListener.Dispatcher(timerListener);
	}

	protected void featureInvoked(Feature feature, int index) {
		// Only BACK closes the screen.
		if (feature.getData().equals(Features.BACK))
			removeMe();
	}

	/**
	 * Sets any label that is still null, then reads the counters and rebuilds the item list. If
	 * the media manager throws either exception, the method returns early and leaves theMenu
	 * unchanged.
	 */
	public void getValue() {
		if (this.rcvrCodec == null) {
			this.rcvrCodec = PhraseTags.getPhraseText(743);
		}
		if (this.senderCodec == null) {
			this.senderCodec = PhraseTags.getPhraseText(744);
		}
		if (this.rxCount == null) {
			this.rxCount = PhraseTags.getPhraseText(253);
		}
		if (this.txCount == null) {
			this.txCount = PhraseTags.getPhraseText(242);
		}
		if (this.avgJitter == null) {
			this.avgJitter = PhraseTags.getPhraseText(747);
		}
		if (this.maxJitter == null) {
			this.maxJitter = PhraseTags.getPhraseText(748);
		}
		if (this.rcvrDiscarded == null) {
			this.rcvrDiscarded = PhraseTags.getPhraseText(749);
		}
		if (this.rxLost == null) {
			this.rxLost = PhraseTags.getPhraseText(248);
		}
		if (this.cmltConcealRatio == null) {
			this.cmltConcealRatio = PhraseTags.getPhraseText(848);
		}
		if (this.intrConcealRatio == null) {
			this.intrConcealRatio = PhraseTags.getPhraseText(849);
		}
		if (this.maxConcealRatio == null) {
			this.maxConcealRatio = PhraseTags.getPhraseText(850);
		}
		if (this.concealedSeconds == null) {
			this.concealedSeconds = PhraseTags.getPhraseText(851);
		}
		if (this.sevConcealedSeconds == null) {
			this.sevConcealedSeconds = PhraseTags.getPhraseText(852);
		}
		if (this.latency == null) {
			this.latency = PhraseTags.getPhraseText(890);
		}
		if (this.mosLqk == null) {
			this.mosLqk = PhraseTags.getPhraseText(844);
		}
		if (this.avgMosLqk == null) {
			this.avgMosLqk = PhraseTags.getPhraseText(845);
		}
		if (this.minMosLqk == null) {
			this.minMosLqk = PhraseTags.getPhraseText(846);
		}
		if (this.maxMosLqk == null) {
			this.maxMosLqk = PhraseTags.getPhraseText(847);
		}
		if (this.mosLqkVersion == null) {
			this.mosLqkVersion = PhraseTags.getPhraseText(858);
		}

		int[] pegs = null;
		try {
			int streamId = this.mediaManager.getActiveStreamId();
			// -1 means there is no active stream, so the last active stream is used and figures
			// stay visible after the stream ends.
			if (streamId == -1) {
				streamId = this.mediaManager.getLastActiveStream();
			}
			pegs = this.mediaManager.getPegs(streamId);
		}
		catch (MediaManagerException e) {
			return;
		}
		catch (MethodCanceledException e) {
			return;
		}
		// A new, empty MenuItems makes setItem see a size of zero, so it creates the items instead
		// of updating them.
		this.theMenu = new MenuItems("Call Stats");
		setItem(pegs);
	}

	protected void initialize()
	{
		getValue();
	}

	protected void dispose() {
		// Disposes every item before clearing the list, so no item is left registered.
		Iterator iterator = this.theMenu.itemMenuList.listIterator();
		while (iterator.hasNext()) {
			MenuItem item = (MenuItem)iterator.next();
			item.dispose();
		}
		this.theMenu.itemMenuList.clear();
	}

	protected Feature[] getFeatures() {
		Feature[] features = new Feature[1];

		// BACK is the only feature and is given soft-key type 1.
		features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);

		return features;
	}

	protected void activated(int index) {
		// Subscribes only once; the same proxy is reused until deactivated clears it.
		if (this.proxy == null) {
			this.proxy = ((ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, this.theTimerDispatcher));
		}
		// A new timer is built on first activation, or after deactivated has reset it to
		// NULL_TIMER. An existing timer only has its interval set again to 1000 ms. The cancel
		// callback of the new timer is turned off.
		if (this.theTimer.equals(Timer.NULL_TIMER)) {
			this.theTimer = new Timer(this.proxy, 1000L, "CallStatisticsModel");
			this.theTimer.disableCancelCallBack();
		}
		else {
			this.theTimer.setInterval(1000L);
		}
		super.activated(index);
	}

	protected void deactivated()
	{
		// Unsubscribes and then cancels the timer and resets it to NULL_TIMER, so the next
		// activation builds a new timer on a new proxy.
		if (this.proxy != null) {
			getApplicationProxy().unsubscribe(this.proxy);
			this.proxy = null;
		}
		if (!this.theTimer.equals(Timer.NULL_TIMER)) {
			this.theTimer.cancel();
			this.theTimer = Timer.NULL_TIMER;
		}
		super.deactivated();
	}

	public void pauseMe() {
		// Cancels the timer but keeps the same Timer object, so resumeMe takes its else branch and
		// calls setInterval on it.
		this.theTimer.cancel();
	}

	public void resumeMe() {
		if (this.theTimer.equals(Timer.NULL_TIMER)) {
			this.theTimer = new Timer(this.proxy, 1000L, "CallStatisticsModel");
			this.theTimer.disableCancelCallBack();
		}
		else {
			this.theTimer.setInterval(1000L);
		}
	}

	/**
	 * Uses the same stream fallback as getValue. If fetching fails, this tick is skipped and the
	 * next one tries again.
	 */
	private void updateItems()
	{
		int[] pegs = null;
		try {
			int streamId = this.mediaManager.getActiveStreamId();
			if (streamId == -1) {
				streamId = this.mediaManager.getLastActiveStream();
			}
			pegs = this.mediaManager.getPegs(streamId);
		}
		catch (MediaManagerException e) {
			return;
		}
		catch (MethodCanceledException e) {
			return;
		}
		// Only freshly created items need wiring to the proxy, this menu and the component before
		// the list is handed to setList; a plain update only changes item data in place.
		if (setItem(pegs)) {
			ListIterator iterator = this.theMenu.itemMenuList.listIterator();

			List list = new DoublyLinkedList();
			while (iterator.hasNext()) {
				MenuItem item = (MenuItem)iterator.next();
				item.setApplicationProxy(getApplicationProxy());
				item.setMenu(this);
				item.register(this.theComponent);
				list.add(item);
			}
			setList(list);
		}
	}

	/** Creates the statistics items on first use; otherwise refreshes their values. Returns true when created. */
	private boolean setItem(int[] pegs) {
		// An empty list means first use. Sixteen items are added in this order: two codecs, two
		// sizes, the rx and tx counts, the two jitter values, discarded, lost, three conceal
		// ratios, two conceal-second counts and latency.
		if (this.theMenu.itemMenuList.size() == 0) {
			MenuItem item = new MenuItem(
					this.rcvrCodec + ": ", 
					CallStats.getCodec(pegs[12]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);
			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.senderCodec + ": ", 
					CallStats.getCodec(pegs[11]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			// The phrase text is split at ':'. The first part plus ":" becomes the label, and the
			// second part is appended after the number as a suffix. For example, text "A:B" with
			// pegs[10] = 20 gives label "A:" and value "20B". The phrase needs a ':' for parts[1]
			// to exist.
			String[] parts = StringUtil.split(PhraseTags.RCVR_SIZE_MS.toString(""), ':');

			item = new MenuItem(
					parts[0] + ":", 
					pegs[10] + parts[1], 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			parts = StringUtil.split(PhraseTags.SENDER_SIZE_MS.toString(""), ':');

			item = new MenuItem(
					parts[0] + ":", 
					pegs[9] + parts[1], 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(
					this.rxCount + ": ", 
					String.valueOf(pegs[1]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.txCount + ": ", 
					String.valueOf(pegs[2]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.avgJitter + ": ", 
					String.valueOf(pegs[3]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.maxJitter + ": ", 
					String.valueOf(pegs[4]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.rcvrDiscarded + ": ", 
					String.valueOf(pegs[5]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.rxLost + ": ", 
					String.valueOf(pegs[6]), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			// The three conceal ratios go through formatFloat with argument 1; every other counter
			// is shown as a plain integer string.
			item = new MenuItem(this.cmltConcealRatio + ": ", 
					NativeStreamingStatProperty.formatFloat(pegs[38], 1), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.intrConcealRatio + ": ", 
					NativeStreamingStatProperty.formatFloat(pegs[39], 1), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.maxConcealRatio + ": ", 
					NativeStreamingStatProperty.formatFloat(pegs[40], 1), 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.concealedSeconds + ": ", 
					pegs[32] + "", 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.sevConcealedSeconds + ": ", 
					pegs[33] + "", 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			item = new MenuItem(this.latency + ": ", 
					pegs[44] + "", 
					netWorkStatisticsItemClass == null ? (netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")) : netWorkStatisticsItemClass, 
					"", DrawInfo.drawInfo, 1016);

			this.theMenu.itemMenuList.add(item);

			return true;
		}

		// On the update path, each item is matched by which label string its label starts with.
		// The branches are tested in order and the first match wins, so a label that begins with
		// another label's text lands in the earlier branch.
		Iterator iterator = this.theMenu.itemMenuList.listIterator();
		while (iterator.hasNext()) {
			MenuItem item = (MenuItem)iterator.next();
			if (item.getLabel().startsWith(this.rcvrCodec)) {
				item.setData(CallStats.getCodec(pegs[12]));
			}
			else if (item.getLabel().startsWith(this.senderCodec)) {
				item.setData(CallStats.getCodec(pegs[11]));
			}
			else if (item.getLabel().startsWith(this.rxCount)) {
				item.setData(pegs[1] + "");
			}
			else if (item.getLabel().startsWith(this.txCount)) {
				item.setData(pegs[2] + "");
			}
			else if (item.getLabel().startsWith(this.avgJitter)) {
				item.setData(pegs[3] + "");
			}
			else if (item.getLabel().startsWith(this.maxJitter)) {
				item.setData(pegs[4] + "");
			}
			else if (item.getLabel().startsWith(this.rcvrDiscarded)) {
				item.setData(String.valueOf(pegs[5]));
			}
			else if (item.getLabel().startsWith(this.rxLost)) {
				item.setData(String.valueOf(pegs[6]));
			}
			else if (item.getLabel().startsWith(this.cmltConcealRatio)) {
				item.setData(NativeStreamingStatProperty.formatFloat(pegs[38], 1));
			}
			else if (item.getLabel().startsWith(this.intrConcealRatio)) {
				item.setData(NativeStreamingStatProperty.formatFloat(pegs[39], 1));
			}
			else if (item.getLabel().startsWith(this.maxConcealRatio)) {
				item.setData(NativeStreamingStatProperty.formatFloat(pegs[40], 1));
			}
			else if (item.getLabel().startsWith(this.concealedSeconds)) {
				item.setData(pegs[32]+"");
			}
			else if (item.getLabel().startsWith(this.sevConcealedSeconds)) {
				item.setData(pegs[33]+"");
			}
			else if (item.getLabel().startsWith(this.latency)) {
				item.setData(pegs[44]+"");
			}
			else {
				// The two size labels are not kept as fields, so their phrase texts are split
				// again here for each unmatched item; an item matching neither size label is left
				// unchanged.
				String[] parts = StringUtil.split(PhraseTags.RCVR_SIZE_MS.toString(""), ':');
				if (item.getLabel().startsWith(parts[0])) {
					item.setData(pegs[10] + parts[1]);
				} else {
					parts = StringUtil.split(PhraseTags.SENDER_SIZE_MS.toString(""), ':');
					if (item.getLabel().startsWith(parts[0]))
						item.setData(pegs[9] + parts[1]);
				}
			}
		}
		return false;
	}

	public void propertyAdded(Property property)
	{
	}

	public void propertyChanged(Property property)
	{
	}

	public void propertyRemoved(Property property)
	{
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError with the original exception as
	 * its cause. Because that is an Error, callers such as the field initializers need no throws
	 * clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
