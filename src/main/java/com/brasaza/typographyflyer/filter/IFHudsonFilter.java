/*
 * Scales red down and blue up slightly, then adds 0.05 to every channel.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFHudsonFilter extends IFColorFilter
{
	public IFHudsonFilter(Context context)
	{
		super("c = c * vec3(0.95, 1.0, 1.12) + 0.05;");
	}
}
