/*
 * Touch listener that RateDriverDialog attaches across its view tree to hide the keyboard. Any
 * exception from hiding it, such as when the fragment's view or activity is gone, is printed and
 * swallowed.
 */
package com.evvovo.passenger.booking;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener
    implements android.view.View.OnTouchListener
{
    final RateDriverDialog fragment;

    TouchHideKeyboardListener(RateDriverDialog fragment)
    {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        try
        {
            fragment.hideKeyboard(fragment.getActivity());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Returning false leaves the touch unconsumed, so the view still handles its own clicks
        // and rating changes.
        return false;
    }
}
