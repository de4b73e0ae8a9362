// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the listener of AdView and
// InterstitialAd.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded () {}

	public void onAdOpened () {}

	public void onAdLeftApplication () {}

	public void onAdClosed () {}

	public void onAdFailedToLoad (int errorCode) {}
}
