/*
 * Holds one FilterType value naming a chosen look; ftype stays null until setFtype is called.
 */
package com.brasaza.typographyflyer;

public class FilterKind
{
	public enum FilterType
	{
		NONE, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII, SEPIA, VIGNETTE, LOOKUP_AMATORKA, MONOCHROME, EDGE, GRAYSCALE, SHARPEN, EMBOSS, INVERT, SATURATION
	}

	private FilterType ftype;

	public FilterType getFtype()
	{
		return ftype;
	}

	public void setFtype(FilterType ftype)
	{
		this.ftype = ftype;
	}
}
