/*
 * Button handler used from the register screen, for a dialog whose first button opens the
 * reset-token request screen for a given number.
 */
package com.evvovo.passenger;

import com.evvovo.passenger.dialogs.DialogButton;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;

class ResetTokenDialogCallback implements DialogButtonListener {

    final RegisterActivity activity;
    final String countryCode;
    final String mobileNumber;
    final GenericDialog dialog;

    ResetTokenDialogCallback(RegisterActivity activity, String countryCode, String mobileNumber,
            GenericDialog dialog) {
        this.activity = activity;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Button1 passes the country code and the mobile number separately, so the request screen
        // starts with that number, and the dialog stays open; Button2 only dismisses it.
        if (button == DialogButton.Button1) {
            RequestResetTokenActivity.startWithCode(activity.context, countryCode, mobileNumber);
        } else if (button == DialogButton.Button2) {
            dialog.dismiss();
        }
    }

}
