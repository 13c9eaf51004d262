/*
 * Extrapolates past the colour to oversaturate, raises contrast, then applies the vignette twice.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFLomoFilter extends IFColorFilter
{
	public IFLomoFilter(Context context)
	{
		super("c = ((mix(vec3(lum), c, 1.4) - 0.5) * 1.3 + 0.5) * v * v;");
	}
}
