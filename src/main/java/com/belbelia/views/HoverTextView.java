/*
 * Text view that tints its background, not its text, while pressed. It reads the same hi_tintColor
 * attribute from the HoverImageView styleable, defaults to 0x31000000, and builds one SRC_ATOP
 * filter at construction. Both shorter constructors delegate to the three-argument one, so every
 * construction path reads the attributes.
 */
package com.belbelia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belbelia.Styleable;

public class HoverTextView extends TextView {
    private PorterDuffColorFilter hoverColorFilter;
    
    public HoverTextView(Context context) {
        // A null attrs skips attribute reading, so views built in code use the default tint.
        this(context, null);
    }

    public HoverTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HoverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
    
    private void readAttributes(final AttributeSet attrs) {
    	
        int color = 0x31000000;
        
        if (attrs != null) {
	        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.HoverImageView,
	                0, 0);
	
	        final int N = typedArray.getIndexCount();
	        for (int i = 0; i < N; ++i) {
	            int attr = typedArray.getIndex(i);
	            if (attr == Styleable.HoverImageView_hi_tintColor) {
	                color = typedArray.getColor(attr, color);
	            }
	        }
	        typedArray.recycle();
        }
        
        hoverColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP); 
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
		// A view without a background is never tinted, and unlike HoverImageView only the pressed
		// state counts, not selection.
		if (getBackground() != null) {
			if (isPressed()) {
				getBackground().setColorFilter(hoverColorFilter);
			} else {
				getBackground().clearColorFilter();
			}
		}
    }
    
    
    
}
