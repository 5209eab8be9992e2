/*
 * Relative layout measured as a square: onMeasure passes the width spec as the height spec too, so
 * the height resolves from the same constraints as the width and any height given in the layout is
 * ignored.
 */
package com.belbelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //do like this will put the height ~= width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    
}
