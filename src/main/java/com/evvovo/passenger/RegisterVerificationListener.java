/*
 * Reacts to the outcome of the verification code dialog during registration.
 */
package com.evvovo.passenger;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.util.Toaster;

class RegisterVerificationListener implements VerificationListener {

    final RegisterActivity activity;

    RegisterVerificationListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerificationCancelled(VerificationCodeDialog dlg) {
        // The dialog may be null, so it is dismissed only when present; the toast then tells the
        // user that verification can be done later.
        if (dlg != null) {
            dlg.dismiss();
        }
        Toaster.showToast(R.string.you_can_verify_later);
        activity.notImplemented();
    }

    @Override
    public void onVerified(String mobile, String password) {
        // On success the verified credentials go to the login screen, and the register screen is
        // finished so that back does not return to it.
        LoginActivity.start(activity, mobile, password);
        activity.finish();
    }

}
