package com.evlalio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Holds the application context for the static helpers; set up by the Application.
 */
public final class Kit
{

	private static Context context;


	private Kit()
	{
	}


	public static void init( Context ctx )
	{
		context = ctx;
	}


	public static void destroy()
	{
		context = null;
	}


	static Context getContext()
	{
		return context;
	}


	public static SharedPreferences getPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences( context );
	}


	/**
	 * Opens the address in the browser.
	 */
	public static void browse( Activity activity, String url )
	{
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}


}
