/*
 * Raises contrast 1.3, then tints dark pixels toward more blue and bright ones toward more red by
 * luminance, and applies the vignette.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFXprollFilter extends IFColorFilter
{
	public IFXprollFilter(Context context)
	{
		super("c = (c - 0.5) * 1.3 + 0.5; c = mix(c * vec3(0.9, 0.95, 1.1), c * vec3(1.1, 1.05, 0.85), lum) * v;");
	}
}
