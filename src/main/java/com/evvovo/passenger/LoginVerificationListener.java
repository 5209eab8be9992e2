/*
 * Receives the verification outcome for login. Success prefills the form with the verified number
 * and password. A cancel dismisses the dialog when one is given, shows a verify-later toast and
 * then calls activity.notImplemented.
 */
package com.evvovo.passenger;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.util.Toaster;

class LoginVerificationListener implements VerificationListener {
    final LoginActivity activity;

    LoginVerificationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerified(String mobile, String password) {
        activity.prefill(mobile, password);
    }

    @Override
    public void onVerificationCancelled(VerificationCodeDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toaster.showToast(R.string.you_can_verify_later);
        activity.notImplemented();
    }
}
