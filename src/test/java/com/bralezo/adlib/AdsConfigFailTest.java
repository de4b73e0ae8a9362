/*
 * Checks what Ads does when the Remote Config fetch fails. It logs an error, schedules the next
 * fetch about six minutes out, keeps the bundled configVersion 1, and leaves the networks
 * uninitialized. A queued interstitial waits until the config timer runs out and is then released.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigFailTest
{
	@Test
	public void AFailedFetchRetriesInSixMinutesAndTheSevenSecondCheckReleasesQueuedAds () throws Exception
	{
		TestApp.Serve("not json");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ads.Init(activity);
		Ads.ShowInterstitial();
		shadowOf(getMainLooper()).idle();

		assertTrue(TestApp.Logged("TARKIN-ADLIB", "Could not fetch Firebase Config"));
		// Integer division floors the remaining time, so a fetch six minutes out whose countdown
		// has already begun reads as 5.
		long minutes = (AdsConfigTest.ScheduledFetch().scheduledExecutionTime() - System.currentTimeMillis()) / 60000;
		assertEquals(5, minutes);
		assertEquals("1", AdsConfig.getConfigValue("configVersion"));
		assertNull(Ads.networks[0].mContext);

		Field start = Ads.class.getDeclaredField("configTimerStartTime");
		start.setAccessible(true);
		// Backdating the start by FETCH_MILLISECONDS makes the next timer check find the timeout
		// already reached.
		start.setLong(null, System.currentTimeMillis() - Ads.FETCH_MILLISECONDS);
		TestApp.RunFor(700);

		assertTrue(TestApp.Logged("FirebaseAnalytics", "logEvent AdsFetchConfigTimeout"));
		assertTrue(TestApp.ShownDialogText().endsWith("interstitial"));
	}
}
