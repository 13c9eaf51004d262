/*
 * Builds a GPUImage fragment shader around a one-statement GLSL treatment that each subclass
 * passes in. The shader works out c, lum and v before the treatment runs, then clamps c to 0–1 and
 * puts back the source alpha, so a treatment only needs to assign c.
 */
package com.brasaza.typographyflyer.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The shared fragment shader of the IF looks. Each look is a colour treatment of c, the pixel's
 * colour, given lum, its luminance, and v, a vignette factor that falls from 1 at the centre to
 * 0.7 in the corners.
 */
public class IFColorFilter extends GPUImageFilter
{
	public IFColorFilter(String treatment)
	{
		super(NO_FILTER_VERTEX_SHADER, "precision mediump float;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "void main()\n{\n"
				+ "\tvec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\tvec3 c = src.rgb;\n"
				+ "\tfloat lum = dot(c, vec3(0.299, 0.587, 0.114));\n"
				+ "\tvec2 d = textureCoordinate - 0.5;\n"
				+ "\tfloat v = 1.0 - 0.6 * dot(d, d);\n"
				+ "\t" + treatment + "\n"
				+ "\tgl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n}");
	}
}
