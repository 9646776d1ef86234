package cip.msui;

import cip.sys.SystemManager;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

/**
 * Takes the stimuli of the audio device from the input manager (the hook switch and the speaker,
 * headset, mute and volume keys) and hands them to the media application on its queue.
 */
public class MediaStimulusManager implements IInputListener
{
	private final MediaControlUI ui;
	private IInputListener proxy;
	private InputManager inputManager;

	/** True while the handset is on hook. */
	public boolean isHookSwitchOnHook = true;

	public MediaStimulusManager(MediaControlUI ui)
	{
		this.ui = ui;
	}

	/** Starts taking the hook switch and the audio keys. */
	public void initialize()
	{
		inputManager = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		proxy = (IInputListener) ui.getQueueManager().createProxy(new IInputListener.Dispatcher(this), IInputListener.FAMILY);
		inputManager.addListener(proxy, InputManager.GROUP_HOOK);
		inputManager.addListener(proxy, InputManager.GROUP_AUDIO);
	}

	/** Stops taking them. */
	public void dispose()
	{
		if (inputManager != null)
		{
			inputManager.removeListener(proxy, InputManager.GROUP_HOOK);
			inputManager.removeListener(proxy, InputManager.GROUP_AUDIO);
			ui.getQueueManager().removeProxy((cip.sys.InterfaceProxy) proxy);
			inputManager = null;
		}
	}

	/**
	 * A key of the hook or audio group: the hook switch goes DOWN when the handset is lifted.
	 */
	public void processInput(int group, int key, KeyAction action)
	{
		if (group == InputManager.GROUP_HOOK && key == InputManager.HOOK_HANDSET)
		{
			if (action == KeyAction.DOWN && isHookSwitchOnHook)
			{
				isHookSwitchOnHook = false;
				ui.buttonOffHook();
			}
			else if (action == KeyAction.UP && !isHookSwitchOnHook)
			{
				isHookSwitchOnHook = true;
				ui.buttonOnHook();
			}
		}
		else if (group == InputManager.GROUP_AUDIO)
		{
			switch (key)
			{
				case InputManager.AUDIO_SPEAKER:
					ui.buttonSpeaker(action);
					break;
				case InputManager.AUDIO_HEADSET:
					ui.buttonHeadset(action);
					break;
				case InputManager.AUDIO_MUTE:
					ui.buttonMute(action);
					break;
				case InputManager.AUDIO_VOLUME_UP:
					ui.buttonVolumeUp(action);
					break;
				case InputManager.AUDIO_VOLUME_DOWN:
					ui.buttonVolumeDown(action);
					break;
				default:
					break;
			}
		}
	}
}
