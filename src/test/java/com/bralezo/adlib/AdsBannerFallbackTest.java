/*
 * Checks banner fallback across three configs in turn, each applied through TestApp.Reserve and
 * followed by a banner request in the same layout. When the chosen network's placement is empty or
 * "000000", the banner moves to the other network. When both placements are unusable, the layout
 * stays empty.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerFallbackTest
{
	@Test
	public void AFailingOrUnusablePlacementMovesTheBannerToTheOtherNetworkOnce () throws Exception
	{
		Activity activity = TestApp.Start();
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);

		// bannerRatio 0 picks AdMob first, but its placement is empty, so Audience Network's
		// banner appears.
		TestApp.Reserve(activity, "{\"bannerRatio\": 0, \"admobBanner\": \"\", \"facebookBanner\": \"facebook-b\"}");
		Ads.ShowBanner(layout, AdSize.BANNER);
		shadowOf(getMainLooper()).idle();
		assertEquals("Audience Network 50dp facebook-b", TestApp.Text(layout));

		// bannerRatio 100 picks Audience Network first, and its "000000" placement sends the
		// banner to AdMob.
		TestApp.Reserve(activity, "{\"bannerRatio\": 100, \"admobBanner\": \"admob-b\", \"facebookBanner\": \"000000\"}");
		Ads.ShowBanner(layout, AdSize.BANNER);
		shadowOf(getMainLooper()).idle();
		assertEquals("AdMob 320x50 admob-b", TestApp.Text(layout));

		TestApp.Reserve(activity, "{\"bannerRatio\": 0, \"admobBanner\": \"000000\", \"facebookBanner\": \"\"}");
		Ads.ShowBanner(layout, AdSize.BANNER);
		shadowOf(getMainLooper()).idle();
		assertEquals("", TestApp.Text(layout));
		// Giving up after both networks logs the timeout event exactly once.
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent BANNERTimeOut"));
	}
}
