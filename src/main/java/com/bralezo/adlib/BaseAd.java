/*
 * Abstract base that each ad network extends: Ads holds the subclasses in an array, calls Init
 * once config is ready, and then drives the Show and Hide methods. The shared fields hold the
 * after-load flags and the banner placement.
 */
package com.bralezo.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BaseAd
{
	Context mContext;
	String name;

	public String GetNetworkName ()
	{
		return name;
	}

	/**
	 * Ads.OnAdError clears these after-load flags on a network that failed.
	 */
	public boolean showInterstitialAfterLoad = false;
	public boolean showSplashAfterLoad = false;
	boolean isLoading = false;

	public abstract void Init (Context context);
	public abstract void ShowInterstitial ();

	public abstract void ShowSplash ();

	abstract boolean HasExpired ();

	protected Activity mActivity = null;
	protected int mBannerPosition = AdsUtils.POSITION_BOTTOM;
	protected AdSize mBannerSize;

	protected abstract void ShowBanner (LinearLayout layout, AdSize size);

	protected abstract void ShowBanner (Activity activity, AdSize size, @AdsUtils.AdPosition int position);

	protected abstract void HideBanner ();

	/**
	 * The popup is sized from mBannerSize in pixels for mActivity, so both must be set before this
	 * call. The activity's system UI visibility flags are copied onto the banner view.
	 */
	protected void CratePopupWindow (View bannerAdView)
	{
		int popUpWindowWidth = mBannerSize.getWidthInPixels(mActivity);
		int popUpWindowHeight = mBannerSize.getHeightInPixels(mActivity);

		mPopUpWindow = new PopupWindow(bannerAdView, popUpWindowWidth, popUpWindowHeight);

		// Copy system flags
		int systemUiFlags = mActivity.getWindow().getDecorView().getSystemUiVisibility();
		mPopUpWindow.getContentView().setSystemUiVisibility(systemUiFlags);
	}

	protected PopupWindow mPopUpWindow = null;
}
