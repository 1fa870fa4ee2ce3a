package com.evlalio.android;

import android.view.View;

/**
 * An action that can be run directly or bound to a click.
 */
public interface Command extends View.OnClickListener
{

	public void execute();

}
