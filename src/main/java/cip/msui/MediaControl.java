package cip.msui;

import cip.app.Feature;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MediaManagerModelInformation;
import cip.mmgr.MediaResource;
import cip.mmgr.ServicesStreamFeature;
import cip.mmgr.SliderFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.Resource;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.KeyAction;

import java.util.Vector;

/**
 * The media control: the audio path (handset, headset, speaker) that follows the hook switch and
 * the speaker and headset keys, the volume of each path and of the ringer, mute, and the headsets
 * plugged in. It publishes the hook switch as the "offhookswitch" and "onhookswitch" resources
 * (the call screens take them), the "speaker", "headset" and ringer resources, and the media
 * manager service (IMediaManager). When the last call ends, the speaker or headset goes off. The
 * audio device itself is reached through JniJMSUIApi.
 */
public class MediaControl implements IMediaManager, MediaManagerModelInformation, ITimerListener, IPropertyListener
{
	/** Volume steps of each path. */
	public static final int MAX_VOLUME = 15;

	private static final int PATH_RINGER = 0;
	private static final int PATH_HANDSET = 1;
	private static final int PATH_HEADSET = 2;
	private static final int PATH_SPEAKER = 3;
	private static final String[] VOLUME_NAMES = { "ringer", "handset", "headset", "speaker" };

	/** How long the volume bar stays after the last volume key. */
	private static final long VOLUME_DISPLAY_MS = 2000;

	private final MediaControlListener listener;
	private final MessageQueueManager queue;

	private final SliderFeature sliderFeature = new SliderFeature();
	private final AudioPathFeature audioPathFeature = new AudioPathFeature();
	private final ServicesStreamFeature servicesStreamFeature = new ServicesStreamFeature();
	private final InputFeature muteFeature = new InputFeature("Mute");
	private final InputFeature speakerFeature = new InputFeature("Speaker");
	private final InputFeature headsetFeature = new InputFeature("Headset");

	private final MediaResource offHookSwitch = new MediaResource("offhookswitch");
	private final MediaResource onHookSwitch = new MediaResource("onhookswitch");
	private final MediaResource speakerResource = new MediaResource("speaker");
	private final MediaResource headsetResource = new MediaResource("headset");
	private final Resource ringerResource = new Resource("mediamanager.ringer.resource");

	private final Vector headsets = new Vector();
	private final int[] volume = { MediaControlUI.DEFAULT_VOLUME, MediaControlUI.DEFAULT_VOLUME, MediaControlUI.DEFAULT_VOLUME,
		MediaControlUI.DEFAULT_VOLUME };

	private boolean handsetOffHook;
	private boolean ringing;
	private boolean btAudio;
	private boolean internalSpeakerChosen;
	private boolean remoteVolumeCapability;
	private int lastStream = -1;
	private ITimerListener timerProxy;
	private Timer volumeTimer;

	public MediaControl(MediaControlListener listener, MessageQueueManager queue)
	{
		this.listener = listener;
		this.queue = queue;
	}

	/* ================================================================= load */

	/**
	 * Registers the resources and the media manager service, and adds the media properties.
	 */
	public void onPreload()
	{
		SystemManager.registerResource(offHookSwitch);
		SystemManager.registerResource(onHookSwitch);
		SystemManager.registerResource(speakerResource);
		SystemManager.registerResource(headsetResource);
		SystemManager.registerResource(ringerResource);
		if (listener instanceof MediaControlUI)
		{
			SystemManager.registerService(IMediaManager.class, (MediaControlUI) listener);
			SystemManager.registerService(MediaControlUI.class, (MediaControlUI) listener);
		}
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		addIfAbsent(pm, new IntegerProperty(HookSwitchFeature.ON_HOOK.getId()), "device.mediamanager.hookswitchstate", false);
		addIfAbsent(pm, new BooleanProperty(false), "device.mediamanager.speakeractive", false);
		addIfAbsent(pm, new IntegerProperty(0), "device.settings.mediamanager.activeaudiopath", false);
		addIfAbsent(pm, new StringProperty(""), "device.settings.mediamanager.currentdefaultheadset", true);
		addIfAbsent(pm, new BooleanProperty(false), "device.settings.isheadsetdefaultaudio", true);
		for (int i = 0; i < VOLUME_NAMES.length; i++)
		{
			String name = "device.settings.mediamanager.volume." + VOLUME_NAMES[i];
			addIfAbsent(pm, new IntegerProperty(MediaControlUI.DEFAULT_VOLUME), name, true);
			volume[i] = intValue(name, MediaControlUI.DEFAULT_VOLUME);
		}
		setIntProperty("device.mediamanager.hookswitchstate", HookSwitchFeature.ON_HOOK.getId());
	}

	public void onLoad()
	{
		timerProxy = (ITimerListener) queue.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
		SystemManager.getPropertyManager().addListener((IPropertyListener) queue.createProxy(new IPropertyListener.Dispatcher(this),
			IPropertyListener.FAMILY), "device.callagent.callcount");
	}

	public void propertyAdded(Property property)
	{
	}

	/** The number of calls changed: with no call left, the speaker or headset goes off. */
	public synchronized void propertyChanged(Property property)
	{
		if (((IntegerProperty) property).getValue() == 0 && getPath() != 0 && getPath() != AudioPathFeature.HANDSET_STATE.getId())
		{
			setPath(handsetOffHook ? PATH_HANDSET : -1);
		}
	}

	public void propertyRemoved(Property property)
	{
	}

	public void onUnload()
	{
		if (volumeTimer != null)
		{
			volumeTimer.cancel();
		}
	}

	private static void addIfAbsent(PropertyManagerServices pm, Property p, String name, boolean persist)
	{
		try
		{
			if (!pm.propertyExists(name))
			{
				pm.addProperty(p, name, persist);
			}
		}
		catch (PropertyException e)
		{
			trace("addIfAbsent", name + ": " + e);
		}
	}

	private static int intValue(String name, int otherwise)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty(name);
			return p instanceof IntegerProperty ? ((IntegerProperty) p).getValue() : otherwise;
		}
		catch (PropertyException e)
		{
			return otherwise;
		}
	}

	private static void setIntProperty(String name, int value)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty(name);
			if (p instanceof IntegerProperty && ((IntegerProperty) p).getValue() != value)
			{
				((IntegerProperty) p).setValue(value);
				p.commit();
			}
		}
		catch (PropertyException e)
		{
		}
	}

	private static void setBooleanProperty(String name, boolean value)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty(name);
			if (p instanceof BooleanProperty && ((BooleanProperty) p).getValue() != value)
			{
				((BooleanProperty) p).setValue(value);
				p.commit();
			}
		}
		catch (PropertyException e)
		{
		}
	}

	static void trace(String method, String text)
	{
		if (cip.sessionmgr.impl.util.TraceDefaults.checkLevel(Level.DEBUG))
		{
			cip.sessionmgr.impl.util.TraceDefaults.traceInterface.debug("MediaControl", method, text);
		}
	}

	/* ================================================================= hook switch and keys */

	/** The handset was lifted. */
	public synchronized void buttonOffHook()
	{
		handsetOffHook = true;
		setIntProperty("device.mediamanager.hookswitchstate", HookSwitchFeature.OFF_HOOK.getId());
		boolean idle = getPath() == 0;
		setPath(PATH_HANDSET);
		if (idle)
		{
			offHookSwitch.invoke(new HookSwitchFeature("offhookswitch", HookSwitchFeature.OFF_HOOK), Feature.REASON_DOWN);
		}
	}

	/** The handset was put back. */
	public synchronized void buttonOnHook()
	{
		handsetOffHook = false;
		setIntProperty("device.mediamanager.hookswitchstate", HookSwitchFeature.ON_HOOK.getId());
		if (getPath() == AudioPathFeature.HANDSET_STATE.getId())
		{
			setPath(-1);
			onHookSwitch.invoke(new HookSwitchFeature("onhookswitch", HookSwitchFeature.ON_HOOK), Feature.REASON_UP);
		}
	}

	/** The hook switch changed: 1 off hook, else on hook. */
	public void hookSwitch(int hookSwitchState)
	{
		if (hookSwitchState == 1)
		{
			buttonOffHook();
		}
		else
		{
			buttonOnHook();
		}
	}

	/** The speaker key: the speaker becomes the path, or stops being it. */
	public synchronized void buttonSpeaker(KeyAction keyAction)
	{
		if (keyAction == KeyAction.DOWN)
		{
			togglePath(PATH_SPEAKER, speakerResource);
		}
	}

	/** The headset key: the headset becomes the path, or stops being it. */
	public synchronized void buttonHeadset(KeyAction keyAction)
	{
		if (keyAction == KeyAction.DOWN)
		{
			togglePath(PATH_HEADSET, headsetResource);
		}
	}

	/**
	 * A speaker or headset key: on the idle phone it goes off hook on that path; on the active
	 * path it goes back to the handset if lifted, else on hook; on another path it moves the audio.
	 */
	private void togglePath(int path, MediaResource key)
	{
		int id = stateOf(path);
		int now = getPath();
		if (now == 0)
		{
			setPath(path);
			if (!key.invoke(new HookSwitchFeature("offhookswitch", HookSwitchFeature.OFF_HOOK), Feature.REASON_DOWN))
			{
				offHookSwitch.invoke(new HookSwitchFeature("offhookswitch", HookSwitchFeature.OFF_HOOK), Feature.REASON_DOWN);
			}
		}
		else if (now == id)
		{
			if (handsetOffHook)
			{
				setPath(PATH_HANDSET);
			}
			else
			{
				setPath(-1);
				onHookSwitch.invoke(new HookSwitchFeature("onhookswitch", HookSwitchFeature.ON_HOOK), Feature.REASON_UP);
			}
		}
		else
		{
			setPath(path);
		}
	}

	/**
	 * A call was answered or placed: while no audio path is in use, the headset takes the audio
	 * when it is the default audio path and plugged in, else the speaker.
	 */
	public synchronized void startCallAudio()
	{
		if (getPath() == 0)
		{
			boolean headsetDefault = false;
			try
			{
				Property p = SystemManager.getPropertyManager().getProperty("device.settings.isheadsetdefaultaudio");
				headsetDefault = p instanceof BooleanProperty && ((BooleanProperty) p).getValue();
			}
			catch (PropertyException e)
			{
			}
			setPath(headsetDefault && !headsets.isEmpty() ? PATH_HEADSET : PATH_SPEAKER);
		}
	}

	/** The mute key: mutes or unmutes the call's audio. */
	public synchronized void buttonMute(KeyAction keyAction)
	{
		if (keyAction != KeyAction.DOWN)
		{
			return;
		}
		if (getPath() == 0)
		{
			listener.showFeatureIsDisabledToast();
			return;
		}
		muteFeature.setActive(!muteFeature.isActive());
		JniJMSUIApi.setMute(muteFeature.isActive());
	}

	public void buttonVolumeUp(KeyAction keyAction)
	{
		if (keyAction == KeyAction.DOWN || keyAction == KeyAction.REPEAT)
		{
			changeVolume(MediaControlUI.VOLUME_STEP_MULTIPLIER);
		}
	}

	public void buttonVolumeDown(KeyAction keyAction)
	{
		if (keyAction == KeyAction.DOWN || keyAction == KeyAction.REPEAT)
		{
			changeVolume(-MediaControlUI.VOLUME_STEP_MULTIPLIER);
		}
	}

	public void usbHeadset(KeyAction keyAction)
	{
		buttonHeadset(keyAction);
	}

	public void usbMute(KeyAction keyAction)
	{
		buttonMute(keyAction);
	}

	public void usbVolumeUp(KeyAction keyAction)
	{
		buttonVolumeUp(keyAction);
	}

	public void usbVolumeDown(KeyAction keyAction)
	{
		buttonVolumeDown(keyAction);
	}

	/* ================================================================= the path */

	/** Returns the state id of the audio path, 0 for none. */
	private int getPath()
	{
		return audioPathFeature.getState();
	}

	private static int stateOf(int path)
	{
		return path == PATH_HANDSET ? AudioPathFeature.HANDSET_STATE.getId()
			: path == PATH_HEADSET ? AudioPathFeature.HEADSET_STATE.getId()
			: path == PATH_SPEAKER ? AudioPathFeature.SPEAKER_STATE.getId() : 0;
	}

	/** The path of a state id: PATH_* or PATH_RINGER for none. */
	private static int pathOf(int state)
	{
		return state == AudioPathFeature.HANDSET_STATE.getId() ? PATH_HANDSET
			: state == AudioPathFeature.HEADSET_STATE.getId() ? PATH_HEADSET
			: state == AudioPathFeature.SPEAKER_STATE.getId() || state == AudioPathFeature.EXT_SPEAKER_STATE.getId() ? PATH_SPEAKER
			: PATH_RINGER;
	}

	/**
	 * Moves the audio to a path (-1 for none) and tells the device, the features and the
	 * properties.
	 */
	private void setPath(int path)
	{
		int id = path < 0 ? 0 : stateOf(path);
		if (id == 0 && muteFeature.isActive())
		{
			muteFeature.setActive(false);
			JniJMSUIApi.setMute(false);
		}
		JniJMSUIApi.setAudioPath(id == 0 ? null : VOLUME_NAMES[path], id == 0 ? 0 : volume[path]);
		speakerFeature.setActive(path == PATH_SPEAKER);
		headsetFeature.setActive(path == PATH_HEADSET);
		if (audioPathFeature.getState() != id)
		{
			audioPathFeature.setState(id, false);
			audioPathFeature.changed();
		}
		setBooleanProperty("device.mediamanager.speakeractive", path == PATH_SPEAKER);
		setIntProperty("device.settings.mediamanager.activeaudiopath", id);
	}

	/* ================================================================= volume */

	/**
	 * Changes the volume of the path in use (the ringer while it rings or while no path is
	 * used), keeps it, and shows the volume bar.
	 */
	private synchronized void changeVolume(int delta)
	{
		int path = ringing ? PATH_RINGER : pathOf(getPath());
		int v = Math.max(0, Math.min(MAX_VOLUME, volume[path] + delta));
		volume[path] = v;
		setIntProperty("device.settings.mediamanager.volume." + VOLUME_NAMES[path], v);
		if (path == PATH_RINGER)
		{
			JniJMSUIApi.setRingerVolume(v);
		}
		else
		{
			JniJMSUIApi.setAudioPath(VOLUME_NAMES[path], v);
		}
		showVolume(v);
	}

	/** Shows the volume bar at a value; it goes away VOLUME_DISPLAY_MS after the last change. */
	private void showVolume(int v)
	{
		sliderFeature.setEnabled(true, false);
		listener.showVolumeSlider(remoteVolumeCapability, v, MAX_VOLUME);
		setVolumebar(true);
		if (volumeTimer == null && timerProxy != null)
		{
			volumeTimer = new Timer(timerProxy, "MediaControl.volumebar");
		}
		if (volumeTimer != null)
		{
			volumeTimer.setInterval(VOLUME_DISPLAY_MS, 1);
		}
	}

	public synchronized void timerFired(Timer timer)
	{
		if (timer == volumeTimer)
		{
			sliderFeature.setEnabled(false);
			setVolumebar(false);
		}
	}

	public void timerCanceled(Timer timer)
	{
	}

	private static void setVolumebar(boolean shown)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty("device.settings.volumebar");
			if (p instanceof VolumebarProperty)
			{
				((VolumebarProperty) p).setState(shown);
			}
		}
		catch (PropertyException e)
		{
		}
	}

	/** Sets the volume of the path in use, in local steps. */
	public synchronized void setCurrentVolume(int localVolumeSteps)
	{
		int path = ringing ? PATH_RINGER : pathOf(getPath());
		volume[path] = Math.max(0, Math.min(MAX_VOLUME, localVolumeSteps));
		setIntProperty("device.settings.mediamanager.volume." + VOLUME_NAMES[path], volume[path]);
	}

	/** Sends the present volume to a phone paired as headset; none is paired here. */
	public void syncVolumeToSmartPhone()
	{
	}

	/* ================================================================= ringer */

	/** The ringer started or stopped ringing (told by the audio device). */
	public synchronized void ringerActive(boolean ringerIsActive)
	{
		ringing = ringerIsActive;
		if (ringerIsActive)
		{
			JniJMSUIApi.setRingerVolume(volume[PATH_RINGER]);
		}
	}

	/** Rings the ringer for a call of another system. */
	public void startEHOOKRinger(int callerType, int prefix, int volume)
	{
		JniJMSUIApi.setRinging(true);
	}

	/** Stops the ringer for a call of another system. */
	public void stopEHOOKRinger(int callerType, int prefix, int volume)
	{
		JniJMSUIApi.setRinging(false);
	}

	/* ================================================================= headsets */

	public synchronized boolean isHeadsetOn()
	{
		return getPath() == AudioPathFeature.HEADSET_STATE.getId();
	}

	public synchronized boolean isSpeakerOn()
	{
		return getPath() == AudioPathFeature.SPEAKER_STATE.getId();
	}

	/** A headset was plugged in (port 0 wired, 1 USB, 2 Bluetooth). */
	public synchronized void headsetConnected(boolean broadcastIntent, int port, String deviceName)
	{
		String name = deviceName == null ? "" : deviceName;
		if (!headsets.contains(name))
		{
			headsets.addElement(name);
		}
		if (port == 2)
		{
			btAudio = true;
		}
	}

	/** A headset was removed; while it carried the audio, the audio goes to the speaker. */
	public synchronized void headsetDisconnected(boolean broadcastIntent, int port, String deviceName)
	{
		headsets.removeElement(deviceName == null ? "" : deviceName);
		if (port == 2)
		{
			btAudio = false;
		}
		if (headsets.isEmpty() && isHeadsetOn())
		{
			setPath(PATH_SPEAKER);
		}
	}

	/** Moves the audio to the next plugged headset. */
	public synchronized void switchHeadsets()
	{
		if (headsets.size() > 1)
		{
			headsets.addElement(headsets.remove(0));
		}
	}

	/** Makes a Bluetooth headset the default. */
	public synchronized void setNewDefaultHeadsetToBeBT()
	{
		btAudio = true;
	}

	public synchronized boolean isBTAudioActive()
	{
		return btAudio && isHeadsetOn();
	}

	public synchronized boolean isBtHeadsetInAccList(String str)
	{
		return headsets.contains(str);
	}

	public synchronized String getConnectedBTHeadsetName()
	{
		return btAudio && !headsets.isEmpty() ? (String) headsets.lastElement() : "";
	}

	/** The Bluetooth headset rings in band. */
	public void startBTInBandRing()
	{
	}

	public synchronized void setHeadsetRemoteVolumeCapability(boolean hasRemoteCapability, int smStartVolume)
	{
		remoteVolumeCapability = hasRemoteCapability;
	}

	/** A headset reports its volume in its own steps. */
	public synchronized void headsetVolumeUpdate(int volumeUpdateRequest, int maxRequestedVolume)
	{
		if (maxRequestedVolume > 0)
		{
			volume[PATH_HEADSET] = volumeUpdateRequest * MAX_VOLUME / maxRequestedVolume;
			showVolume(volume[PATH_HEADSET]);
		}
	}

	public synchronized void setInternalSpeakerChosen(boolean internalSpeakerChosen)
	{
		this.internalSpeakerChosen = internalSpeakerChosen;
	}

	/** Ends the media of the phone (for a restart); true when nothing was in use. */
	public synchronized boolean startMediaTermination()
	{
		boolean idle = getPath() == 0;
		setPath(-1);
		return idle;
	}

	/** Returns the exposure of the camera; the phone has none. */
	public int getCameraExposure()
	{
		return 0;
	}

	/* ================================================================= IMediaManager */

	public int getActiveStreamId() throws MediaManagerException
	{
		int[] ids = msProvider().getRTPSessions();
		if (ids[0] >= 0)
		{
			lastStream = ids[0];
		}
		return ids[0];
	}

	public int getLastActiveStream() throws MediaManagerException
	{
		return lastStream;
	}

	public int[] getPegs(int streamId) throws MediaManagerException
	{
		if (streamId < 0)
		{
			throw new MediaManagerException("no stream " + streamId);
		}
		return msProvider().getMediaStatistics(streamId);
	}

	public String getCurrentHeadset()
	{
		try
		{
			return SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.currentdefaultheadset").toString();
		}
		catch (PropertyException e)
		{
			return "";
		}
	}

	public void setHeadsetAsDefaultAudioPath() throws MediaManagerException
	{
		setBooleanProperty("device.settings.isheadsetdefaultaudio", true);
	}

	private static MsProvider msProvider()
	{
		return (MsProvider) SessionManagerImpl.getInstance().getProvider(SessionManagerImpl.MSPROVIDER);
	}

	/* ================================================================= features */

	public Feature getSliderFeature()
	{
		return sliderFeature;
	}

	public Feature getAudioPathFeature()
	{
		return audioPathFeature;
	}

	public Feature getServicesStreamFeature()
	{
		return servicesStreamFeature;
	}

	public Feature getMuteFeature()
	{
		return muteFeature;
	}

	public Feature getSpeakerFeature()
	{
		return speakerFeature;
	}

	public Feature getHeadsetFeature()
	{
		return headsetFeature;
	}

	public Feature getCameraFeature()
	{
		return null;
	}
}
