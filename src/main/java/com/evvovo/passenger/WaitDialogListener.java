/*
 * Closes the waiting screen through finishOk after any dialog button; the image button dials
 * support first, and the screen still finishes.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.core.App;
import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;

class WaitDialogListener implements DialogButtonListener {

    final WaitActivityWithService activity;

    WaitDialogListener(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        if (button == DialogButton.ImageButton) {
            App.dialSupport(activity);
        }
        activity.finishOk();
    }

}
