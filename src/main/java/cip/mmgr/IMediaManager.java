package cip.mmgr;

import cip.sys.Interface;
import cip.sys.MethodCanceledException;

/**
 * The media manager as a service: the audio path and the headsets, and the media streams with
 * their statistics. A request may be canceled (MethodCanceledException) when the media manager
 * goes away while it is pending.
 */
public interface IMediaManager extends Interface
{
	/** Returns the id of the stream of the connected call, -1 when none streams. */
	public int getActiveStreamId() throws MediaManagerException, MethodCanceledException;

	/** Returns the id of the stream that streamed last, -1 when none has. */
	public int getLastActiveStream() throws MediaManagerException, MethodCanceledException;

	/** Returns the statistics words of a stream. */
	public int[] getPegs(int streamId) throws MediaManagerException, MethodCanceledException;

	/** True while the audio goes to the headset. */
	public boolean isHeadsetOn();

	/** True while the audio goes to the speaker. */
	public boolean isSpeakerOn();

	/** Returns the address of the headset in use (a Bluetooth address), "" for a wired one. */
	public String getCurrentHeadset();

	/**
	 * A call was answered or placed: while no audio path is in use, the headset takes the audio
	 * when it is the default audio path and plugged in, else the speaker.
	 */
	public void startCallAudio();

	/** Makes the headset the path calls start on. */
	public void setHeadsetAsDefaultAudioPath() throws MediaManagerException, MethodCanceledException;
}
