/*
 * Handles the buttons of the dialog shown when the wait countdown ends, and reaches the screen
 * through the owning callback.
 */
package com.evvovo.passenger;

import android.view.View;

import com.evvovo.passenger.core.App;
import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class WaitCancelDialogListener implements DialogButtonListener {

    final GenericDialog dialog;
    final WaitCancelCallback owner;

    WaitCancelDialogListener(WaitCancelCallback owner, GenericDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Button1 hides the cancel frame and cancels the booking after the wait.
        if (button == DialogButton.Button1) {
            owner.activity.cancelFrame.setVisibility(View.GONE);
            owner.activity.cancelAfterWait(owner.activity.booking.getId());
        } else if (button == DialogButton.Button2) {
            owner.activity.countDownView.restart();
            dialog.dismiss();
        } else if (button == DialogButton.ImageButton) {
            App.dialSupport(owner.activity);
        }
    }

}
