// Stand-in for Firebase Remote Config, which no registry here serves. The server's values are the
// top-level keys of the JSON file that the system property "remoteconfig.file" names (an object
// value is handed on as its JSON text); with no such property the server has no values.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseRemoteConfig
{
	public static final String SERVER_FILE_PROPERTY = "remoteconfig.file";

	private static FirebaseRemoteConfig instance = null;

	private final Map<String, String> defaults = new HashMap<>();
	/**
	 * Kept in memory only, so activated values are lost on restart, unlike the real config, which
	 * keeps them on the device.
	 */
	private Map<String, String> active = new HashMap<>();
	private Map<String, String> fetched = null;
	private long lastFetchTime = -1;

	public static synchronized FirebaseRemoteConfig getInstance ()
	{
		if (instance == null)
		{
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public void setDefaults (Map<String, Object> values)
	{
		for (Map.Entry<String, Object> entry : values.entrySet())
		{
			defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
	}

	public String getString (String key)
	{
		if (active.containsKey(key))
		{
			return active.get(key);
		}
		return defaults.containsKey(key) ? defaults.get(key) : "";
	}

	/**
	 * Completes on the main looper. Within cacheExpirationSeconds of the last successful fetch,
	 * the server is not asked again.
	 */
	public Task<Void> fetch (final long cacheExpirationSeconds)
	{
		final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run ()
			{
				long now = SystemClock.elapsedRealtime();
				long age = now - lastFetchTime;
				// Never throttled here, whereas the real config fails fetches made too often with
				// FirebaseRemoteConfigFetchThrottledException.
				if (lastFetchTime < 0 || age < 0 || age >= cacheExpirationSeconds * 1000)
				{
					try
					{
						fetched = ReadServerValues();
						lastFetchTime = now;
					}
					catch (Exception e)
					{
						source.setException(e);
						return;
					}
				}
				source.setResult(null);
			}
		});
		return source.getTask();
	}

	/**
	 * @return True if a fetch brought values that were not active yet.
	 */
	public boolean activateFetched ()
	{
		if (fetched == null)
		{
			return false;
		}
		active = fetched;
		fetched = null;
		return true;
	}

	private static Map<String, String> ReadServerValues () throws Exception
	{
		Map<String, String> values = new HashMap<>();
		String path = System.getProperty(SERVER_FILE_PROPERTY);
		if (path != null)
		{
			JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				values.put(key, json.get(key).toString());
			}
		}
		return values;
	}
}
