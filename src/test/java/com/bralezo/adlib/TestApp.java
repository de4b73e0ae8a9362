/*
 * Drives the ads library: Serve writes a config file and points the server property at it. Reserve
 * serves a new config, advances the looper and reruns AdsConfig.Init. Start builds an activity and
 * lets Init finish. The remaining helpers read state back from Robolectric: log lines by tag, text
 * from view trees, the latest shown dialog, and whether a spinner is up.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app side of the ads tests: an activity that calls Ads, the Remote Config server's values,
 * and the main looper run as Android runs it.
 */
public final class TestApp
{
	/** Puts the ads config (JSON) on the Remote Config server. */
	static void Serve (String adsConfig) throws Exception
	{
		File file = File.createTempFile("remoteconfig", ".json");
		file.deleteOnExit();
		try (FileWriter writer = new FileWriter(file))
		{
			// Wraps the JSON under the ads_config2 key, so callers pass only the ads config
			// itself.
			writer.write("{\"ads_config2\": " + adsConfig + "}");
		}
		System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
	}

	/** A later config: once the fetch cache has run out, the next AdsConfig.Init fetches it. */
	static void Reserve (Activity activity, String adsConfig) throws Exception
	{
		Serve(adsConfig);
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
		AdsConfig.Init(activity);
		shadowOf(getMainLooper()).idle();
	}

	/** An app's activity that has called Ads.Init and got its config. */
	static Activity Start ()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ads.Init(activity);
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper for the given wall-clock time, in which the Ads timers tick. */
	static void RunFor (long millis) throws InterruptedException
	{
		// currentTimeMillis is the real clock here, so the loop idles the looper and sleeps in 20
		// ms steps, letting wall-clock timers post work that the next idle runs.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; )
		{
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs anything posted during the final sleep.
		shadowOf(getMainLooper()).idle();
	}

	public static boolean Logged (String tag, String text)
	{
		return CountLogged(tag, text) > 0;
	}

	static int CountLogged (String tag, String text)
	{
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			// Counts messages containing the text, so a line holding it twice still counts once.
			count += item.msg.contains(text) ? 1 : 0;
		}
		return count;
	}

	/** The text of the latest dialog if it is on screen, else null. */
	static String ShownDialogText ()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? Text(dialog.getWindow().getDecorView()) : null;
	}

	public static String Text (View view)
	{
		// A TextView gives its text. A group gives its children's text joined in order with no
		// separator. Any other view gives an empty string.
		if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				text.append(Text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	static boolean SpinnerShowing ()
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			// A spinner is recognised by a ProgressBar as the first child of the dialog's content
			// frame, as Spinner sets it.
			if (dialog.isShowing() && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar)
			{
				return true;
			}
		}
		return false;
	}
}
