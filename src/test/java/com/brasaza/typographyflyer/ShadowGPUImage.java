/*
 * When it is registered as a shadow, Robolectric routes GPUImage's filtered-render call here
 * instead of through GL.
 */
package com.brasaza.typographyflyer;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Test stand-in for GPUImage's GL render, which needs EGL that this machine lacks: it hands back a
 * copy of the photo unfiltered. Which filter was chosen is read off the GPUImage itself.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage
{
	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle)
	{
		// The copy is immutable and the recycle flag is ignored, so the caller's bitmap stays
		// usable.
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
