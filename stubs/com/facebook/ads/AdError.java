// Stand-in for Audience Network (an ad service, not rebuilt here): why an ad failed.
package com.facebook.ads;

public class AdError
{
	/** The answer to an empty placement id, which the service treats as blocked. */
	static final AdError INVALID_PLACEMENT = new AdError(1203, "Invalid placement id");

	private final int errorCode;
	private final String errorMessage;

	public AdError (int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode ()
	{
		return errorCode;
	}

	public String getErrorMessage ()
	{
		return errorMessage;
	}
}
