/*
 * A callback with no arguments; Timer calls it on each tick.
 */
package com.evlalio.android.event;

public interface ActionListener
{

	public void onAction();

}
