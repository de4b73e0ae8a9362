/*
 * Checks a request when every interstitial placement is empty. It waits one timeout on AdMob,
 * moves to Audience Network, and gives up after a second timeout. The close callback then runs
 * once, the spinner closes, and one timeout event and one invalid-placement event are logged.
 */
package com.bralezo.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialFailTest
{
	private int closed = 0;

	@Test
	public void FiveSecondsWithoutDisplayMoveToTheOtherNetworkAndTheCallbackRunsOnceWhenBothFailed () throws Exception
	{
		TestApp.Serve("{\"intRatio\": 0, \"admobInterstitial\": \"\", \"facebookInterstitial\": \"\", \"facebookFallback\": \"\"}");
		TestApp.Start();

		Ads.ShowInterstitial(new Runnable()
		{
			@Override
			public void run ()
			{
				closed++;
			}
		});
		// The extra 600 ms gives the wall-clock timers room to fire past the first timeout.
		TestApp.RunFor(Ads.TIMEOUT_MILLISECONDS + 600);
		assertEquals(1, Ads.GetManager(Ads.AdType.INTERSTITIAL).currentAd);
		assertEquals(0, closed);
		assertTrue(TestApp.SpinnerShowing());

		TestApp.RunFor(Ads.TIMEOUT_MILLISECONDS);
		assertEquals(1, closed);
		assertFalse(TestApp.SpinnerShowing());
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent INTERSTITIALTimeOut"));
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent FBinvalidInterstitialAd"));
	}
}
