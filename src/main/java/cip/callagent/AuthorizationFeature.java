package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * A request for credentials for a call: a forced authorization code (FAC), a client matter code
 * (CMC), the end of such a request (FAC_AUTH_NONE), or a user and secret pair. The screens fill
 * in the credentials and answer with ICall.authorizationResponse.
 */
public final class AuthorizationFeature extends ApplicationFeature
{
	/** No code is asked any more: the code entry ends. */
	public static final int FAC_AUTH_NONE = 0;
	/** A forced authorization code is asked. */
	public static final int FAC_AUTH_TYPE = 1;
	/** A client matter code is asked. */
	public static final int CMC_AUTH_TYPE = 2;

	private final int authType;
	private final String statusLine;
	private final boolean dropCallOnCancel;
	private String userCredential = "";
	private String secretCredential = "";

	public AuthorizationFeature(String label, int authType, String statusLine, boolean dropCallOnCancel)
	{
		super(label, true, 0, null);
		this.authType = authType;
		this.statusLine = statusLine == null ? "" : statusLine;
		this.dropCallOnCancel = dropCallOnCancel;
	}

	/** Returns FAC_AUTH_NONE, FAC_AUTH_TYPE or CMC_AUTH_TYPE. */
	public int getAuthType()
	{
		return authType;
	}

	/** Returns the status line shown above the entry. */
	public String getSatusLine()
	{
		return statusLine;
	}

	/** True when canceling the entry ends the call. */
	public boolean dropCallOnCancel()
	{
		return dropCallOnCancel;
	}

	public void setUserCredential(String userCredential)
	{
		this.userCredential = userCredential == null ? "" : userCredential;
	}

	public void setSecretCredential(String secretCredential)
	{
		this.secretCredential = secretCredential == null ? "" : secretCredential;
	}

	/** Returns the user the form filled in. */
	public String getUserCredential()
	{
		return userCredential;
	}

	/** Returns the secret the form filled in. */
	public String getSecretCredential()
	{
		return secretCredential;
	}
}
