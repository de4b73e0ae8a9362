package com.bralezo.adlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;

/**
 * Audience Network provider for BaseAd with one banner, one interstitial and one splash. Each of
 * the two full-screen types may switch once to the facebookFallback placement after a
 * blocked-placement error; the flags are never cleared here.
 */
public class FacebookAudience extends BaseAd {
    /**
     * An interstitial loaded this many minutes ago or longer counts as expired, so
     * ShowInterstitial requests a new one instead of showing it.
     */
    static final int CACHE_MINUTES = 30;
    private InterstitialAd m_interstitialAd = null;
    private InterstitialAd m_splashAd = null;
    Date lastLoadedDate = null;

    //Banner stuff
    private AdView mBannerAd = null;

    /*-- Internal --*/
    //For changing placement due to invalid we will fallback to these
    private boolean bSplashFallback = false;
    private boolean bInterstitialFallback = false;


    @Override
    public void Init(Context context)
    {
        name = "facebook";
        mContext = context;

        // CreateInterstitial must run before RequestNewInterstitial(false), which does nothing
        // while m_interstitialAd is null. If the placement is "000000", neither step creates an
        // ad.
        RequestSplashAd();

        CreateInterstitial();
        RequestNewInterstitial(false);





    }

    @Override
    protected void ShowBanner(LinearLayout adContainer, AdSize size) {
        // A null mActivity selects container mode, so onAdLoaded will not open the popup window.
        HideBanner();
        mActivity = null; //make sure to set to null
        mBannerSize = size;
        CreateBannerRequest(mContext, mBannerSize);

        //finally if all is good.. the add them
        if(mBannerAd != null)
        {
            // mBannerAd is null here when the placement was "000000"; that error has already been
            // reported.
            adContainer.addView(mBannerAd);  //successful callback will handle showing. Even if this fails to load, it will fire the callback
        }
    }

    @Override
    protected void ShowBanner(Activity activity, AdSize size, int position) {
        // Set before CreateBannerRequest, because onAdLoaded reads mActivity to decide whether to
        // show the popup.
        HideBanner();
        mActivity = activity;
        mBannerPosition = position;
        mBannerSize = size;

        CreateBannerRequest(mActivity, mBannerSize);

        //finally if all is good.. the add them
        if(mBannerAd != null)
        {
            CratePopupWindow(mBannerAd);
        }
    }

    private void CreateBannerRequest(Context context, AdSize size)
    {
        String key = name + "Banner";
        String unit = AdsConfig.getConfigValue(key);
        // With "000000" no AdView is built and mBannerAd stays null after HideBanner, so callers
        // skip adding it.
        if (unit.equals(Ads.NO_PLACEMENT)) {
            Ads.OnAdError(Ads.AdType.BANNER); //we are done here
        } else {
            mBannerAd = new AdView(context, unit, size.GetFacebookAdSize());
            mBannerAd.setBackgroundColor(Color.TRANSPARENT);

            mBannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load.
                    Log.Debug("Facebook Banner Error");

                    Ads.OnAdError(Ads.AdType.BANNER);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad is loaded and ready to be displayed

                    Ads.OnAdDisplayed(Ads.AdType.BANNER);
                    // The isShowing check keeps a later load from calling showAtLocation on a
                    // popup that is already on screen.
                    mBannerAd.setVisibility(View.VISIBLE);

                    //for Popups..
                    if(mActivity != null && ! mPopUpWindow.isShowing()) {
                        //convert banner position to matching gravity flags
                        int gravity = AdsUtils.GetLayoutGravityForCustomPosition(mBannerPosition);

                        // Displaying the popup at the specified location, + offsets.

                        View mainLayout = mActivity.getWindow().getDecorView().getRootView();
                        mPopUpWindow.showAtLocation(mainLayout, gravity, 0, 0);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged
                }
            });

            // Request a generic ad for banners

            mBannerAd.loadAd();
        }
    }



    @Override
    protected void HideBanner()
    {
        if(mBannerAd != null)
        {
            // Detach from the parent before destroy so the container never holds a destroyed view.
            // Nulling the field makes the next ShowBanner build a fresh AdView.
            ViewParent parent = mBannerAd.getParent();
            if(parent != null && parent instanceof ViewGroup)
            {
                ((ViewGroup)parent).removeView(mBannerAd);
            }
            mBannerAd.destroy();
            mBannerAd.setVisibility(View.GONE);
            mBannerAd = null;

            if(mActivity != null) {
                mPopUpWindow.dismiss();
            }
        }
    }

    @Override
    public void ShowInterstitial()
    {
        // A cached ad is shown only if it is loaded and younger than CACHE_MINUTES. Otherwise the
        // flag is set and onAdLoaded shows the ad once the load completes.
        if(!HasExpired() && m_interstitialAd != null && m_interstitialAd.isAdLoaded()) {
            m_interstitialAd.show();
            return;
        }
        else
        {
            showInterstitialAfterLoad = true; //this will trigger it from the interstitial init no matter success or fail. There is no way to track here if it failed.

            // The flag is set even while a load is in flight, so the pending load shows the ad
            // without a second loadAd.
            if(!isLoading)
                RequestNewInterstitial(true);
        }

    }

    @Override
    public void ShowSplash(){
        // Nothing happens when no splash was created. An unloaded splash is shown by onAdLoaded,
        // unless onError clears the flag first.
        if(m_splashAd != null) {
            if (m_splashAd.isAdLoaded()) {
                m_splashAd.show();
            }
            else {
                showSplashAfterLoad = true;
            }
        }
    }




    @Override
    boolean HasExpired()
    {
        Date currentDate = new Date();
        // Example: loaded 29 min 59 s ago gives 29, not expired; 30 min gives 30, expired.
        Long diffInMinutes = 0L;

        if(lastLoadedDate != null) {
            // Integer division truncates partial minutes.
            long diffInMs = currentDate.getTime() - lastLoadedDate.getTime();
            diffInMinutes = diffInMs / (60 * 1000);
        }

        // A null lastLoadedDate leaves the difference at 0, so an ad that was never loaded counts
        // as not expired.
        if(diffInMinutes < CACHE_MINUTES)
        {
            Log.Debug("HasExpired => FALSE");
            return false;
        }
        else
        {
            Log.Debug("HasExpired => TRUE");
            return true;
        }
    }

    void CreateInterstitial()
    {
        String unitId = GetInterstitialPlacement();

        if (unitId.equals(Ads.NO_PLACEMENT))
        {
            // Only a requested ad moves to the other network; a preload just stops.
            if(showInterstitialAfterLoad)
                Ads.OnAdError(Ads.AdType.INTERSTITIAL);
        }
        else {
            CreateInterstitialWithPlacementId(unitId);
        }
    }

    void CreateInterstitialWithPlacementId(String placementId)
    {
        m_interstitialAd = new InterstitialAd(mContext, placementId);
        m_interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Ads.OnAdDisplayed(Ads.AdType.INTERSTITIAL);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                RequestNewInterstitial(false);
                Ads.OnAdClosed(Ads.AdType.INTERSTITIAL);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if(IsBlockedPlacementError(adError))
                {
                    // Only one fallback. RequestNewInterstitial now reads the facebookFallback key,
                    // replaces m_interstitialAd and loads it; a second blocked error ends the attempts.
                    if(!bInterstitialFallback) {
                        bInterstitialFallback = true;

                        //Send analytics and try default
                        Ads.TrackEvent("FBinvalidInterstitialAd");
                        RequestNewInterstitial(true);
                    }
                    else
                    {
                        // Clearing both flags lets the next ShowInterstitial start a fresh
                        // request, and keeps a later load from showing an ad nobody asked for.
                        isLoading = false;
                        showInterstitialAfterLoad = false;
                    }
                }
                else
                {
                    isLoading = false;
                    showInterstitialAfterLoad = false;
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                isLoading = false;
                // HasExpired measures the age of the ad from this timestamp.
                lastLoadedDate = new Date();

                if(showInterstitialAfterLoad)
                {
                    m_interstitialAd.show();
                    showInterstitialAfterLoad = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    void RequestNewInterstitial(boolean forceRequest)
    {
        // Without forceRequest, a request happens only when an ad object exists and is not loaded.
        // A null ad, or an ad that is already loaded, is left alone.
        if(forceRequest || (m_interstitialAd != null && !m_interstitialAd.isAdLoaded()))
        {
            String unit = GetInterstitialPlacement();
            if (unit.equals(Ads.NO_PLACEMENT)) {
                if(showInterstitialAfterLoad)
                    Ads.OnAdError(Ads.AdType.INTERSTITIAL); //we are done.
            } else {
                String oldPlacementId = "";
                if (m_interstitialAd != null) {
                    oldPlacementId = m_interstitialAd.getPlacementId();
                }
                // The ad is recreated only when the placement changed, for example after a
                // fallback. An empty placement keeps the old object.
                if (!oldPlacementId.equals(unit)) {
                    //try create new interstitial
                    if(!unit.isEmpty())
                        CreateInterstitialWithPlacementId(unit);
                }

                if (m_interstitialAd != null) {
                    //isLoading is set here as no reliable way to get the state.. will be true after loadAd
                    m_interstitialAd.loadAd();
                    // The flag is set only after loadAd has been issued. onAdLoaded or onError
                    // clears it.
                    isLoading = true;
                }
            }
        }
    }


    void RequestSplashAd()
    {
        String unit = GetSplashPlacement();
        if(unit.equals(Ads.NO_PLACEMENT))
        {
            if(showSplashAfterLoad)
                Ads.OnAdError(Ads.AdType.SPLASH);
        }
        else {
            //create our splash and immediately request it
            m_splashAd = new InterstitialAd(mContext, unit);
            m_splashAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.Debug("FACEBOOK SPLASH => onAdOpened");
                    Ads.OnAdDisplayed(Ads.AdType.SPLASH);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Ads.OnAdClosed(Ads.AdType.SPLASH);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    if(IsBlockedPlacementError(error))
                    {
                        if(!bSplashFallback) {
                            // Single retry: RequestSplashAd now reads facebookFallback, and builds
                            // and loads a new splash that replaces m_splashAd.
                            bSplashFallback = true;

                            //Send analytics and try default
                            Ads.TrackEvent("FBinvalidSplashAd");
                            RequestSplashAd(); //it will do the fallback unit
                        }
                        else
                        {
                            // Clearing the flag stops a later successful load from showing a
                            // splash on its own; ShowSplash can set it again.
                            showSplashAfterLoad = false;
                        }
                    }
                    else {
                        showSplashAfterLoad = false;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The splash is shown only if ShowSplash asked before the load finished.
                    // Otherwise it waits for ShowSplash.
                    if(showSplashAfterLoad)
                    {
                        m_splashAd.show();
                        showSplashAfterLoad = false;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            m_splashAd.loadAd();
        }

    }



    private boolean IsBlockedPlacementError(AdError error)
    {
        //error message should return 'invalid placement id'
        //error code should return 1203
        String message = error.getErrorMessage();
        // Lowercasing lets "Invalid" or "Blocked" match. Any message containing either word
        // counts, even when the code differs.
        message = message.toLowerCase();

        return (error.getErrorCode() == 1203 || message.contains("block") || message.contains("invalid"));
    }

    private String GetInterstitialPlacement()
    {
        // Splash and interstitial share the same fallback key.
        return AdsConfig.getConfigValue(bInterstitialFallback ? "facebookFallback" : "facebookInterstitial");
    }

    private String GetSplashPlacement()
    {
        return AdsConfig.getConfigValue(bSplashFallback ? "facebookFallback" : "facebookSplash");
    }



}
