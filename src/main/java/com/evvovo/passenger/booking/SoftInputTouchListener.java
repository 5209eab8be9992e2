/*
 * Asks for the soft keyboard to be shown whenever the prediction list is touched, by setting the
 * activity window's soft input mode. Any error is swallowed, and returning false lets the list
 * handle the touch as usual.
 */
package com.evvovo.passenger.booking;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class SoftInputTouchListener implements View.OnTouchListener {
    final AddressSearchFragment fragment;

    SoftInputTouchListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (fragment.getActivity() != null)
                fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception ex) {
        }
        return false;
    }
}
