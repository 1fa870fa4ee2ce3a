/*
 * Static helpers for clamping and for null-tolerant string conversion and comparison.
 */
package com.evlalio.util;

import java.util.Objects;

public final class Utils
{

	private Utils()
	{
	}


	/**
	 * Clamps value to min..max.
	 */
	public static int between( int min, int max, int value )
	{
		// With min 0 and max 98, -5 gives 0 and 500 gives 98; if min exceeds max, min is returned.
		return Math.max( min, Math.min( max, value ) );
	}


	public static String toString( Object o )
	{
		return o == null ? null : o.toString();
	}


	/**
	 * Null-safe equals.
	 */
	public static boolean equals( Object a, Object b )
	{
		return Objects.equals( a, b );
	}


}
