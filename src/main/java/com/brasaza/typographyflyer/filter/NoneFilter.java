package com.brasaza.typographyflyer.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GPUImage's pass-through shaders: the photo comes out as it went in.
 */
public class NoneFilter extends GPUImageFilter
{
}
