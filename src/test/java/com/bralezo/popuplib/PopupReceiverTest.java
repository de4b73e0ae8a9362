/*
 * Feeds PopupReceiver intents while the popup service runs. An intent for another package is
 * ignored without logging receipt. One for this package is logged even with no action. An unknown
 * action is logged as not handled. A launch whose configured activity class is missing logs that
 * and starts nothing.
 */
package com.bralezo.popuplib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralezo.adlib.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupReceiverTest
{
	@Test
	public void OnlyTheAppsOwnIntentsWithAKnownActionAndAnExistingActivityLaunchAndNothingThrows () throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(PopupService.class).create().startCommand(0, 1);
		PopupReceiver receiver = new PopupReceiver();

		receiver.onReceive(app, Launch("com.example.other", PopupReceiver.ACTION_LAUNCH_ACTIVIY));
		assertFalse(Logged("Intent Received"));

		receiver.onReceive(app, Launch(app.getPackageName(), null));
		assertTrue(Logged("Intent Received"));

		receiver.onReceive(app, Launch(app.getPackageName(), "fly"));
		assertTrue(Logged("Receiver action not handled: fly"));

		// The configured name is resolved inside the popuplib package, as the logged class name
		// shows.
		TestHost.Config("{\"launchActivity\": \"NoSuchActivity\"}");
		receiver.onReceive(app, Launch(app.getPackageName(), PopupReceiver.ACTION_LAUNCH_ACTIVIY));
		assertTrue(Logged("Activity com.bralezo.popuplib.NoSuchActivity not found in app"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static boolean Logged (String text)
	{
		return TestApp.Logged("TARKIN-POPUP", text);
	}

	private static Intent Launch (String packageName, String action)
	{
		Intent intent = new Intent().setPackage(packageName);
		// Without an action no extra is set at all, so the receiver's handling of a missing extra
		// is exercised.
		return action == null ? intent : intent.putExtra("action", action);
	}
}
