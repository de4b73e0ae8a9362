/*
 * Checks that a banner first shown in a layout moves into a popup window when it is requested by
 * activity and position, and that a later banner from the other network replaces it. The popup is
 * read from the network object's own field, where index 0 is AdMob and index 1 is Audience
 * Network. Its window must be centred at the top, one banner tall in pixels, and carry the
 * activity's system UI flags.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest
{
	@Test
	public void BannerInTheLayoutThenInAPopupAtTheTop () throws Exception
	{
		Activity activity = TestApp.Start();
		// bannerRatio 0 sends the banner to AdMob; the later config's 100 sends it to Audience
		// Network.
		TestApp.Reserve(activity, "{\"bannerRatio\": 0, \"admobBanner\": \"admob-b\"}");
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);

		Ads.ShowBanner(layout, AdSize.BANNER);
		shadowOf(getMainLooper()).idle();

		assertEquals("AdMob 320x50 admob-b", TestApp.Text(layout));

		// Set before the popup opens so the assertion below can find the same flag on the popup's
		// content.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		Ads.ShowBanner(activity, AdSize.BANNER, AdsUtils.POSITION_TOP);
		shadowOf(getMainLooper()).idle();

		// The layout banner is gone once the banner lives in the popup.
		assertEquals("", TestApp.Text(layout));
		PopupWindow popup = Ads.networks[0].mPopUpWindow;
		assertTrue(popup.isShowing());
		assertEquals("AdMob 320x50 admob-b", TestApp.Text(popup.getContentView()));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
		assertEquals(AdSize.BANNER.getHeightInPixels(activity), params.height);
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, popup.getContentView().getSystemUiVisibility());

		// The other network's banner replaces the one on screen.
		TestApp.Reserve(activity, "{\"bannerRatio\": 100, \"facebookBanner\": \"facebook-b\"}");
		Ads.ShowBanner(activity, AdSize.BANNER, AdsUtils.POSITION_TOP);
		shadowOf(getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertTrue(Ads.networks[1].mPopUpWindow.isShowing());
	}
}
