package com.belbelia.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtils {
	/**
	 * Sets the typeface on a TextView (buttons and edit texts included) and on every TextView
	 * inside a ViewGroup; a null view is left alone.
	 */
	public static void applyTypeface(View view, Typeface typeface) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recurses into nested groups, so every TextView at any depth gets the typeface; other
			// views are skipped.
			for (int i = 0; i < group.getChildCount(); ++i) {
				applyTypeface(group.getChildAt(i), typeface);
			}
		}
	}
}
