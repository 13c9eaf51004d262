/*
 * Stand-in for Google Mobile Ads' banner view, an ad service that is not rebuilt here. It is an
 * empty view: loadAd loads nothing and no ad ever shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * This does nothing here, whereas the real AdView requests an ad and shows it.
	 */
	public void loadAd(AdRequest request)
	{
	}
}
