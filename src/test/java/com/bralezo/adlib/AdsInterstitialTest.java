/*
 * Checks an interstitial shown at once from a preloaded AdMob ad, then one per network after its
 * cached ad has aged past CACHE_MINUTES. The callback passed with the first request runs once on
 * dismissal. The later requests pass none, so the count stays at 1. For aged ads, the spinner
 * shows until the reload finishes.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialTest
{
	private int closed = 0;

	@Test
	public void TheInterstitialShowsRunsTheCallbackOnceAndIsReloadedAfterThirtyMinutes () throws Exception
	{
		TestApp.Serve("{\"intRatio\": 0, \"admobInterstitial\": \"admob-i\", \"facebookInterstitial\": \"facebook-i\"}");
		Activity activity = TestApp.Start();

		Ads.ShowInterstitial(new Runnable()
		{
			@Override
			public void run ()
			{
				closed++;
			}
		});
		assertEquals("AdMob interstitial admob-i", TestApp.ShownDialogText());
		assertFalse(TestApp.SpinnerShowing());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, closed);

		// The reloaded AdMob ad, then Audience Network's, each loaded 30 minutes ago.
		for (int network = 0; network < 2; network++)
		{
			// intRatio 0 picks AdMob and 100 picks Audience Network, so the loop index selects the
			// network.
			TestApp.Reserve(activity, "{\"intRatio\": " + network * 100
				+ ", \"admobInterstitial\": \"admob-i\", \"facebookInterstitial\": \"facebook-i\"}");
			// Backdates the load by exactly Admob.CACHE_MINUTES, for both networks, so the cached
			// ad counts as expired and is reloaded before showing.
			Date loaded = new Date(System.currentTimeMillis() - Admob.CACHE_MINUTES * 60000);
			if (network == 0)
			{
				((Admob) Ads.networks[0]).lastLoadedDate = loaded;
			}
			else
			{
				((FacebookAudience) Ads.networks[1]).lastLoadedDate = loaded;
			}

			Ads.ShowInterstitial();
			assertTrue(TestApp.SpinnerShowing());
			shadowOf(getMainLooper()).idle();

			assertTrue(TestApp.ShownDialogText().endsWith(network == 0 ? "admob-i" : "facebook-i"));
			assertFalse(TestApp.SpinnerShowing());
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(1, closed);
	}
}
