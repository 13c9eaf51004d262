/*
 * Raises contrast 1.25 about mid-grey, tints by (1.08, 1.0, 0.9), and applies the vignette.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFHefeFilter extends IFColorFilter
{
	public IFHefeFilter(Context context)
	{
		super("c = ((c - 0.5) * 1.25 + 0.5) * vec3(1.08, 1.0, 0.9) * v;");
	}
}
