/*
 * Button handler for a registration dialog that holds a mobile number and a password.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class RegisterCredentialsDialogCallback implements DialogButtonListener {

    final RegisterActivity activity;
    final String mobile;
    final String password;
    final GenericDialog dialog;

    RegisterCredentialsDialogCallback(RegisterActivity activity, String mobile, String password,
            GenericDialog dialog) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Button1 opens the verification dialog with the stored mobile and password and leaves
        // this dialog open; Button2 only dismisses it; other buttons are ignored.
        if (button == DialogButton.Button1) {
            activity.showVerificationDialog(mobile, password);
        } else if (button == DialogButton.Button2) {
            dialog.dismiss();
        }
    }

}
