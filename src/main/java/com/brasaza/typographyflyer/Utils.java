/*
 * Shared static state (photo paths, canvas size, save flag) with no synchronisation, plus
 * stateless helpers for sizes, fonts, text bitmaps and recolouring.
 */
package com.brasaza.typographyflyer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils
{
	public static String mOriginalPhotoPath;
	public static String targetPath;
	public static String FolderSaved = "TypographyFlyer";
	public static int width;
	public static int height;
	public static boolean isSave = false;

	public static int convertDpToPixel(float dp, Context context)
	{
		// Truncates toward zero: 100 dp at density 1.5 gives 150, and 6 dp at 0.75 gives 4 from
		// 4.5.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * This sets the typeface on every TextView under the given view.
	 */
	public static void overrideFonts(Context context, View v, Typeface tf)
	{
		if (v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup) v;
			// Recurses so TextViews nested at any depth are reached.
			for (int i = 0; i < vg.getChildCount(); i++)
				overrideFonts(context, vg.getChildAt(i), tf);
		}
		else if (v instanceof TextView)
		{
			((TextView) v).setTypeface(tf);
		}
	}

	/**
	 * The text is drawn in the given colour and face on a transparent bitmap just big enough to
	 * hold it.
	 */
	public static Bitmap convertStringtoBitmap(String text, int color, Typeface tf)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(tf);
		paint.setTextSize(100);
		paint.setColor(color);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Width is the measured advance and height the ascent-to-descent span at text size 100,
		// each kept at least 1 because createBitmap rejects a zero size.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The baseline goes at minus ascent, which is negative, so the tallest glyphs start at the
		// top edge.
		new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
		return bitmap;
	}

	/**
	 * The child of the canvas with the given tag is taken off it.
	 */
	public static void recycleImagesFromView(ViewGroup parent, String tag)
	{
		// Walks backwards so a removal does not shift the indices still to be checked; every child
		// with the tag is removed, not just the first.
		for (int i = parent.getChildCount() - 1; i >= 0; i--)
		{
			if (tag.equals(parent.getChildAt(i).getTag()))
				parent.removeViewAt(i);
		}
	}

	/**
	 * Every pixel of the copy takes the colour and keeps its own alpha.
	 */
	public static Bitmap changeBitmapColor(Bitmap source, int color)
	{
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = (pixels[i] & 0xff000000) | (color & 0x00ffffff);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
