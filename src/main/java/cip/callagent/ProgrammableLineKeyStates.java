package cip.callagent;

import cip.app.State;

/**
 * States of a programmable line key that has no lamp state of its own, per kind of key.
 */
public final class ProgrammableLineKeyStates
{
	public static final State PLK_GENERIC_NO_STATE = State.createState("PLK.GENERIC");
	public static final State PLK_MOBILITY_NO_STATE = State.createState("PLK.MOBILITY");
	public static final State PLK_HOLD_NO_STATE = State.createState("PLK.HOLD");
	public static final State PLK_CONFERENCE_NO_STATE = State.createState("PLK.CONFERENCE");
	public static final State PLK_TRANSFER_NO_STATE = State.createState("PLK.TRANSFER");

	private ProgrammableLineKeyStates()
	{
	}
}
