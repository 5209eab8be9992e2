package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

/**
 * Handles the unverified-account dialog: the first button opens verification with the stored
 * strings, the second closes the dialog.
 */
class LoginDialogListener implements DialogButtonListener {
    final LoginActivity activity;
    final String first;
    final String second;
    final GenericDialog callback;

    LoginDialogListener(LoginActivity activity, String first, String second, GenericDialog callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        if (button == DialogButton.Button1) {
            activity.showVerificationDialog(first, second);
        } else if (button == DialogButton.Button2) {
            callback.dismiss();
        }
    }
}
