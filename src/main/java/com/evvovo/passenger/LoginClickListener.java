/*
 * Routes clicks on the login screen by view id: register, login, close, verify account and forgot
 * password. The verify path stores the password and full number in the activity and validates
 * them. It then either calls handleUnverified or shows a single error message.
 */
package com.evvovo.passenger;

import android.view.View;
import android.widget.EditText;

import com.belbelia.util.PasswordValidator;
import com.jaaeek.passenger.R;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                RegisterActivity.start(activity);
                break;
            case R.id.imgLogin:
                activity.trackButtonPress("Login");
                // The keyboard's Go action in EditorDoneListener also ends in attemptLogin,
                // without the button-press tracking.
                activity.attemptLogin();
                break;
            case R.id.imgHome:
                activity.close();
                break;
            case R.id.tv_verify_account:
                activity.password = ((EditText) activity.findViewById(R.id.txtPassword)).getText().toString();
                // mobile is the country code followed by the local number, while the check below
                // looks only at the local number.
                activity.mobile = activity.phoneFragment.getCountryCode() + activity.phoneFragment.getMobileNumber();

                // 0 means no error; any other value is the string resource to show.
                int errorId = 0;

                // The password needs at least 4 characters; the number after the country code is
                // checked next, and only the first failure is shown.
                if (!PasswordValidator.isLengthAtLeast(activity.password, 4)) {
                    errorId = R.string.err_enter_valid_password;
                } else if (!Utils.isValidMobile(activity.phoneFragment.getMobileNumber())) {
                    errorId = R.string.err_enter_valid_mobile_number;
                }

                if (errorId == 0) {
                    activity.handleUnverified(activity.mobile, activity.password, activity.getString(R.string.account_unactive_));
                } else {
                    activity.showErrorMessage(activity.getString(errorId));
                }
                break;
            case R.id.tv_forgot_password:
                RequestResetTokenActivity.start(activity);
                break;
        }
    }
}
