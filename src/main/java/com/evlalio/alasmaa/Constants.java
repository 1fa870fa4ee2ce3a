/*
 * App-wide constants: log tag, option and intent keys, timings in milliseconds, the count of 99
 * names, and the grid column count.
 */
package com.evlalio.alasmaa;

import com.evlalio.android.Resource;

public final class Constants
{

	public static final String TAG = "AlAsmaa";
	public static final String THEMES = "themes";
	/**
	 * Read from an integer resource when the class initializes; unlike the literals here, it is
	 * not a compile-time constant.
	 */
	public static final int GRID_COLS = Resource.getInteger(R.integer.grid_cols);
	public static final int CONTROLS_MILLIS = 5000;
	public static final int SLIDE_MILLIS = 3000;
	public static final int NAME_COUNT = 99;
	public static final int SPLASH_STRIPES = 9;
	public static final int STRIPE_MILLIS = 400;
	public static final String OPT_THEME = "theme";
	public static final String OPT_VIEW = "view";
	public static final String OPT_INDEX = "index";
	public static final String ACTION = "action";


}
