package cip.callagent;

import cip.app.State;

/**
 * States of a directed call park key: the park slot is free or holds a call.
 */
public final class DirectedCallParkStates
{
	public static final State IDLE = State.createState("DirectedCallPark.IDLE");
	public static final State IN_USE = State.createState("DirectedCallPark.IN_USE");

	private DirectedCallParkStates()
	{
	}
}
