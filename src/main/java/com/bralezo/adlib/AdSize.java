/*
 * Pairs a banner's size in density-independent pixels with the AdMob and Audience Network size
 * objects for the same slot, so one value can be handed to either network's banner. The
 * constructor is private, so instances come only from the constants. The pixel getters scale the
 * dp size by the screen density.
 */
package com.bralezo.adlib;

import android.content.Context;

/**
 * A banner size in dp, with the matching size of each network.
 */
public class AdSize
{
	/** The standard 320x50 dp banner. */
	public static final AdSize BANNER = new AdSize(320, 50, com.google.android.gms.ads.AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

	private final int width;
	private final int height;
	private final com.google.android.gms.ads.AdSize admobAdSize;
	private final com.facebook.ads.AdSize facebookAdSize;

	private AdSize (int width, int height, com.google.android.gms.ads.AdSize admobAdSize, com.facebook.ads.AdSize facebookAdSize)
	{
		this.width = width;
		this.height = height;
		this.admobAdSize = admobAdSize;
		this.facebookAdSize = facebookAdSize;
	}

	public int getWidthInPixels (Context context)
	{
		// Rounds dp times density to the nearest pixel. For example, 320 dp at density 2.625 gives
		// 840.
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels (Context context)
	{
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}

	com.google.android.gms.ads.AdSize GetAdmobAdSize ()
	{
		return admobAdSize;
	}

	com.facebook.ads.AdSize GetFacebookAdSize ()
	{
		return facebookAdSize;
	}
}
