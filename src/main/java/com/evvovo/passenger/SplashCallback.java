/*
 * Receives the result of device registration on the splash screen.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.passenger.AuthCallback;
import com.jaaeek.passenger.R;

class SplashCallback implements AuthCallback {

    final SplashActivity activity;

    SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // registered is recorded first; onReady runs here only if readyToContinue is already set,
        // and otherwise nothing more happens.
        activity.registered = true;
        if (activity.readyToContinue) {
            activity.onReady();
        }
    }

    @Override
    public void onFailure() {
        // On failure the device-registration error dialog is shown instead.
        activity.showErrorDialog(R.string.title_sorry, R.string.msg_device_register_error, R.string.dialog_button_ok, true);
    }

}
