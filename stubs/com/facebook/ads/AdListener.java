// Stand-in for Audience Network (an ad service, not rebuilt here): the listener of AdView.
package com.facebook.ads;

public interface AdListener
{
	void onError (Ad ad, AdError adError);

	void onAdLoaded (Ad ad);

	void onAdClicked (Ad ad);

	void onLoggingImpression (Ad ad);
}
