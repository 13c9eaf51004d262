/*
 * Decodes images from files or assets and hands them to BitmapProcessing to be scaled to an exact
 * size, so the aspect ratio is not kept.
 */
package com.brasaza.typographyflyer.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader
{
	/**
	 * The photo file is decoded and scaled to exactly size[0] × size[1]. A large photo is first
	 * sampled down by powers of two while it stays at least that size.
	 */
	public static Bitmap load(Context context, int[] size, String filePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the bounds are read here, filling outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// Doubles while one more halving still covers the target: a 4000×3000 photo for 100×100
		// stops at 16, decoding roughly 250×188 before the final scale.
		while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1])
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapProcessing.resizeBitmap(BitmapFactory.decodeFile(filePath, options), size[0], size[1]);
	}

	public static Bitmap loadFromAsset(Context context, int[] size, String assetPath)
	{
		try
		{
			InputStream in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return BitmapProcessing.resizeBitmap(bitmap, size[0], size[1]);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
