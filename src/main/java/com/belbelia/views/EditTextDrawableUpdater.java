/*
 * Defers LocalizedEditText.setDrawables, so the drawables read during construction are applied
 * when the posted message runs; the edit text decides which side each drawable goes on.
 */
package com.belbelia.views;

import android.graphics.drawable.Drawable;

class EditTextDrawableUpdater implements Runnable {

	private final LocalizedEditText editText;
	private final Drawable leftDrawable;
	private final Drawable rightDrawable; 

	EditTextDrawableUpdater(LocalizedEditText editText, Drawable lDrawable,
			Drawable rDrawable) {
		this.editText = editText; 
		this.leftDrawable = lDrawable; 
		this.rightDrawable = rDrawable; 
	}

	@Override
	public void run() {
		editText.setDrawables(leftDrawable, rightDrawable);
	}


}
