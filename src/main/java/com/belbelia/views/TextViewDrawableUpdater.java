package com.belbelia.views;

import android.graphics.drawable.Drawable;

/**
 * Receives the right drawable first, as setDrawables passes them.
 */
class TextViewDrawableUpdater implements Runnable {
	private final LocalizedTextView textView;
	private final Drawable leftDrawable;
	private final Drawable rightDrawable;

	TextViewDrawableUpdater(LocalizedTextView textView, Drawable rDrawable,
			Drawable lDrawable) {
		this.textView = textView;

		this.leftDrawable = lDrawable;
		this.rightDrawable = rDrawable;
	}


	@Override
	public void run() {
		final Drawable[] compoundDrawables = textView.getCompoundDrawables();
		// The left drawable ends up on the right in RTL and on the left otherwise.
		if (LocalizedTextView.isRtl()) {
			textView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable,
					compoundDrawables[1], leftDrawable, compoundDrawables[3]);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
					compoundDrawables[1], rightDrawable, compoundDrawables[3]);
		}
	}
}
