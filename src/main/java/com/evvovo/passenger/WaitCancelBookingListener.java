/*
 * Cancels the waiting booking when the cancel dialog returns Ok.
 */
package com.evvovo.passenger;

import android.view.View;

import com.evvovo.passenger.dialogs.CancelBookingListener;
import com.evvovo.passenger.dialogs.CancelChoice;

class WaitCancelBookingListener implements CancelBookingListener {

    final WaitActivityWithService activity;

    WaitCancelBookingListener(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void onBookingCancelled(CancelChoice choice, String reason) {
        // Other choices do nothing; on Ok the cancel frame is hidden before the cancel call is
        // made with the current booking's id.
        if (choice == CancelChoice.Ok) {
            activity.cancelFrame.setVisibility(View.GONE);
            activity.cancelBooking(activity.booking.getId(), null);
        }
    }

}
