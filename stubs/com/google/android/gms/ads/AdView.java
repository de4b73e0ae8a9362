// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner that answers loadAd
// later on the main looper, loaded for a non-empty unit id and failed for an empty one, and then
// shows its unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView
{
	private String adUnitId = "";
	private AdSize adSize = null;
	private AdListener listener = null;
	private boolean destroyed = false;

	public AdView (Context context)
	{
		super(context);
	}

	public void setAdUnitId (String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdSize (AdSize adSize)
	{
		this.adSize = adSize;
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
				if (destroyed)
				{
					return;
				}
				// An unset unit id fails through the listener here, whereas the real AdView throws
				// IllegalStateException from loadAd.
				if (adUnitId.isEmpty())
				{
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
				else
				{
					setText("AdMob " + adSize.width + "x" + adSize.height + " " + adUnitId);
					listener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Does nothing here, whereas the real AdView resumes the ad after a pause.
	 */
	public void resume () {}

	public void destroy ()
	{
		destroyed = true;
	}
}
