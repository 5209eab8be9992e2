/*
 * Waits for the first layout pass of a view from SearchFooterFragment and reports the view's size,
 * including margins, to the host activity if the activity implements IntPairListener. The listener
 * then removes itself, so the sizes are reported only once.
 */
package com.evvovo.passenger.booking;

import android.view.View;

import com.evvovo.passenger.callbacks.IntPairListener;

class LayoutSizeListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    LayoutSizeListener(SearchFooterFragment fragment, View view)
    {
        owner = fragment;
        this.view = view;
    }

    public void onGlobalLayout()
    {
        if(owner.getActivity() instanceof IntPairListener)
        {
            int compWidth = view.getWidth() ;
            int compHeight = view.getHeight();
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params instanceof android.view.ViewGroup.MarginLayoutParams)
            {
                android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams)view.getLayoutParams();
                // Width includes both side margins, while height includes only the top margin. For
                // example, a 300x100 view with margins left 8, right 8 and top 10 reports 316 and
                // 110.
                compWidth = compWidth + (margins.leftMargin + margins.rightMargin);
                compHeight = compHeight + margins.topMargin;
            }
            ((IntPairListener)owner.getActivity()).onValues(compWidth, compHeight);
        }
        // removeOnGlobalLayoutListener is only available from API 16
        if(android.os.Build.VERSION.SDK_INT < 16)
        {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    final SearchFooterFragment owner;
    final View view;
}
