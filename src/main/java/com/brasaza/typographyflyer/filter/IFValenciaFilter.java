/*
 * Desaturates 15%, tints by (1.08, 1.0, 0.92), and lifts every channel by 0.03.
 */
package com.brasaza.typographyflyer.filter;

import android.content.Context;

public class IFValenciaFilter extends IFColorFilter
{
	public IFValenciaFilter(Context context)
	{
		super("c = mix(c, vec3(lum), 0.15) * vec3(1.08, 1.0, 0.92) + 0.03;");
	}
}
