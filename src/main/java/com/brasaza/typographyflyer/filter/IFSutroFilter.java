/*
 * Halves saturation toward luminance, tints by (1.0, 0.9, 0.95), and applies the vignette twice.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFSutroFilter extends IFColorFilter
{
	public IFSutroFilter(Context context)
	{
		super("c = mix(vec3(lum), c, 0.5) * vec3(1.0, 0.9, 0.95) * v * v;");
	}
}
