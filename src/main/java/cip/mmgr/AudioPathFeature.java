package cip.mmgr;

import cip.app.State;
import cip.comp.ComponentFeature;

/**
 * Where the audio of the phone goes: nowhere (state 0), the handset, the headset, the speaker or
 * an external speaker. The media display shows it as an icon.
 */
public final class AudioPathFeature extends ComponentFeature
{
	public static final State HANDSET_STATE = State.createState("AudioPath.HANDSET");
	public static final State HEADSET_STATE = State.createState("AudioPath.HEADSET");
	public static final State SPEAKER_STATE = State.createState("AudioPath.SPEAKER");
	public static final State EXT_SPEAKER_STATE = State.createState("AudioPath.EXT_SPEAKER");

	public AudioPathFeature()
	{
		super("AudioPath", true, 0, null);
	}
}
