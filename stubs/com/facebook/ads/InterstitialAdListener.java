// Stand-in for Audience Network (an ad service, not rebuilt here): the listener of InterstitialAd.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener
{
	void onInterstitialDisplayed (Ad ad);

	void onInterstitialDismissed (Ad ad);
}
