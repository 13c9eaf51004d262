/*
 * Compresses colour to 85% and adds a lift to red and green only.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFWaldenFilter extends IFColorFilter
{
	public IFWaldenFilter(Context context)
	{
		super("c = c * 0.85 + vec3(0.15, 0.13, 0.0);");
	}
}
