/*
 * Image view that tints its image while it is pressed or selected. The tint colour comes from the
 * hi_tintColor layout attribute and defaults to 0x31000000. It is turned into a SRC_ATOP colour
 * filter once, at construction, and drawableStateChanged then sets or clears that filter on each
 * state change.
 */
package com.belbelia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belbelia.Styleable;

public class HoverImageView extends ImageView {

	private ColorFilter hoverColorFilter; 

    public HoverImageView(Context context) {
        super(context);
        readAttributes(null);
    }
    
    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
    
    private void readAttributes(final AttributeSet attrs) {
    	
        int color = 0x31000000;
        
        if (attrs != null) {
	        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.HoverImageView,
	                0, 0);
	
	        // Only attributes actually set in the layout are visited, so color keeps its default
	        // unless hi_tintColor is present.
	        final int N = typedArray.getIndexCount();
	        for (int i = 0; i < N; ++i) {
	            int attr = typedArray.getIndex(i);
	            if (attr == Styleable.HoverImageView_hi_tintColor) {
	                color = typedArray.getColor(attr, color);
	            }
	        }
	        typedArray.recycle();
        }
        
        // SRC_ATOP paints the colour only over the image's non-transparent pixels, so the tint
        // keeps the image's shape.
        hoverColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP); 
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        
		if ((isPressed() || isSelected())) {
			setColorFilter(hoverColorFilter);
		} else {
			clearColorFilter();
		}
    }
}
