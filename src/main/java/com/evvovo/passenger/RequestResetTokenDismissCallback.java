/*
 * Forwards a dialog dismissal to the reset-token request screen's onDialogDismissed and has no
 * logic of its own.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DismissListener;

class RequestResetTokenDismissCallback implements DismissListener {

    final RequestResetTokenActivity activity;

    RequestResetTokenDismissCallback(RequestResetTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.onDialogDismissed();
    }

}
