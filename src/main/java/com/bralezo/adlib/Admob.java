/*
 * Wraps Google Mobile Ads for a banner, a reloadable interstitial and a one-shot splash
 * interstitial, and reports load, display, close and error events to Ads. Init requests the
 * splash, then builds the interstitial object and preloads it. Each placement id comes from
 * AdsConfig under the name plus Banner, Interstitial or Splash, and the NO_PLACEMENT value is
 * reported through Ads.OnAdError. A show call that finds no loaded ad sets an after-load flag,
 * which the load listeners read so the ad is shown once it arrives. An interstitial loaded
 * CACHE_MINUTES or more ago is requested again instead of shown.
 */
package com.bralezo.adlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresPermission;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class Admob  extends BaseAd{

	/**
	 * Age in minutes at which a loaded interstitial counts as stale in HasExpired.
	 */
	static final int CACHE_MINUTES = 30;
	
	InterstitialAd mInterstitialAd = null;
	InterstitialAd mSplashAd = null;
	
	/**
	 * Set when the interstitial finishes loading; while null, HasExpired treats the age as zero
	 * minutes.
	 */
	Date lastLoadedDate = null;
	
	AdView mBannerAd = null;

	@Override
	public void Init(Context context) {
		// Must be set before the requests below, since each config key is built from it, e.g.
		// "admob" plus "Banner" gives "admobBanner".
		name = "admob";
		mContext = context;

		RequestSplashAd();
		CreateInterstitial();
		// With force false this preload returns early when no interstitial was created (no
		// placement) or one is already loaded.
		RequestNewInterstitial(false);
	}

	@Override
	protected void ShowBanner(LinearLayout parent, AdSize bannerSize){
		// Removes and destroys any previous banner so it is not left in its parent before a new
		// one is made.
		HideBanner();

		// A null activity marks the inline-layout case, so onAdLoaded and HideBanner leave the
		// popup window alone.
		mActivity = null;

		mBannerSize = bannerSize;
		CreateBannerRequest(mContext, bannerSize);
		// mBannerAd is null when the placement is NO_PLACEMENT; CreateBannerRequest has already
		// reported that error.
		if (mBannerAd != null)
			parent.addView(mBannerAd);
	}
	
	@Override
	protected void ShowBanner(Activity activity, AdSize bannerSize, int position){
		HideBanner();
		
		mActivity = activity;
		
		mBannerPosition = position;
		mBannerSize = bannerSize;
		CreateBannerRequest(mActivity, bannerSize);

		if (mBannerAd!=null){
			// The popup is only shown later, in onAdLoaded, once an ad has arrived.
			CratePopupWindow(mBannerAd);
		}	
	}

	private void CreateBannerRequest(Context context, AdSize bannerSize) {
		String bannerPlacementId = AdsConfig.getConfigValue(name + "Banner");
		if (bannerPlacementId.equals(Ads.NO_PLACEMENT)){
			Ads.OnAdError(Ads.AdType.BANNER);
			return;
		}
		mBannerAd = new AdView(context);
		mBannerAd.setBackgroundColor(Color.TRANSPARENT);
		mBannerAd.setAdUnitId(bannerPlacementId);
		mBannerAd.setAdSize(bannerSize.GetAdmobAdSize()); // This needs to be an AdmobAdSize
		mBannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            	Log.Debug(" ADMOB BANNER => onAdLoaded");
            	Ads.OnAdDisplayed(Ads.AdType.BANNER);

            	mBannerAd.setVisibility(View.VISIBLE);
            	
            	// The isShowing check keeps a later banner load from calling showAtLocation on a
            	// popup that is already open.
            	if (mActivity!=null && !mPopUpWindow.isShowing()){            
					int iGravity = AdsUtils.GetLayoutGravityForCustomPosition(mBannerPosition);
                    View parent = mActivity.getWindow().getDecorView().getRootView();
					mPopUpWindow.showAtLocation(parent, iGravity, 0, 0);
            	}
            	mBannerAd.resume();
            }
            @Override 
            public void onAdOpened() 
            {
                 // code to execute for onAdOpened callback
            	Log.Debug("ADMOB BANNER => onAdOpened");
            }
            @Override 
            public void onAdLeftApplication() 
            {
                 // code to execute for onAdLeftApplication callback
            	Log.Debug("BANNER => onAdLeftApplication");
            }
            @Override 
            public void onAdClosed() 
            {
                 // code to execute for onAdClosed callback
            	Log.Debug("BANNER => onAdClosed");
            }

            @Override
            public void onAdFailedToLoad ( int error )
            {
                 // code to execute for onAdFailedToLoad callback
            	Log.Debug("Admob Banner Error");
            	Log.Debug("ADMOB BANNER => onAdFailedToLoad " + error);
            	// Lets Ads react to the failed banner, as with a missing placement.
            	Ads.OnAdError(Ads.AdType.BANNER);
            }
 
        });
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		mBannerAd.loadAd(adRequestBuilder.build());
	};

	
	
	@Override
	protected void HideBanner() {
		if (mBannerAd!=null) {

			ViewParent parentView = mBannerAd.getParent();

			if (parentView != null && parentView instanceof ViewGroup) {
				((ViewGroup) parentView).removeView(mBannerAd);
			}

			// Detaching first lets a new AdView go into the same layout; nulling the field makes a
			// repeated HideBanner do nothing.
			mBannerAd.destroy();
			mBannerAd.setVisibility(View.GONE);
			mBannerAd = null;

			if (mActivity!=null)
				mPopUpWindow.dismiss();
		}
	}

	@Override
	@RequiresPermission(allOf="android.permission.INTERNET")
	public void ShowInterstitial() {
		// A cached ad is shown only while fresh: loaded 45 minutes ago gives 45 >= 30, so the else
		// path forces a new load that onAdLoaded then shows.
		if (!HasExpired() && mInterstitialAd!=null && mInterstitialAd.isLoaded()){
			mInterstitialAd.show();
		}
		else{
			showInterstitialAfterLoad = true;
			
			// Skips a second request while one is in flight; the flag set above still makes the
			// pending load show.
			if (!isLoading)
				RequestNewInterstitial(true);
		}
	}

	@Override
	public void ShowSplash() {
		if (mSplashAd!=null){
			if (mSplashAd.isLoaded()){
				mSplashAd.show();
			}
			else{
				// A splash that is still loading is shown by its onAdLoaded; if mSplashAd is null,
				// nothing happens.
				showSplashAfterLoad = true;
			}
		}
	}
	
	@Override
	boolean HasExpired(){
		Date now = new Date();
		Long elapsedMinutes = 0L;
		if (lastLoadedDate!=null){
			Long different = now.getTime() - lastLoadedDate.getTime();
			Long minutesInMilli = (long) 1000 * 60;
			// Integer division truncates: 29 minutes 59 seconds gives 29, still under the limit.
			elapsedMinutes = different / minutesInMilli;
		}
		
		if (elapsedMinutes<CACHE_MINUTES) {
			Log.Debug("HasExpired => FALSE");
			return false;
		}
		else{
			Log.Debug("HasExpired => TRUE");
			return true;
		}
	}
	
	void RequestNewInterstitial(boolean force){
		// Unforced calls load only into an existing, unloaded interstitial; forced calls go on
		// even when one is loaded.
		if (!force && (mInterstitialAd==null || mInterstitialAd.isLoaded())){
			return;
		}
		
		String interstitialUnitId = AdsConfig.getConfigValue(name + "Interstitial");
		if (interstitialUnitId.equals(Ads.NO_PLACEMENT)){
			// Only a requested ad moves to the other network; a preload just stops.
			if (showInterstitialAfterLoad)
				Ads.OnAdError(Ads.AdType.INTERSTITIAL);
			return;
		}
		
		// Check if Interstitial Unit Id has changed
		String currentPlacementId = "";
		if (mInterstitialAd!=null)
			currentPlacementId = mInterstitialAd.getAdUnitId();
		
		// A changed config value replaces the interstitial with a new object and listener; an
		// empty id keeps the current object.
		if (!currentPlacementId.equals(interstitialUnitId) 
			&& !interstitialUnitId.isEmpty()){
			
			CreateInterstitialWithPlacementId(interstitialUnitId);
		}
			
		if (mInterstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			
			// Cleared by the listener on load or failure; ShowInterstitial reads it to avoid
			// duplicate requests.
			isLoading = true;
		}
	}
	
	void CreateInterstitial(){
		String interstitialPlacementId = AdsConfig.getConfigValue(name + "Interstitial");
		if (interstitialPlacementId.equals(Ads.NO_PLACEMENT)){
			if (showInterstitialAfterLoad)
				Ads.OnAdError(Ads.AdType.INTERSTITIAL);
			return;
		}
		
		CreateInterstitialWithPlacementId(interstitialPlacementId);
	}
	
	void CreateInterstitialWithPlacementId(String interstitialPlacementId){
		mInterstitialAd = new InterstitialAd(mContext);
		mInterstitialAd.setAdUnitId(interstitialPlacementId);
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				Ads.OnAdClosed(Ads.AdType.INTERSTITIAL);
				// Preloads the next interstitial after each close.
				RequestNewInterstitial(false);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				isLoading = false;
				// Clearing the flag drops the pending show, so a failed requested load is neither
				// shown nor retried here.
				showInterstitialAfterLoad = false;
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				isLoading = false;
				// Starts the freshness window that HasExpired measures.
				lastLoadedDate = new Date();
				
				if (showInterstitialAfterLoad){
					mInterstitialAd.show();
					showInterstitialAfterLoad = false;
				}
			}
			
			@Override 
            public void onAdOpened() 
            {
                Ads.OnAdDisplayed(Ads.AdType.INTERSTITIAL);
            }
		});
	}
	
	
	
	void RequestSplashAd() {
		String splashAdUnitId = AdsConfig.getConfigValue(name + "Splash");
		if (splashAdUnitId.equals(Ads.NO_PLACEMENT)){
			if (showSplashAfterLoad)
				Ads.OnAdError(Ads.AdType.SPLASH);
			return;
		}
		
		// A new splash object is built and loaded on each call; nothing here reloads it after it
		// closes.
		mSplashAd = new InterstitialAd(mContext);
		mSplashAd.setAdUnitId(splashAdUnitId);
		
		mSplashAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				Ads.OnAdClosed(Ads.AdType.SPLASH);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				showSplashAfterLoad = false;
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (showSplashAfterLoad){
					mSplashAd.show();
					showSplashAfterLoad = false;
				}
			}
			
			@Override 
            public void onAdOpened() 
            {
				Log.Debug("ADMOB SPLASH => onAdOpened");
                Ads.OnAdDisplayed(Ads.AdType.SPLASH);
            }
		});
		
		
		AdRequest adRequest = new AdRequest.Builder().build(); 
		mSplashAd.loadAd(adRequest);
	}

}
