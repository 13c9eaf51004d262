/*
 * Blends 15% toward (1.0, 0.75, 0.8), then scales by 1.05 and adds 0.05.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IF1977Filter extends IFColorFilter
{
	public IF1977Filter(Context context)
	{
		super("c = mix(c, vec3(1.0, 0.75, 0.8), 0.15) * 1.05 + 0.05;");
	}
}
