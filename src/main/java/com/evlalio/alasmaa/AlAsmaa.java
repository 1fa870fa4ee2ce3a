/*
 * Initializes Kit with the application context before the base onCreate, and destroys it after the
 * base onTerminate.
 */
package com.evlalio.alasmaa;

import android.app.Application;

import com.evlalio.android.Kit;

public class AlAsmaa extends Application
{
	@Override
	public void onCreate()
	{
		Kit.init( getApplicationContext() );
		super.onCreate();
	}



	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Kit.destroy();
	}


}
