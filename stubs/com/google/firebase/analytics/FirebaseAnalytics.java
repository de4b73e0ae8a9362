// Stand-in for Firebase Analytics, which no registry here serves: it writes each event, with its
// bundle, and each user property to the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics
{
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance = null;

	public static synchronized FirebaseAnalytics getInstance (Context context)
	{
		if (instance == null)
		{
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent (String name, Bundle params)
	{
		// Only logs here, where real Firebase Analytics queues the event for upload.
		Log.i(TAG, "logEvent " + name + (params == null ? "" : " " + params));
	}

	public void setUserProperty (String name, String value)
	{
		Log.i(TAG, "setUserProperty " + name + "=" + value);
	}
}
