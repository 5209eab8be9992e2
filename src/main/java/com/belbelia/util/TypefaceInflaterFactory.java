/*
 * Hooks into layout inflation: for a fixed set of tag names it builds the view itself and applies
 * the shared typeface. For any other tag it returns null, so the inflater creates that view as
 * usual. The typeface is one static field, so each constructor call or setTypeface call changes it
 * for every factory instance and for every later applyTypeface call. Framework widgets are matched
 * by their bare tag name, custom views by their fully qualified class name.
 */
package com.belbelia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belbelia.views.HoverTextView;
import com.belbelia.views.LocalizedEditText;
import com.belbelia.views.LocalizedTextView;
import com.belbelia.views.PasswordEditText;

import viewpagerindicator.TitlePageIndicator;

/**
 * Class to intercept layout and apply custom font
 * 
 * 
 */
@TargetApi(11)
public class TypefaceInflaterFactory implements LayoutInflater.Factory {
	private static Typeface typeface;

	/**
	 * Constructor to instantiate a custom font factory
	 * 
	 * @param typeface
	 *            : Typeface to be applied
	 */
	public TypefaceInflaterFactory(Typeface typeface) {
		TypefaceInflaterFactory.typeface = typeface;
	}

	/**
	 * Method to set Typeface
	 * 
	 * @param tf
	 */
	public static void setTypeface(Typeface tf) {
		typeface = tf; 
	}
	
	/**
	 * Apply typeface to a view
	 * @param view
	 */
	public static void applyTypeface(final View view) {
		// With no typeface set, the view is left untouched, so views still inflate before any
		// typeface exists.
		if (typeface != null)
			TypefaceUtils.applyTypeface(view, typeface);
	}

	/**
	 * Method to be called when layout is generated
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View view = null;
		// Bare names such as "TextView" match only tags written without a package; a tag like
		// "android.widget.TextView" falls through to default inflation.
		if (name.equals("TextView")) {
			view = new TextView(context, attrs);
		} else if (name.equals("AutoCompleteTextView")) {
			view = new AutoCompleteTextView(context, attrs);
		} else if (name.equals("Button")) {
			view = new Button(context, attrs);
		} else if (name.equals("EditText")) {
			view = new EditText(context, attrs);
		} else if (name.equals("CheckBox")) {
			view = new CheckBox(context, attrs);
		} else if (name.equals("RadioButton")) {
			view = new RadioButton(context, attrs);
		} else if (name.equals(LocalizedTextView.class.getCanonicalName())) {
			view = new LocalizedTextView(context, attrs);
		} else if (name.equals(LocalizedEditText.class.getCanonicalName())) {
			view = new LocalizedEditText(context, attrs);
		} else if (name.equals(TitlePageIndicator.class.getCanonicalName())) {
			view = new TitlePageIndicator(context, attrs);
		} else if (name.equals(HoverTextView.class.getCanonicalName())) {
			view = new HoverTextView(context, attrs);
		} else if (name.equals(PasswordEditText.class.getCanonicalName())) {
			view = new PasswordEditText(context, attrs);
		}
		
		// Reached with view still null for unmatched names; returning null tells LayoutInflater to
		// build the view itself.
		applyTypeface(view);
		
		return view;
	}

}
