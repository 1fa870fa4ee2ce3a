/*
 * Resolves the app's colours and dimensions once, when the class is first loaded, through Resource
 * and so through Kit's context; Kit.init must therefore have run before any field here is first
 * read.
 */
package com.evlalio.alasmaa;

import android.graphics.Typeface;

import com.evlalio.android.Resource;

/**
 * The app's look: colours and sizes from the resources, text sizes in sp and the font.
 */
public final class UIScheme
{

	public static final int dkgray   = color(R.color.dkgray);
	public static final int gray     = color(R.color.gray);
	public static final int ltgray   = color(R.color.ltgray);
	public static final int btgray   = color(R.color.btgray);
	public static final int green    = color(R.color.green);
	public static final int dkgreen  = color(R.color.dkgreen);
	public static final int viewport = 0xff000000;
	public static final int logopane = 0xff2a2a2a;

	/**
	 * getDimension gives pixels for the current display as a float; the cast drops any fraction
	 * instead of rounding it.
	 */
	public static final int padding      = (int)Resource.getDimension(R.dimen.padding);
	public static final int padding_more = (int)Resource.getDimension(R.dimen.padding_more);
	public static final int iconSize     = (int)Resource.getDimension(R.dimen.icon_size);
	public static final int iconGap      = (int)Resource.getDimension(R.dimen.icon_gap);
	public static final int gridSize     = (int)Resource.getDimension(R.dimen.grid_size);
	public static final int tbHeight     = (int)Resource.getDimension(R.dimen.tb_height);

	public static final int textTiny   = 10;
	public static final int textSmall  = 12;
	public static final int textMedium = 14;
	public static final int textNormal = 16;
	public static final int textLarge  = 26;

	public static final Typeface font = Typeface.SANS_SERIF;


	/**
	 * Reads the colour with no theme, so theme attributes take no part in the value.
	 */
	private static int color(int id)
	{
		return Resource.getResources().getColor(id, null);
	}


}
