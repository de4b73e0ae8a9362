package com.bralezo.adlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the ads config JSON, from Firebase Remote Config or, failing that, from the bundled
 * tarkin-adlib.json asset.
 */
public class AdsConfig
{
	private static final String ADS_PARAMETER = "ads_config2";
	private static final String CONFIG_VERSION = "configVersion";
	private static final long fetchFrequencyTime = 60 * 60 * 1000;  // 60 minutes (refresh frequency)
	private static final long fetchRetryTime = 6 * 60 * 1000;  // 6 minutes (retry frequency)

	private static JSONObject myConfig = null;

	private static FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
	private static FirebaseAnalytics firebaseAnalytics = null;
	private static Runnable fetchCallback = null;
	private static FetchTask fetchTask = null;
	private static Timer fetchTimer = null;
	private static long fetchStartTime = 0;
	private static boolean bFetchEventSent = false;

	@RequiresPermission("android.permission.WAKE_LOCK")
	public static void Init (Context context)
	{
		Log.Info("AdsConfig Init");
		if (firebaseAnalytics == null)
		{
			firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		}
		if (myConfig == null)
		{
			// A cached Remote Config value is preferred over the asset. Defaults are read only
			// while no config is loaded.
			ReadDefaults(context);
		}
		if (fetchTimer == null)
		{
			fetchStartTime = System.currentTimeMillis();
			fetchTimer = new Timer("RemoteConfigFetcher");
		}
		// Every Init starts a fetch; Fetch cancels any scheduled fetch first.
		Fetch();
	}

	@RequiresPermission("android.permission.WAKE_LOCK")
	public static void Init (Context context, Runnable callback)
	{
		SetFetchCallback(callback);
		Init(context);
	}

	public static void SetFetchCallback (Runnable callback)
	{
		fetchCallback = callback;
	}

	public static void ClearFetchCallback ()
	{
		fetchCallback = null;
	}

	//---------------------------------------------------------------------------------
	// Load configuration default values
	//---------------------------------------------------------------------------------

	private static void ReadDefaults (Context context)
	{
		if (!TryGetAdsConfigString())
		{
			// Load the default app configuration from the .json file
			try
			{
				// Open input stream to asset
				InputStream is = context.getAssets().open("tarkin-adlib.json");

				// Read file
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();

				// Load into json object
				String text = new String(buffer, "UTF-8");
				myConfig = new JSONObject(text);

				// Set the Firebase default
				HashMap<String, Object> adsDefaults = new HashMap<>();
				adsDefaults.put(ADS_PARAMETER, text);
				// The asset text is also registered as the Remote Config default, so getString
				// returns it until a fetched value is activated.
				firebaseConfig.setDefaults(adsDefaults);
			}
			catch (Exception e)
			{
				Log.Error("Error loading tarkin-adlib.json file: " + e.getMessage());
			}
		}
	}

	//---------------------------------------------------------------------------------
	// Fetch config from Firebase and report the version number
	//---------------------------------------------------------------------------------

	/**
	 * Try to get the string containing the ads config from Firebase.
	 * If successful, parse the string into the config object and report the version number to analytics
	 * @return True if we got the ads config string, else false.
	 */
	private static boolean TryGetAdsConfigString ()
	{
		boolean result = false;
		String text = firebaseConfig.getString(ADS_PARAMETER);
		if (text != null && !text.equals(""))
		{
			try
			{
				myConfig = new JSONObject(text);
				if (myConfig.has(CONFIG_VERSION))
				{
					firebaseAnalytics.setUserProperty(CONFIG_VERSION, myConfig.optString(CONFIG_VERSION, ""));
				}
				result = true;
			}
			catch (Exception ex)
			{
				Log.Error("Error decoding ads config json string: " + ex.getMessage());
			}
		}
		return result;
	}

	private static void Fetch ()
	{
		if (fetchTask != null)
		{
			fetchTask.cancel();
			fetchTask = null;
		}
		// Values cached within the last 300 seconds are reused instead of fetched again.
		firebaseConfig.fetch(300)
				.addOnCompleteListener(new OnCompleteListener<Void>()
				{
					@Override
					public void onComplete (@NonNull Task<Void> task)
					{
						// An Init made while this fetch was pending may have scheduled a next fetch already.
						if (fetchTask != null)
						{
							fetchTask.cancel();
						}
						if (task.isSuccessful())
						{
							// Activated before reading, so getString sees the newly fetched value.
							firebaseConfig.activateFetched();

							if (TryGetAdsConfigString())
							{
								// Set timer for next fetch
								fetchTask = new FetchTask();
								// After success the next fetch is in 60 minutes. Failures and
								// unparsable values retry after 6 minutes instead.
								fetchTimer.schedule(fetchTask, fetchFrequencyTime);

								// Releases ad requests queued in Ads. Repeated calls have no
								// further effect.
								Ads.ConfigFetched();

								// Log first fetch time
								if (!bFetchEventSent)
								{
									bFetchEventSent = true;
									Long ms = System.currentTimeMillis() - fetchStartTime;
									if (firebaseAnalytics != null)
									{
										Bundle bundle = new Bundle();
										bundle.putLong("ms", ms);
										firebaseAnalytics.logEvent("FetchTime", bundle);
									}
									Log.Info("Config First Fetch (ms): " + ms.toString());
								}

								if (fetchCallback != null)
								{
									// Runs after every successful fetch, not only the first.
									fetchCallback.run();
								}

								Log.Info("Config fetched ok");
							}
							else
							{
								// Try fetch again later
								fetchTask = new FetchTask();
								fetchTimer.schedule(fetchTask, fetchRetryTime);
							}
						}
						else
						{
							Log.Error("Could not fetch Firebase Config", task.getException());
							// Try fetch again later
							fetchTask = new FetchTask();
							fetchTimer.schedule(fetchTask, fetchRetryTime);
						}
					}
				});
	}

	private static class FetchTask extends TimerTask
	{
		@Override
		public void run ()
		{
			// Cleared so Fetch does not cancel the task that is currently running.
			fetchTask = null;
			Fetch();
		}
	}

	//---------------------------------------------------------------------------------
	// Get ads configuration values
	//---------------------------------------------------------------------------------

	public static String getConfigValue (String key)
	{
		// Returns "" when the key or config is missing, so numeric callers must handle parse
		// failures.
		String configValue = "";
		if (myConfig == null)
		{
			configValue = "";
			Log.Error("Ads Config is not initialized. Did you add the tarkin-adlib.json file to your project?");
		}
		else if (!myConfig.has(key))
		{
			Log.Error("No config value for " + key);
		}
		else
		{
			// Have we got an array of values?
			JSONArray values = myConfig.optJSONArray(key);
			if (values != null)
			{
				// Choose one entry from the array
				Random r = new Random();
				int rnd = r.nextInt(values.length());
				configValue = values.optString(rnd, "");
			}
			else
			{
				// Use the value
				configValue = myConfig.optString(key, "");
			}
		}

		return configValue;
	}
}
