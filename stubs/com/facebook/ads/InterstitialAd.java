// Stand-in for Audience Network (an ad service, not rebuilt here): loadAd answers later on the
// main looper, loaded for a non-empty placement id and an "Invalid placement id" error for an
// empty one; show() opens a plain full-screen dialog that names the placement id, and dismissing
// it dismisses the ad.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad
{
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd (Context context, String placementId)
	{
		this.context = context;
		this.placementId = placementId;
	}

	public String getPlacementId ()
	{
		return placementId;
	}

	public void setAdListener (InterstitialAdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd ()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run ()
			{
				loaded = !placementId.isEmpty();
				if (loaded)
				{
					listener.onAdLoaded(InterstitialAd.this);
				}
				else
				{
					listener.onError(InterstitialAd.this, AdError.INVALID_PLACEMENT);
				}
			}
		});
	}

	public boolean isAdLoaded ()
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
		// A plain dialog here, where the real SDK shows the interstitial in its own full-screen
		// activity.
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("Audience Network interstitial " + placementId);
		dialog.setContentView(text);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss (DialogInterface d)
			{
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		dialog.show();
		listener.onInterstitialDisplayed(InterstitialAd.this);
	}
}
