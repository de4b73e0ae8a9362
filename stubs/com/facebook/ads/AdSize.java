// Stand-in for Audience Network (an ad service, not rebuilt here): a banner height in dp; such a
// banner fills the width of its parent.
package com.facebook.ads;

public class AdSize
{
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	final int height;

	private AdSize (int height)
	{
		this.height = height;
	}
}
