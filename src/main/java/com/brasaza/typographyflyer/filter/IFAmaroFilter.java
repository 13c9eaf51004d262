/*
 * Boosts colour 10%, shifts each channel slightly, then applies the vignette.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFAmaroFilter extends IFColorFilter
{
	public IFAmaroFilter(Context context)
	{
		super("c = (c * 1.1 + vec3(0.03, 0.02, -0.02)) * v;");
	}
}
