package com.evlalio.util;

/**
 * Listeners kept as (class, listener) pairs in one array. The array is replaced on every change,
 * so a caller may walk the one it got while listeners are added or removed.
 */
public class EventListenerList
{

	private Object[] list = new Object[0];


	public synchronized <T> void add( Class<T> type, T listener )
	{
		Object[] l = new Object[list.length + 2];
		System.arraycopy( list, 0, l, 0, list.length );
		l[list.length] = type;
		l[list.length + 1] = listener;
		list = l;
	}


	/**
	 * Removes the last pair of this class and listener, if any.
	 */
	public synchronized <T> void remove( Class<T> type, T listener )
	{
		for (int i = list.length - 2; i >= 0; i -= 2)
		{
			if (list[i] == type && list[i + 1] == listener)
			{
				Object[] l = new Object[list.length - 2];
				System.arraycopy( list, 0, l, 0, i );
				System.arraycopy( list, i + 2, l, i, list.length - i - 2 );
				list = l;
				return;
			}
		}
	}


	public Object[] getListenerList()
	{
		return list;
	}


}
