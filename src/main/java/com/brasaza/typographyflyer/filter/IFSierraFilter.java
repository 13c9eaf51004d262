/*
 * Lowers contrast to 0.8, adds a small red-green lift, then applies the vignette.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFSierraFilter extends IFColorFilter
{
	public IFSierraFilter(Context context)
	{
		super("c = ((c - 0.5) * 0.8 + 0.5 + vec3(0.04, 0.02, 0.0)) * v;");
	}
}
