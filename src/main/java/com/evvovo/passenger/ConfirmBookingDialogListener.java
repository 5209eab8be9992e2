/*
 * Dialog button handler for the booking confirmation screen: only the image button acts, calling
 * App.dialSupport with the activity, and every other button is ignored.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.core.App;
import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;

class ConfirmBookingDialogListener implements DialogButtonListener {
    final ConfirmBookingActivity activity;

    ConfirmBookingDialogListener(ConfirmBookingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        if (button == DialogButton.ImageButton) {
            App.dialSupport(activity);
        }
    }
}
