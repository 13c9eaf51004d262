/*
 * Replaces each pixel with its luminance, contrast raised 1.2 about mid-grey.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFInkwellFilter extends IFColorFilter
{
	public IFInkwellFilter(Context context)
	{
		super("c = vec3((lum - 0.5) * 1.2 + 0.5);");
	}
}
