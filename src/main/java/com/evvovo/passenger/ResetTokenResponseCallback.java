/*
 * Handles the server's reply to a reset-token request.
 */
package com.evvovo.passenger;

import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.PasswordResetListener;
import com.evvovo.passenger.util.Toaster;

class ResetTokenResponseCallback implements PasswordResetListener {

    final RequestResetTokenActivity activity;

    ResetTokenResponseCallback(RequestResetTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String message, ApiResponse response) {
        // While the activity is paused the reply is dropped entirely, and the busy indicator is
        // not hidden either.
        if (!activity.isPaused()) {
            activity.hideBusy();
            // A null or empty message means failure and shows the server's error message.
            if (TextUtils.isEmpty(message)) {
                activity.showErrorMessage(response.getErrorMessage());
            } else {
                // Success dismisses the reset dialog, shows the server's message as a toast, opens
                // login with the activity's phone and password fields, and finishes this screen.
                activity.resetFragment.dismiss();
                Toaster.showToast(message);
                LoginActivity.start(activity, activity.phone, activity.password);
                activity.finish();
            }
        }
    }

}
