/*
 * Button handler for a login-screen dialog that carries a number and password. The first button
 * opens the verification dialog with them, the second only dismisses the dialog, and any other
 * button is ignored.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class LoginDialogListener implements DialogButtonListener {
    final LoginActivity activity;
    final String mobile;
    final String password;
    final GenericDialog dialog;

    LoginDialogListener(LoginActivity activity, String mobile, String password, GenericDialog dialog) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        if (button == DialogButton.Button1) {
            activity.showVerificationDialog(mobile, password);
        } else if (button == DialogButton.Button2) {
            dialog.dismiss();
        }
    }
}
