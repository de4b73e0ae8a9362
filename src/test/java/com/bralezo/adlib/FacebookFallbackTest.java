/*
 * Checks that when Audience Network's splash and interstitial placements are empty, both ad types
 * are served from facebookFallback, with one invalid-placement event per type. Ratios of 100 pick
 * Audience Network first for both ad types.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookFallbackTest
{
	@Test
	public void AnInvalidPlacementSwitchesSplashAndInterstitialToTheFallbackPlacement () throws Exception
	{
		TestApp.Serve("{\"intRatio\": 100, \"splashRatio\": 100, \"facebookSplash\": \"\", \"facebookInterstitial\": \"\","
			+ " \"facebookFallback\": \"facebook-fallback\", \"admobSplash\": \"a\", \"admobInterstitial\": \"b\"}");
		TestApp.Start();

		Ads.ShowSplash();
		shadowOf(getMainLooper()).idle();
		// The splash is shown through an Audience Network interstitial using the fallback
		// placement.
		assertEquals("Audience Network interstitial facebook-fallback", TestApp.ShownDialogText());
		ShadowDialog.getLatestDialog().dismiss();

		Ads.ShowInterstitial();
		shadowOf(getMainLooper()).idle();
		assertEquals("Audience Network interstitial facebook-fallback", TestApp.ShownDialogText());
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent FBinvalidSplashAd"));
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent FBinvalidInterstitialAd"));
	}
}
