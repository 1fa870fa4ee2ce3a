/*
 * Named theme that loads each of its 99 images on first request through Model.getImage and caches
 * it.
 */
package com.evlalio.alasmaa;

import android.graphics.drawable.Drawable;

public class Theme {

	private final Drawable[] images = new Drawable[99];
	private final String name;
	
	public Theme(String name) {
		this.name = name;
	}
	
	public Drawable getImage(int index) {
		if (images[index] == null) {
			images[index] = Model.getImage(name, index);
		}
		
		return images[index];
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
