/*
 * Blends 12% toward (1.0, 0.9, 0.75), then brightens everything by 5%.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFRiseFilter extends IFColorFilter
{
	public IFRiseFilter(Context context)
	{
		super("c = mix(c, vec3(1.0, 0.9, 0.75), 0.12) * 1.05;");
	}
}
