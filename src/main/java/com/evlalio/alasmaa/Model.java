/*
 * Process-wide singleton holding the chosen theme and the selected name position, 0 to 98 for the
 * 99 names. Both are restored from shared preferences on creation and written back whenever they
 * change, and each change is announced to registered ThemeListeners. Resource names are built from
 * a prefix and the one-based, two-digit position.
 */
package com.evlalio.alasmaa;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;

import com.evlalio.android.Kit;
import com.evlalio.android.Resource;
import com.evlalio.util.EventListenerList;
import com.evlalio.util.Utils;

public class Model {

	// Singleton
	private static Model instance = null;

	// A list of the asmaa Ul-Husna themes
	private String[] themes = Resource.getStringArray("themes");

	// Cached icons of the 99 names
	private Drawable[] icons = new Drawable[99];
	
	// Registered {@link ThemeListener} objects
	private final EventListenerList listeners = new EventListenerList();
	
	private final SharedPreferences prefs;
	
	// Current asmaa Theme
	private Theme current;

	/**
	 * Position of the selected name, 0 to 98, matching hasNext and hasPrevious.
	 */
	private int index;

	/**
	 * current starts null, so setTheme creates the Theme and writes it back, while a stored index
	 * of 0 equals the default and fires nothing. No listener can be registered yet, so these
	 * events reach no one.
	 */
	private Model() {
		prefs = Kit.getPreferences();
		setTheme(prefs.getString("theme", themes[0]));
		setSelection(prefs.getInt("index", 0));
	}

	/**
	 * Drops the instance so the next getInstance builds a fresh one from preferences.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.themes = null;
			instance.icons = null;
			instance = null;
		}
	}
	
	@SuppressWarnings("boxing")
	private void fireItemSelection(int position) {
		// The list holds class and listener pairs side by side, so the loop steps by two from the
		// last pair and reads the listener at i+1.
		Object[] l = listeners.getListenerList();
		for (int i = l.length - 2; i >= 0; i-=2) {
			if (l[i] == ThemeListener.class) {
				((ThemeListener)l[i+1]).itemSelected(position);
			}
		}
	}

	private void fireThemeChanged(Theme theme) {
		Object[] l = listeners.getListenerList();
		for (int i = l.length - 2; i >= 0; i-=2) {
			if (l[i] == ThemeListener.class) {
				((ThemeListener)l[i+1]).themeChanged(theme);
			}
		}
	}
	
	public static Drawable getImage(String theme, int index) {
		return Resource.getImage(toNameString(theme, index));
	}

	/**
	 * Returns the model single instance.
	 */
	public static Model getInstance() {
		if (instance == null) {
			instance = new Model();
		}
		
		return instance;
	}

	public static AssetFileDescriptor getSound(int index) {
		try {
			return Resource.getResources().openRawResourceFd(Resource.getIdentifier(toNameString("a", index), "raw"));
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load soundtrack at index'" + index + "'");
		}
	}

	@SuppressWarnings("boxing")
	private static String toNameString(String preffix, int index) {
		// Index 0 with prefix ic gives ic_01, and index 98 gives ic_99.
		return String.format("%s_%02d", preffix, index + 1);
	}
	
	public void addListener(ThemeListener listener) {
		listeners.add(ThemeListener.class, listener);
	}

	/**
	 * Returns the current selected asmaa theme
	 * @return the current theme
	 */
	public Theme getCurrentTheme() {
		return this.current;
	}
	
	public String getDescription() {
		return Resource.getString(toNameString("d", this.index));
	}

	/**
	 * Returns the icon drawable at given position.
	 */
	@SuppressWarnings("boxing")
	public Drawable getIcon(int i) {
		// Each icon loads on first use and stays cached until destroy; i must lie in 0 to 98.
		if (icons[i] == null) {
			icons[i] = Resource.getImage(toNameString("ic", i));
		}
		
		return icons[i];
	}

	public Drawable getImage() {
		return getImage(current.getName(), index);
	}

	public int getSelection() {
		return index;
	}

	public String getText() {
		return Resource.getString(toNameString("t", this.index));
	}

	/**
	 * Returns the available theme names
	 * @return the themes identifiers
	 */
	public String[] getThemes() {
		return this.themes;
	}

	public boolean hasNext() {
		return index < 98;
	}

	public boolean hasPrevious() {
		return index > 0;
	}
	
	/**
	 * Leaves the upper bound to setSelection, which passes the index through Utils.between(0, 98,
	 * ...).
	 */
	public void next() {
		setSelection(index + 1);
	}
	
	public void previous() {
		if (index > 0) {
			setSelection(index - 1);
			
		}
	}
	
	public void removeListener(ThemeListener listener) {
		listeners.remove(ThemeListener.class, listener);
	}
	
	public void setSelection(int i) {
	    i = Utils.between(0, 98, i);
		// An unchanged position fires no event and writes nothing to preferences.
		if (i != index) {
			index = i;
			fireItemSelection(i);

		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putInt("index", i);
		    editor.commit();
		}
	}

	/**
	 * Selects a theme
	 * @param theme the theme name
	 */
	public void setTheme(String theme) {
		// Theme.toString returns the name, so picking the current theme again does nothing.
		if (!Utils.equals(theme, Utils.toString(current))) {
	    	current = new Theme(theme);
	    	fireThemeChanged(current);
	    	
	    	SharedPreferences.Editor editor = Kit.getPreferences().edit();
		    editor.putString("theme", current.getName());
		    editor.commit();
	    }
	}
}
