/*
 * Static shortcuts over the resources and package of the context that Kit holds, so each method
 * fails on the null context until Kit.init has run or after Kit.destroy. Name-based getters
 * resolve the identifier at run time in the app's own package.
 */
package com.evlalio.android;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Static access to the application's resources through Kit's context.
 */
public final class Resource
{

	private Resource()
	{
	}


	public static Resources getResources()
	{
		return Kit.getContext().getResources();
	}


	public static int getIdentifier( String name, String type )
	{
		// getIdentifier returns 0 for an unknown name, and the name-based getters below then throw
		// Resources.NotFoundException.
		return getResources().getIdentifier( name, type, Kit.getContext().getPackageName() );
	}


	public static int getInteger( int id )
	{
		return getResources().getInteger( id );
	}


	public static float getDimension( int id )
	{
		return getResources().getDimension( id );
	}


	public static Bitmap getBitmap( int id )
	{
		return BitmapFactory.decodeResource( getResources(), id );
	}


	public static String getString( String name )
	{
		return getResources().getString( getIdentifier( name, "string" ) );
	}


	public static String[] getStringArray( String name )
	{
		return getResources().getStringArray( getIdentifier( name, "array" ) );
	}


	public static Drawable getImage( String name )
	{
		return Kit.getContext().getDrawable( getIdentifier( name, "drawable" ) );
	}


	public static String getVersionName()
	{
		try
		{
			return Kit.getContext().getPackageManager().getPackageInfo( Kit.getContext().getPackageName(), 0 ).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException( e );
		}
	}


	/**
	 * Reads an enum saved by its name; a missing or unknown name gives the default.
	 */
	public static <E extends Enum<E>> E getEnumPref( SharedPreferences prefs, String key, E defaultValue )
	{
		try
		{
			// A missing key yields the default's own name, which valueOf maps back to the default;
			// a stored name that matches no constant makes valueOf throw IllegalArgumentException,
			// caught below, so a saved "LIST" for an enum without it gives the default.
			return Enum.valueOf( defaultValue.getDeclaringClass(), prefs.getString( key, defaultValue.name() ) );
		}
		catch (IllegalArgumentException e)
		{
			return defaultValue;
		}
	}


}
