/*
 * Routes banner, interstitial and splash requests to one of two ad networks, and moves to the
 * other network when one reports an error or shows nothing in time. Init sets up analytics, starts
 * loading remote config and starts a 500 ms polling timer. Until ConfigFetched runs, each Show
 * call only records a waiting flag, and the poller replays those requests once config is ready.
 * Each AdType has an AdTypeManager that picks a network by a configured ratio, arms a 5 s timeout
 * and steps to the next network on OnAdError.
 */
package com.bralezo.adlib;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class Ads
{
	protected final static String NO_PLACEMENT = "000000";
	/**
	 * How long the poller waits for remote config before it calls ConfigFetched anyway, so the
	 * networks start on whatever config is already loaded.
	 */
	final static int FETCH_MILLISECONDS = 7000;
	/**
	 * Time after each network attempt before an ad not yet shown counts as an error and the next
	 * network is tried.
	 */
	final static int TIMEOUT_MILLISECONDS = 5000;

	public enum AdType
	{
		BANNER,
		INTERSTITIAL,
		SPLASH
	}

	/**
	 * Init fills this with Admob at index 0 and FacebookAudience at index 1; GetNetwork's ratio
	 * chooses between these two indexes.
	 */
	static BaseAd[] networks = null;
	static LinearLayout mLayout = null;
	static Activity mActivity = null;
	static FirebaseAnalytics mFirebaseAnalytics = null;
	/**
	 * Indexed by AdType.ordinal(), so the order here must match the enum declaration.
	 */
	static AdTypeManager managers[] = new AdTypeManager[]
	{
		new AdTypeManager(AdType.BANNER), new AdTypeManager(AdType.INTERSTITIAL), new AdTypeManager(AdType.SPLASH)
	};

	static Runnable interstitialCallback = null;

	private static boolean bConfigFetched = false;
	private static boolean bSplashWaiting = false;
	private static boolean bInterstitialWaiting = false;
	private static boolean bBannerWaiting = false;
	private static Timer configTimer = new Timer("configtimer");
	private static TimerTask configCheckTask = null;
	private static long configTimerStartTime = 0;
	/**
	 * The last banner request is kept so the poller and TryNextNetwork can repeat it; a null
	 * bannerActivity means the layout form of ShowBanner was used.
	 */
	private static Activity bannerActivity;
	private static int bannerPosition;
	private static AdSize bannerSize;
	private static LinearLayout bannerLayout;

	@RequiresPermission(allOf = { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK" })
	public static void Init (Activity activity)
	{
		// mActivity is replaced on every call, but networks and the poller are set up only on the
		// first call, because networks stays non-null afterwards.
		mActivity = activity;
		if (mFirebaseAnalytics == null)
		{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		}
		if (networks == null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("versionCode", 5);
			mFirebaseAnalytics.logEvent("adlibVersion", bundle);

			// The poller runs at once and then every 500 ms; its start time is the reference for
			// the 7 s fetch timeout.
			if (configCheckTask == null)
			{
				configTimerStartTime = System.currentTimeMillis();
				configCheckTask = new ConfigCheckTimer();
				configTimer.schedule(configCheckTask, 0, 500);
			}
			AdsConfig.Init(activity);
			Admob admob = new Admob();
			FacebookAudience fbAudience = new FacebookAudience();
			networks = new BaseAd[] { admob, fbAudience };
		}
	}

	static class ConfigCheckTimer extends TimerTask
	{
		@Override
		public void run ()
		{
			// TimerTask runs on the timer's own thread, so all the work is posted to the UI
			// thread.
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run ()
				{
					// After 7 s the config is treated as fetched; ConfigFetched is guarded, so
					// repeated calls do nothing.
					if (System.currentTimeMillis() - configTimerStartTime > FETCH_MILLISECONDS)
					{
						ConfigFetched();
						Log.Info("Config Check Timer: Fetch timeout.");
						TrackEvent("AdsFetchConfigTimeout");
					}
					if (bConfigFetched)
					{
						configCheckTask.cancel();
						// A waiting splash takes precedence over a waiting interstitial; the
						// interstitial request is not replayed, because all flags are cleared
						// below.
						if (bSplashWaiting)
						{
							ShowSplash();
						}
						else if (bInterstitialWaiting)
						{
							ShowInterstitial();
						}
						if (bBannerWaiting)
						{
							if (bannerActivity != null)
							{
								ShowBanner(bannerActivity, bannerSize, bannerPosition);
							}
							else
							{
								ShowBanner(bannerLayout, bannerSize);
							}
						}
						bSplashWaiting = false;
						bInterstitialWaiting = false;
						bBannerWaiting = false;
					}
				}
			});
		}
	}

	/**
	 * Until config is fetched, the request is only stored, and the poller replays it later.
	 */
	public static void ShowBanner (LinearLayout layout, AdSize size)
	{
		bannerActivity = null;
		bannerLayout = layout;
		bannerSize = size;

		if (bConfigFetched)
		{
			AdTypeManager adm = GetManager(AdType.BANNER);
			// Hides the banner of the network at currentAd, as left by the previous selection.
			GetCurrentNetwork(AdType.BANNER).HideBanner();
			adm.adShown = false;
			// The timeout is armed before the network is asked to show, so a network that never
			// reports back is replaced after 5 s.
			adm.SetTimeOut();
			BaseAd network = adm.GetNetwork();
			Log.Debug("ShowBanner Show  => " + adm.currentAd);
			network.ShowBanner(layout, size);
		}
		else
		{
			bBannerWaiting = true;
		}
	}

	public static void ShowBanner (Activity activity, AdSize size, @AdsUtils.AdPosition int position)
	{
		bannerActivity = activity;
		bannerSize = size;
		bannerPosition = position;
		bannerLayout = null;

		if (bConfigFetched)
		{
			AdTypeManager adm = GetManager(AdType.BANNER);
			GetCurrentNetwork(AdType.BANNER).HideBanner();
			adm.adShown = false;
			adm.SetTimeOut();
			BaseAd network = adm.GetNetwork();
			Log.Debug("ShowBanner Show  => " + adm.currentAd);
			network.ShowBanner(activity, size, position);
		}
		else
		{
			bBannerWaiting = true;
		}
	}

	/**
	 * GetNetworkAfterError has already moved currentAd forward by one, so the previous index is
	 * the network that just failed, and its banner is hidden before the next one is shown.
	 */
	static void HidePreviousBanner ()
	{
		AdTypeManager adm = GetManager(AdType.BANNER);
		BaseAd network = adm.GetPreviousNetwork();
		network.HideBanner();
	}

	public static void ShowInterstitial ()
	{
		// The spinner also shows while config is pending; OnAdDisplayed closes it, or
		// TryNextNetwork does once every network has failed.
		Spinner.Show(mActivity);

		if (bConfigFetched)
		{
			AdTypeManager adm = GetManager(AdType.INTERSTITIAL);
			adm.adShown = false;
			adm.SetTimeOut();
			BaseAd network = adm.GetNetwork();
			Log.Debug("ShowInterstitial => " + adm.currentAd);
			network.ShowInterstitial();
		}
		else
		{
			bInterstitialWaiting = true;
		}
	}

	/**
	 * The callback runs once, either when the interstitial closes or when all networks fail.
	 */
	public static void ShowInterstitial (Runnable callback)
	{
		interstitialCallback = callback;
		ShowInterstitial();
	}

	public static void ShowSplash ()
	{
		Spinner.Show(mActivity);

		if (bConfigFetched)
		{
			AdTypeManager adm = GetManager(AdType.SPLASH);
			adm.adShown = false;
			adm.SetTimeOut();
			BaseAd network = adm.GetNetwork();
			Log.Debug("ShowSplash => " + adm.currentAd);
			network.ShowSplash();
		}
		else
		{
			bSplashWaiting = true;
		}
	}

	static AdTypeManager GetManager (AdType adType)
	{
		return managers[adType.ordinal()];
	}

	static BaseAd GetCurrentNetwork (AdType adType)
	{
		return networks[GetManager(adType).currentAd];
	}

	/**
	 * The callback is cleared after it runs, so one interstitial cannot trigger it twice.
	 */
	static void RunCallback ()
	{
		if (interstitialCallback != null)
		{
			interstitialCallback.run();
			interstitialCallback = null;
		}
	}

	public static void OnAdError (AdType adType)
	{
		Log.Debug("OnAdError => " + adType);

		// The after-load flag is cleared while GetCurrentNetwork still names the failed network,
		// because TryNextNetwork moves currentAd on.
		if (adType == AdType.INTERSTITIAL)
		{
			BaseAd network = GetCurrentNetwork(adType);
			network.showInterstitialAfterLoad = false;
		}
		if (adType == AdType.SPLASH)
		{
			BaseAd network = GetCurrentNetwork(adType);
			network.showSplashAfterLoad = false;
		}
		AdTypeManager adm = GetManager(adType);
		// The old timeout is cancelled here; TryNextNetwork arms a new one only if another network
		// remains.
		adm.CancelTimeOut();

		TryNextNetwork(adType);
	}

	/**
	 * With two networks and startAd 0, the first error moves to index 1. A second error gives
	 * (1+1)%2 = 0, which equals startAd, so the result is null and the request ends with an event
	 * such as INTERSTITIALTimeOut.
	 */
	static void TryNextNetwork (AdType adType)
	{
		AdTypeManager adm = managers[adType.ordinal()];
		BaseAd network = adm.GetNetworkAfterError();
		if (network != null)
		{
			switch (adType)
			{
				case BANNER:
					HidePreviousBanner();
					Log.Debug("ShowBanner => " + adm.currentAd);
					if (bannerActivity != null)
					{
						network.ShowBanner(bannerActivity, bannerSize, bannerPosition);
					}
					else
					{
						network.ShowBanner(bannerLayout, bannerSize);
					}
					break;
				case INTERSTITIAL:
					Log.Debug("ShowInterstitial => " + adm.currentAd);
					network.ShowInterstitial();
					break;
				case SPLASH:
					Log.Debug("ShowSplash => " + adm.currentAd);
					network.ShowSplash();
					break;
			}
			adm.SetTimeOut();
		}
		else
		{
			// No more networks to try
			TrackEvent(adType.toString() + "TimeOut");
			adm.CancelTimeOut();

			// Banners have no spinner or callback; for interstitials the callback runs, so the
			// caller goes on without an ad.
			if (adType != AdType.BANNER)
			{
				Spinner.Close();
				if (adType == AdType.INTERSTITIAL)
				{
					RunCallback();
				}
			}
		}
	}

	public static void OnAdLoaded (AdType adType)
	{
	}

	/**
	 * Setting adShown stops any pending timeout check from calling OnAdError; for banners adShown
	 * ends up false again.
	 */
	public static void OnAdDisplayed (AdType adType)
	{
		Log.Debug("OnAdDisplayed => " + adType);
		AdTypeManager adm = GetManager(adType);
		adm.CancelTimeOut();
		adm.adShown = true;

		switch (adType)
		{
			case BANNER:
				adm.adShown = false;
				break;
			case INTERSTITIAL:
				TrackEvent("interstitialDisplayed");
				Spinner.Close();
				break;
			case SPLASH:
				Spinner.Close();
				break;
		}
	}

	public static void OnAdClosed (AdType adType)
	{
		Log.Debug("OnAdClosed => " + adType);
		AdTypeManager adm = GetManager(adType);
		adm.adShown = false;

		if (adType == AdType.INTERSTITIAL)
		{
			RunCallback();
		}
	}

	/**
	 * Called both by the poller after its timeout and by AdsConfig after a successful fetch, so
	 * the flag limits network Init to one run.
	 */
	static void ConfigFetched ()
	{
		if (!bConfigFetched)
		{
			for (int i = 0; i < networks.length; i++)
			{
				networks[i].Init(mActivity);
			}
			bConfigFetched = true;
		}
	}

	/**
	 * Needs Init to have set mFirebaseAnalytics first.
	 */
	static void TrackEvent (String eventName)
	{
		Log.Debug("TrackEvent => " + eventName);
		mFirebaseAnalytics.logEvent(eventName, null);
	}

	static class AdTypeManager
	{
		/**
		 * The tags build the config keys, such as bannerRatio or intRatio, and name the timeout
		 * timers.
		 */
		static String[] tags = { "banner", "int", "splash" };
		String mytag;
		AdType myType;
		Timer myTimer = null;
		/**
		 * startAd is the index GetNetwork chose; GetNetworkAfterError stops when the rotation
		 * comes back to it.
		 */
		int startAd = 0;
		int currentAd = 0;
		boolean adShown = false;

		AdTypeManager (AdType adType)
		{
			myType = adType;
			mytag = tags[adType.ordinal()];
		}

		/**
		 * The ratio is a percent chance of picking network 1. "30" gives 0.3, so rnd 0.2 picks
		 * index 1 and rnd 0.5 picks index 0. A missing value ("") or a non-numeric value leaves
		 * ratio at 0, so index 0 is picked unless rnd is exactly 0.
		 */
		BaseAd GetNetwork ()
		{
			double ratio = 0;
			try
			{
				ratio = Integer.parseInt(AdsConfig.getConfigValue(mytag + "Ratio")) / 100.0;
			}
			catch (Throwable t)
			{
				Log.Error("Unable to read ratio: ", t);
			}

			double rnd = Math.random();
			currentAd = rnd > ratio ? 0 : 1;
			startAd = currentAd;

			return networks[currentAd];
		}

		BaseAd GetNetworkAfterError ()
		{
			int next = (currentAd + 1) % networks.length;
			if (next != startAd)
			{
				currentAd = next;
				return networks[currentAd];
			}
			else
			{
				return null;    // No more networks to try
			}
		}

		BaseAd GetPreviousNetwork ()
		{
			int prev = currentAd - 1;
			if (prev < 0)
			{
				prev = networks.length - 1;
			}
			return networks[prev];
		}

		/**
		 * Each call replaces the previous timer with a new Timer thread. After 5 s it posts to the
		 * UI thread and, if no display was reported, sends the request through OnAdError to the
		 * next network.
		 */
		void SetTimeOut ()
		{
			CancelTimeOut();
			myTimer = new Timer(mytag);
			myTimer.schedule(new TimerTask()
			{
				@Override
				public void run ()
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run ()
						{
							Log.Debug("CheckAdTimeOut => " + mytag);
							if (!adShown)
							{
								OnAdError(myType);
							}
						}
					});
				}
			}, TIMEOUT_MILLISECONDS);
		}

		/**
		 * Timer.cancel discards the scheduled check; cancelling an already cancelled timer has no
		 * effect.
		 */
		void CancelTimeOut ()
		{
			if (myTimer != null)
			{
				myTimer.cancel();
			}
		}
	}
}
