package cip.accessories.bluetooth;

/**
 * One call as the gateway's call list holds it, filled in by the native layer.
 */
public class BtHfgCallInfo
{
	/** 0: active, 1: held, 2: dialing, 3: alerting, 4: incoming. */
	int state;
	boolean incoming;
	String number;

	public String toString()
	{
		return "state=" + state + " incoming=" + incoming + " number=" + number;
	}
}
