/*
 * Desaturates to 70% colour, stretches contrast 1.3 about mid-grey, and raises red and green
 * against blue.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFBrannanFilter extends IFColorFilter
{
	public IFBrannanFilter(Context context)
	{
		super("c = (mix(vec3(lum), c, 0.7) - 0.5) * 1.3 + 0.5 + vec3(0.05, 0.05, -0.05);");
	}
}
