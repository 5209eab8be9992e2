/*
 * Edit text that takes leftDrawable and rightDrawable from the LocalizedView attributes and swaps
 * them when the default locale reads right to left. The attributes are read in the constructor,
 * but the drawables are applied later by a Handler-posted EditTextDrawableUpdater that calls
 * setDrawables. setDrawables keeps whatever top and bottom compound drawables are already set.
 */
package com.belbelia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belbelia.Styleable;

import java.util.Locale;

public class LocalizedEditText extends EditText {

    public LocalizedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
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
			
			// new Handler() binds to the constructing thread's looper, so the view must be built
			// on a thread that has one, such as the main thread.
			new Handler().post(new EditTextDrawableUpdater(this, lDr, rDr)); 
			
		}
    }

    private static boolean isRtl() {
        // Direction is judged by the first character of the default locale's display name, which
        // is written in that locale's own language.
        String displayName = Locale.getDefault().getDisplayName();
        final byte directionality = Character.getDirectionality(displayName.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
            directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public void setDrawables(Drawable ldrawable, Drawable rdrawable) {
        final Drawable[] compoundDrawables = getCompoundDrawables();

        if (isRtl()) {
            setCompoundDrawablesWithIntrinsicBounds(rdrawable, compoundDrawables[1], ldrawable, compoundDrawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(ldrawable, compoundDrawables[1], rdrawable, compoundDrawables[3]);
        }
    }
    
}
