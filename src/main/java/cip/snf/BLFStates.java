package cip.snf;

import cip.app.State;

/**
 * States of a busy lamp field: the monitored line is idle, in use, set to do not disturb,
 * ringing, or its state is not known.
 */
public final class BLFStates
{
	public static final State UNKNOWN = State.createState("BLF.UNKNOWN");
	public static final State IDLE = State.createState("BLF.IDLE");
	public static final State IN_USE = State.createState("BLF.IN_USE");
	public static final State DND = State.createState("BLF.DND");
	public static final State ALERTING = State.createState("BLF.ALERTING");

	private BLFStates()
	{
	}
}
