/*
 * Mixes halfway toward the luminance tinted by (1.1, 0.95, 0.75), applies the vignette, and lifts
 * by 0.04.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFEarlybirdFilter extends IFColorFilter
{
	public IFEarlybirdFilter(Context context)
	{
		super("c = mix(c, lum * vec3(1.1, 0.95, 0.75), 0.5) * v + 0.04;");
	}
}
