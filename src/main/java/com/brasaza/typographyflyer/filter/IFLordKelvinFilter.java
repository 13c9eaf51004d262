/*
 * Amplifies red, cuts blue to 70%, and adds a small red and green lift.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFLordKelvinFilter extends IFColorFilter
{
	public IFLordKelvinFilter(Context context)
	{
		super("c = c * vec3(1.2, 1.0, 0.7) + vec3(0.05, 0.02, 0.0);");
	}
}
