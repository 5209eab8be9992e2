/*
 * Reacts to the verification dialog on the reset-password screen; unlike registration, it does not
 * open the login screen but signs in through the activity itself.
 */
package com.evvovo.passenger;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.util.Toaster;

/**
 * Verification result for the reset-password sign-in; success signs in with the verified mobile and
 * password.
 */
class ResetPasswordVerificationListener implements VerificationListener {

    final ResetPasswordActivity activity;

    ResetPasswordVerificationListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerificationCancelled(VerificationCodeDialog dlg) {
        // A null dialog is tolerated; a cancelled verification shows the verify-later toast before
        // the activity's notImplemented call.
        if (dlg != null) {
            dlg.dismiss();
        }
        Toaster.showToast(R.string.you_can_verify_later);
        activity.notImplemented();
    }

    @Override
    public void onVerified(String mobile, String password) {
        // The credentials come from the dialog's callback and not from fields stored on this
        // listener.
        activity.signIn(mobile, password);
    }

}
