/*
 * Callbacks Model fires when the selected position or the theme changes.
 */
package com.evlalio.alasmaa;

public interface ThemeListener {

	public void itemSelected(final int position);

	public void themeChanged(final Theme theme);
	
}
