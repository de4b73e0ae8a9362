// Stand-in for Audience Network (an ad service, not rebuilt here): a banner that answers loadAd
// later on the main looper, loaded for a non-empty placement id and an "Invalid placement id"
// error for an empty one, and then shows its placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad
{
	private final String placementId;
	private final AdSize adSize;
	private AdListener listener = null;
	private boolean destroyed = false;

	public AdView (Context context, String placementId, AdSize adSize)
	{
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void setAdListener (AdListener listener)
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
				if (destroyed)
				{
					return;
				}
				if (placementId.isEmpty())
				{
					listener.onError(AdView.this, AdError.INVALID_PLACEMENT);
				}
				else
				{
					// Shows text naming the placement id, where the real banner shows an ad
					// fetched from the service.
					setText("Audience Network " + adSize.height + "dp " + placementId);
					listener.onAdLoaded(AdView.this);
				}
			}
		});
	}

	public void destroy ()
	{
		destroyed = true;
	}
}
