/*
 * Scales a bitmap, with filtering, to exactly the given width and height, whatever its aspect
 * ratio.
 */
package com.brasaza.typographyflyer.bitmap;

import android.graphics.Bitmap;

public class BitmapProcessing
{
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height)
	{
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
