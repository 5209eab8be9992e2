/*
 * Radio group that, under a right-to-left default locale, inserts every added child at index 0, so
 * the buttons appear in the reverse of their add order. Otherwise both overrides keep the normal
 * order. Direction is judged by the first character of the default locale's display name.
 */
package com.belbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.Locale;

public class LocalizedRadioGroup extends RadioGroup {

	public LocalizedRadioGroup(Context context) {
		super(context);
	}

	public LocalizedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static boolean isRtl() {
		String displayName = Locale.getDefault().getDisplayName();
		final byte directionality = Character.getDirectionality(displayName
				.charAt(0));
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}

	@Override
	public void addView(View child) {
		if (isRtl())
			super.addView(child, 0);  // always add View at first position
		else
			super.addView(child, -1); // always add at last position
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Ignoring index here also reverses children added from layout XML, since the other
		// addView variants route through this one.
		if (isRtl())
			super.addView(child, 0, params);
		else
			super.addView(child, index, params);
	}

}
