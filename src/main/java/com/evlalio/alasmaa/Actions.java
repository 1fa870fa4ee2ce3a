/*
 * Lists the app's actions, each with an activity class or none, a numeric ID and string resources
 * for name and title. Lookup by ID or by class scans in declaration order, returns the first match
 * and falls back to UNKNOWN rather than null.
 */
package com.evlalio.alasmaa;

import android.app.Activity;

public enum Actions
{

	ABOUT  ( About.class,  1000, R.string.about, 0 ),
	SPLASH ( Splash.class, 3040, R.string.app_name, 0 ),
	MAIN   ( Home.class,   2000, R.string.app_name, 0 ),
	UNKNOWN( null,           -1, 0, 0 ),
	SWITCH ( null,         3000, R.string.switch_view, 0 ),
	QUIT   ( null,         9000, R.string.quit, 0 ),


	;


	public final Class<? extends Activity> CLASS;
	public final int ID, TITLE, NAME, ICON;


	Actions( Class<? extends Activity> clazz, int id, int name, int icon )
	{
		this(clazz, id, name, name, icon);
	}


	Actions( Class<? extends Activity> clazz, int id, int name, int title, int icon )
	{
		CLASS = clazz;
		ID    = id;
		ICON  = icon;
		NAME  = name;
		TITLE = title;
	}


	public static Actions valueOf(int id)
	{
		for (Actions c : values())
			if ( c.ID == id )
				return c;
		return UNKNOWN;
	}


	public static Actions valueOf(Class<? extends Activity> clazz)
	{
		// A null class could match the entries that have no class, so it goes straight to UNKNOWN.
		if ( clazz != null )
		{
			for (Actions c : values())
				if ( c.CLASS == clazz )
					return c;
			return UNKNOWN;
		}
		return UNKNOWN;
	}


}
