/*
 * Checks Init followed straight away by a splash request. Before the looper runs, the bundled
 * configVersion 1 is in force, the version event is logged and the spinner shows. Once the fetch
 * completes, the served config takes over and both networks load. After the timers tick, the
 * queued splash is shown through AdMob and the spinner closes.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsInitTest
{
	@Test
	public void InitLoadsTheAssetThenTheFetchedConfigAndReplaysTheQueuedSplash () throws Exception
	{
		TestApp.Serve("{\"configVersion\": \"7\", \"splashRatio\": 0, \"admobSplash\": \"served-splash\","
			+ " \"admobInterstitial\": \"a\", \"facebookSplash\": \"b\", \"facebookInterstitial\": \"c\"}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Ads.Init(activity);
		Ads.ShowSplash();
		assertTrue(TestApp.Logged("FirebaseAnalytics", "logEvent adlibVersion"));
		assertEquals("1", AdsConfig.getConfigValue("configVersion"));
		assertTrue(TestApp.SpinnerShowing());

		shadowOf(getMainLooper()).idle();
		assertEquals("7", AdsConfig.getConfigValue("configVersion"));
		Admob admob = (Admob) Ads.networks[0];
		assertTrue(admob.mSplashAd.isLoaded());
		assertNotNull(admob.lastLoadedDate);
		assertNotNull(((FacebookAudience) Ads.networks[1]).lastLoadedDate);

		// 700 ms of wall-clock time lets the timers that replay the queued splash fire.
		TestApp.RunFor(700);
		assertEquals("AdMob interstitial served-splash", TestApp.ShownDialogText());
		assertFalse(TestApp.SpinnerShowing());
	}
}
