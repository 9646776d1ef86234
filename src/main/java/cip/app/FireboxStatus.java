package cip.app;

/**
 * The status of an application in the frame of this phone.
 */
public class FireboxStatus extends Status {

	public FireboxStatus(String message) {
		super(message);
	}
}
