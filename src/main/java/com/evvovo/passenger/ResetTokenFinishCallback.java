/*
 * When a dialog is dismissed, closes the reset-token request screen only if built with
 * finishOnSuccess true; otherwise the screen stays open.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DismissListener;

class ResetTokenFinishCallback implements DismissListener {

    final RequestResetTokenActivity activity;
    final boolean finishOnSuccess;

    ResetTokenFinishCallback(RequestResetTokenActivity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onDismiss() {
        if (finishOnSuccess) {
            activity.finish();
        }
    }

}
