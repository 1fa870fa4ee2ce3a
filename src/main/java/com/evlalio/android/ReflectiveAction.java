/*
 * Lets any object's no-argument method serve as a click listener, a Runnable or a Command; all
 * three routes end in execute.
 */
package com.evlalio.android;

import android.view.View;

/**
 * Calls the target's public no-argument method of the given name.
 */
public class ReflectiveAction implements Command, Runnable
{

	private final Object target;
	private final String method;


	public ReflectiveAction( Object target, String method )
	{
		this.target = target;
		this.method = method;
	}


	@Override
	public void execute()
	{
		try
		{
			// getMethod finds public methods only, inherited ones included, and the lookup runs on
			// every call; an absent method or one that throws reaches the caller as a
			// RuntimeException.
			target.getClass().getMethod( method ).invoke( target );
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException( "Couldn't call " + method, e );
		}
	}


	@Override
	public void onClick( View v )
	{
		execute();
	}


	@Override
	public void run()
	{
		execute();
	}


}
