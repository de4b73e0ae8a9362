// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): loadAd answers later on the
// main looper, loaded for a non-empty unit id and failed for an empty one; show() opens a plain
// full-screen dialog that names the unit id, and dismissing it closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd
{
	private final Context context;
	private String adUnitId = "";
	private AdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd (Context context)
	{
		this.context = context;
	}

	public void setAdUnitId (String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId ()
	{
		return adUnitId;
	}

	public void setAdListener (AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd (AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run ()
			{
				// An unset unit id fails through the listener here, whereas the real
				// InterstitialAd throws IllegalStateException from loadAd.
				loaded = !adUnitId.isEmpty();
				if (loaded)
				{
					listener.onAdLoaded();
				}
				else
				{
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded ()
	{
		return loaded;
	}

	public void show ()
	{
		if (!loaded)
		{
			return;
		}
		loaded = false;
		// A plain dialog here, where the real SDK shows the ad in its own activity.
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("AdMob interstitial " + adUnitId);
		dialog.setContentView(text);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss (DialogInterface d)
			{
				listener.onAdClosed();
			}
		});
		dialog.show();
		listener.onAdOpened();
	}
}
