/*
 * Checks that an AdMob placement of "000000" causes no error and no ad at start-up, and that an
 * interstitial request then goes to Audience Network. It also checks that an AdMob interstitial
 * closed after the config switched its placement to "000000" brings no replacement ad onto the
 * screen.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsUnusablePlacementTest
{
	@Test
	public void AnUnusablePlacementMovesOnlyARequestedAdToTheOtherNetwork () throws Exception
	{
		TestApp.Serve("{\"intRatio\": 0, \"admobInterstitial\": \"000000\", \"admobSplash\": \"000000\","
			+ " \"facebookInterstitial\": \"facebook-i\", \"facebookSplash\": \"facebook-s\"}");
		Activity activity = TestApp.Start();
		// Start-up shows nothing and logs no OnAdError, so the unusable placement is not requested
		// before an ad is asked for.
		assertNull(TestApp.ShownDialogText());
		assertFalse(TestApp.Logged("TARKIN-ADLIB", "OnAdError"));

		Ads.ShowInterstitial();
		shadowOf(getMainLooper()).idle();
		assertEquals("Audience Network interstitial facebook-i", TestApp.ShownDialogText());
		ShadowDialog.getLatestDialog().dismiss();

		// An AdMob interstitial is closed after the config has made its placement unusable.
		TestApp.Reserve(activity, "{\"intRatio\": 0, \"admobInterstitial\": \"admob-i\", \"facebookInterstitial\": \"facebook-i\"}");
		Ads.ShowInterstitial();
		shadowOf(getMainLooper()).idle();
		assertEquals("AdMob interstitial admob-i", TestApp.ShownDialogText());
		TestApp.Reserve(activity, "{\"intRatio\": 0, \"admobInterstitial\": \"000000\", \"facebookInterstitial\": \"facebook-i\"}");
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(getMainLooper()).idle();
		assertNull(TestApp.ShownDialogText());
	}
}
