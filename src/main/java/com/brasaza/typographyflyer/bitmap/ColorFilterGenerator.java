/*
 * Builds one ColorMatrixColorFilter that applies a hue rotation, then a saturation scale, then
 * contrast and brightness, by concatenating three matrices in that order.
 */
package com.brasaza.typographyflyer.bitmap;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator
{
	/**
	 * Brightness is an offset added to each channel, contrast and saturation are percentages
	 * added to 100 %, and hue is a rotation in degrees. All zeros give the identity.
	 */
	public static ColorMatrixColorFilter adjustColor(int brightness, int contrast, int saturation, int hue)
	{
		float cos = (float) Math.cos(Math.toRadians(hue));
		float sin = (float) Math.sin(Math.toRadians(hue));
		// These weights sum to 1, so each row of the rotation sums to 1 and a grey pixel stays
		// grey at any hue.
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		ColorMatrix cm = new ColorMatrix(new float[] {
				lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
				lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
				lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
				0, 0, 0, 1, 0 });

		ColorMatrix sat = new ColorMatrix();
		sat.setSaturation(1 + saturation / 100f);
		cm.postConcat(sat);

		// Contrast pivots on 128 so mid-grey stays put: contrast 50 gives c = 1.5 and offset −64,
		// mapping 128 to 128 and 200 to 236, before brightness is added.
		float c = 1 + contrast / 100f;
		float offset = 128 * (1 - c) + brightness;
		cm.postConcat(new ColorMatrix(new float[] {
				c, 0, 0, 0, offset,
				0, c, 0, 0, offset,
				0, 0, c, 0, offset,
				0, 0, 0, 1, 0 }));
		return new ColorMatrixColorFilter(cm);
	}
}
