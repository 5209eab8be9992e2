/*
 * Delayed task posted by SavePlaceFragment. When it runs, it sets the activity window's soft input
 * mode so the keyboard is shown. It does nothing if the fragment has been detached by then.
 */
package com.evvovo.passenger.booking;

import android.view.WindowManager;

class SoftInputRunnable
    implements Runnable
{

    SoftInputRunnable(SavePlaceFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        if(fragment.getActivity() != null)
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    final SavePlaceFragment fragment;
}
