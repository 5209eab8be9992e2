/*
 * Text view that puts leftDrawable and rightDrawable from the LocalizedView attributes on swapped
 * sides when the default locale reads right to left. setDrawables posts a TextViewDrawableUpdater
 * through a new Handler, so the drawables are applied after the current message finishes. The top
 * and bottom compound drawables present at that moment are kept.
 */
package com.belbelia.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belbelia.Styleable;

import java.util.Locale;

public class LocalizedTextView extends TextView {

	public LocalizedTextView(Context context) {
		this(context, null);
	}

	public LocalizedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocalizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	@TargetApi(21)
	public LocalizedTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void readAttributes(final AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray typedArray = getContext().getTheme()
					.obtainStyledAttributes(attrs, Styleable.LocalizedView,
							0, 0);

			Drawable lDr = null, rDr = null;
			
			final int N = typedArray.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = typedArray.getIndex(i);
				if (attr == Styleable.LocalizedView_leftDrawable)
					lDr = typedArray.getDrawable(attr); 
				else 
				if (attr == Styleable.LocalizedView_rightDrawable)
					rDr = typedArray.getDrawable(attr); 
			}
			typedArray.recycle();
			
			// Called on every construction that has attributes, even when neither drawable is set;
			// the left and right sides are then cleared once the post runs.
			setDrawables(lDr, rDr);
		}
	}

	/**
	 * Package-private so TextViewDrawableUpdater can re-check the direction when it runs, judged
	 * by the first character of the default locale's display name.
	 */
	static boolean isRtl() {
		String displayName = Locale.getDefault().getDisplayName();
		final byte directionality = Character.getDirectionality(displayName
				.charAt(0));
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}

	/**
	 * The updater takes the right drawable first.
	 */
	public void setDrawables(Drawable ldrawable, Drawable rdrawable) {
		new Handler().post(new TextViewDrawableUpdater(this, rdrawable, ldrawable));
	}
}
