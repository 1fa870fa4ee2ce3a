package com.evlalio.android;

/**
 * The axis of a flip: HORIZONTAL turns the view left or right, VERTICAL up or down.
 */
public enum Orientation
{
	HORIZONTAL,
	VERTICAL
}
