/*
 * Button handler for a dialog on the reset-password screen that holds a mobile number and a
 * password.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class ResetPasswordDialogCallback implements DialogButtonListener {

    final ResetPasswordActivity activity;
    final String mobile;
    final String password;
    final GenericDialog dialog;

    ResetPasswordDialogCallback(ResetPasswordActivity activity, String mobile, String password,
            GenericDialog dialog) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Button1 opens the verification dialog with those values and leaves this dialog open;
        // Button2 only dismisses it; other buttons are ignored.
        if (button == DialogButton.Button1) {
            activity.showVerificationDialog(mobile, password);
        } else if (button == DialogButton.Button2) {
            dialog.dismiss();
        }
    }

}
