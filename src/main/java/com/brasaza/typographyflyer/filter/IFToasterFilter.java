/*
 * Boosts red, trims green and blue, adds 0.1 red, then applies the vignette squared.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFToasterFilter extends IFColorFilter
{
	public IFToasterFilter(Context context)
	{
		super("c = (c * vec3(1.15, 0.95, 0.8) + vec3(0.1, 0.0, 0.0)) * v * v;");
	}
}
