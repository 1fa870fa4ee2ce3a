package com.evlalio.android.event;

import android.view.View;

/**
 * Opens the context menu of the clicked view.
 */
public class ContextMenuOnClick implements View.OnClickListener
{

	@Override
	public void onClick( View v )
	{
		v.showContextMenu();
	}


}
