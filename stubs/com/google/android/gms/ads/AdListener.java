/*
 * Stand-in for Google Mobile Ads' ad listener, an ad service that is not rebuilt here. The
 * stand-in ads never call it, as no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
