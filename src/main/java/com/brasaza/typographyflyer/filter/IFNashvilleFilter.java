/*
 * Scales green and blue down, then adds a lift to each channel, strongest in blue.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFNashvilleFilter extends IFColorFilter
{
	public IFNashvilleFilter(Context context)
	{
		super("c = c * vec3(1.0, 0.9, 0.8) + vec3(0.1, 0.05, 0.15);");
	}
}
