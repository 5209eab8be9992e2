/*
 * Routes the verification dialog's three controls: cancel tells the listener, verify sends the
 * typed code for confirmation, and resend asks for a new code. The dialog itself receives the
 * service answers.
 */
package com.evvovo.passenger.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaaeek.passenger.R;

class VerificationClickListener implements View.OnClickListener {
    final VerificationCodeDialog dialog;

    VerificationClickListener(final VerificationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String code = ((EditText) dialog.rootView.findViewById(R.id.txtVerificationCode)).getText().toString();

        if (view.getId() == R.id.imgCancel) {
            if (dialog.listener != null)
                dialog.listener.onVerificationCancelled(dialog);
        } else if (view.getId() == R.id.imgVerify) {
            // An empty code does nothing, with no message shown.
            if (!TextUtils.isEmpty(code))
                dialog.verificationService.confirmPassenger(dialog.mobile, code, dialog);
        } else if (view.getId() == R.id.imgResendCode)
            dialog.verificationService.sendConfirmCode(dialog.mobile, dialog);
    }
}
