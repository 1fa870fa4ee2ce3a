package com.evlalio.android;

import android.os.Handler;
import android.os.Looper;

import com.evlalio.android.event.ActionListener;

/**
 * Calls its listener on the main thread every period until stopped.
 */
public class Timer
{

	private final Handler handler = new Handler( Looper.getMainLooper() );
	private final int millis;
	private final ActionListener listener;
	private boolean running;
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			// The next tick is posted first, so the listener may stop the timer.
			handler.postDelayed( this, millis );
			listener.onAction();
		}
	};


	public Timer( int millis, ActionListener listener )
	{
		this.millis = millis;
		this.listener = listener;
	}


	public void start()
	{
		handler.removeCallbacks( tick );
		handler.postDelayed( tick, millis );
		running = true;
	}


	public void stop()
	{
		handler.removeCallbacks( tick );
		running = false;
	}


	public void restart()
	{
		start();
	}


	public boolean isRunning()
	{
		return running;
	}


}
