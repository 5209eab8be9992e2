/*
 * Button handler for the confirmation dialog that holds a filled-in registration profile.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.UserProfile;
import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class RegisterAccountDialogCallback implements DialogButtonListener {

    final RegisterActivity activity;
    final UserProfile account;
    final GenericDialog dialog;

    RegisterAccountDialogCallback(RegisterActivity activity, UserProfile account,
            GenericDialog dialog) {
        this.activity = activity;
        this.account = account;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Only Button2 acts: it submits the held profile and then dismisses the dialog; any other
        // button does nothing here.
        if (button == DialogButton.Button2) {
            activity.submitRegistration(account);
            dialog.dismiss();
        }
    }

}
