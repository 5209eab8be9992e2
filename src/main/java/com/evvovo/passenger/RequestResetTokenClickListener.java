/*
 * Handles the cancel and confirm icons on the reset-token request screen.
 */
package com.evvovo.passenger;

import android.view.View;

import com.jaaeek.passenger.R;

class RequestResetTokenClickListener implements View.OnClickListener {

    final RequestResetTokenActivity activity;

    RequestResetTokenClickListener(RequestResetTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.imgCancel:
            activity.finish();
            break;

        case R.id.imgConfirm:
            // The full number is the country code followed by the mobile number; it is stored on
            // the activity before validation, and ResetTokenResponseCallback later reads this same
            // field to open the login screen.
            activity.phone = activity.phoneFragment.getCountryCode() + activity.phoneFragment.getMobileNumber();

            // An invalid number sends no request.
            if (activity.isPhoneValid(activity.phone)) {
                activity.requestReset(activity.phone);
            }
            break;
        }

    }

}
