/*
 * Maps an integer type to a new canvas view: 0 gives a PhotoView and any other type gives null.
 */
package com.brasaza.typographyflyer.touch;

import android.content.Context;
import android.view.View;

public class ComponentFactory
{
	/**
	 * Type 0 is a PhotoView, the canvas item for stickers and text.
	 */
	public static View create(int type, Context context)
	{
		if (type == 0)
			return new PhotoView(context);
		return null;
	}
}
