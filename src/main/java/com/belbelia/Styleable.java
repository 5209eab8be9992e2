/*
 * Re-exports the app R class's styleable attribute arrays and their indexes; each int index
 * selects an entry in the TypedArray read with the array declared above it.
 */
package com.belbelia;

import com.jaaeek.passenger.R;

/**
 * Wrapper class for the attribute sets the library's views read.
 */
public final class Styleable {
    public static final int[] HoverImageView = R.styleable.HoverImageView;
    public static final int HoverImageView_hi_tintColor = R.styleable.HoverImageView_hi_tintColor;
    public static final int[] LocalizedView = R.styleable.LocalizedView;
    public static final int LocalizedView_leftDrawable = R.styleable.LocalizedView_leftDrawable;
    public static final int LocalizedView_rightDrawable = R.styleable.LocalizedView_rightDrawable;
}
