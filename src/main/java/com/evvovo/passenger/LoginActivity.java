/*
 * Signs a passenger in with a mobile number and password, typed into the form or passed as extras
 * by start. attemptLogin checks typed input, shows the busy state and gives the credentials to the
 * login service. The token callback then asks the passenger API for the profile, and the passenger
 * callback stores the user, applies the profile's language and leaves the screen. Status 401 or
 * 402 on the profile response opens a not-verified dialog that is handed the same credentials. The
 * mobile, password and hasCredentials fields are shared by the attempt and the later callbacks, so
 * they are set before login is called.
 */
package com.evvovo.passenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.TokenListener;
import com.dalvovex.limopsdk.passenger.LoginService;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.dalvovex.limopsdk.passenger.PassengerCallback;
import com.belbelia.util.PasswordValidator;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.PhoneFragment;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.LayoutMode;
import com.evvovo.passenger.views.LocalizedBackground;
import com.crashlytics.android.Crashlytics;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements PassengerCallback, TokenListener {
    /**
     * Kept in fields because onPassenger needs them for the not-verified dialog after the
     * asynchronous login has returned.
     */
    String mobile;
    String password;
    /**
     * True only after prefill. It makes attemptLogin skip reading and checking the form, and makes
     * goHome open HomeActivity instead of returning a result.
     */
    boolean hasCredentials = false;
    PhoneFragment phoneFragment;
    /**
     * One listener is shared by the four clickable views that onCreate registers.
     */
    protected View.OnClickListener clickListener = new LoginClickListener(this);
    /**
     * onCreate reattaches this to a restored verification dialog, because a field set directly on
     * a fragment is not restored when the system recreates it.
     */
    VerificationListener verificationListener = new LoginVerificationListener(this);
    private PassengerApi sessionManager;
    private LoginService loginService;
    LocalizedBackground background;


    /**
     * For callers that expect a result; after a form login, goHome answers with RESULT_OK.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Opens login in a new task and clears the existing back stack; onCreate reads both extras and
     * logs in at once, with no typing.
     */
    public static void start(Context context, String mobile, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", password);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    /**
     * Called from onCreate only when both extras are present; setting hasCredentials first lets
     * attemptLogin skip the form fields.
     */
    final void prefill(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
        this.hasCredentials = true;
        attemptLogin();
    }


    /**
     * With typed input, mobile is the country code and the number joined with no separator. The
     * checks stop at the first failure, so with both inputs invalid only the password message is
     * shown.
     */
    final void attemptLogin() {

        EditText txtPassword = (EditText) findViewById(R.id.txtPassword);

        // Holds a string resource id; 0 means every check passed.
        int error = 0;
        if (!hasCredentials) {
            this.password = txtPassword.getText().toString();
            this.mobile = phoneFragment.getCountryCode() + phoneFragment.getMobileNumber();
            // A password shorter than 4 characters fails here, and the mobile check after it is
            // then skipped.
            if (!PasswordValidator.isLengthAtLeast(password, 4)) {
                error = R.string.err_enter_valid_password;
            }
            // The number after the country code follows the register form's mobile rule.
            if (error == 0 && !Utils.isValidMobile(phoneFragment.getMobileNumber())) {
                error = R.string.err_enter_valid_mobile_number;
            }
        }

        if (error == 0) {
            // The busy state is cleared in onTokens on failure, or in onPassenger after the
            // profile request.
            showBusy();
            // This activity is passed as the TokenListener, so the result arrives in onTokens.
            loginService.login(mobile, password, this);
        }
        else {
            showDialog(1, getString(R.string.title_sorry), getString(error));
        }
    }


    @Override
    protected void setupActionBar(ViewGroup parent) {
        LayoutInflater.from(this)
                .inflate(R.layout.ab_login, parent, true);
    }


    //region PassengerCallback and TokenListener Implementation

    /**
     * Stops the activity progress and attempts to redirect to the next appropriate screen.
     *
     * @param profile  The user profile.
     * @param response The response object.
     */
    @Override
    public void onPassenger(UserProfile profile, ApiResponse<UserProfile> response) {
        // Hidden before branching, so both success and failure leave the busy state.
        hideBusy();

        if (!response.isSuccess()) {
            int code = response.getStatusCode();
            // Both 401 and 402 are treated as an unverified account; the server's message and the
            // attempt's credentials go to the activation dialog.
            if (code == 401 || code == 402) {
                handleUnverified(mobile, password, response.getErrorMessage());
            }
            else {
                showError(response.getErrorMessage());
            }
        }
        else {
            // The user and the profile's language are set before goHome, so the next screen starts
            // with them in place.
            App.getAppHelper().setUser(profile);
            App.setLanguage(new Locale(profile.getLang()));
            goHome();
        }
    }


    /**
     * Shows an error message.
     *
     * @param error Message describing the error.
     */
    public void showError(String error) {
        showErrorMessage(error);
    }


    /**
     * Invoked to begin the verification process of the user.
     *
     * @param mobile   The mobile number.
     * @param password The chosen password.
     */
    public void showVerificationDialog(String mobile, String password) {
        // Committing a dialog after the activity has saved its state throws IllegalStateException;
        // that case is logged and the activity closes instead.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // An earlier dialog with the same tag is removed in the same transaction, so only one
            // verification dialog is shown.
            Fragment prev = fm.findFragmentByTag("dlg_verification");
            if (prev != null) {
                ft.remove(prev);
            }

            VerificationCodeDialog frg = VerificationCodeDialog.newInstance(mobile, password);
            frg.listener = verificationListener;
            frg.show(ft, "dlg_verification");
            fm.executePendingTransactions();
        }
        catch (IllegalStateException ex) {
            Crashlytics.logException(ex);
            finish();
        }
    }


    @Override
    public void onTokens(String accessToken, String refreshToken, long expiresAt, ApiResponse response) {
        // A failed login response hides the busy state here. On success the busy state is kept
        // while passenger info is fetched, and the passenger callback clears it later.
        if (!response.checkSuccess(true)) {
            hideBusy();
            showErrorMessage(response.getErrorMessage());
        }
        else {
            // This activity is the PassengerCallback, so onPassenger finishes the flow.
            sessionManager.getPassengerInfo(this);
        }
    }


    /**
     * Shows the dialog for an account that is not verified.
     *
     * @param mobile   The mobile number.
     * @param password The chosen password.
     * @param message  Details message.
     */
    public void handleUnverified(String mobile, String password, String message) {
        showNotVerifiedDialog(mobile, password, message);
    }


    /**
     * Shows a dialog to indicate that the user account is not active.
     *
     * @param mobile   Mobile number of the user.
     * @param password Password of the user.
     * @param message  Detailed information message.
     */
    public void showNotVerifiedDialog(String mobile, String password, String message) {
        // While paused no dialog is shown, so an unverified response that arrives then shows
        // nothing.
        if (!isPaused()) {
            GenericDialog dialog = GenericDialog.newInstance(getString(R.string.title_inactive), message, getString(R.string.activate), getString(R.string.button_cancel), 0);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dlg_not_verified");
            if (prev != null) {
                ft.remove(prev);
            }

            // The listener is given the credentials and the dialog it belongs to.
            dialog.listener = new LoginDialogListener(this, mobile, password, dialog);
            dialog.show(ft, "dlg_not_verified");
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    //endregion


    public void goHome() {
        // A prefilled login started a cleared task with no caller waiting for a result, so it
        // opens HomeActivity. A form login returns RESULT_OK to the screen that launched it.
        if (hasCredentials) {
            HomeActivity.start(this);
            finish();
        }
        else {
            setResult(RESULT_OK);
            finish();
        }
    }


    public void close() {
        finish();
    }



    //region Activity Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutMode(LayoutMode.overlay);
        setContentView(R.layout.activity_login);

        background = (LocalizedBackground) findViewById(R.id.localizedBg);

        // loginService is used for the login call and sessionManager for the profile fetch after
        // tokens arrive.
        sessionManager = PassengerApi.create(this);
        loginService = LoginService.create(this);


        // On first creation the phone fragment is added and committed at once, so it is attached
        // before the rest of onCreate runs.
        if (savedInstanceState == null) {
            phoneFragment = new PhoneFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmPhoneContainer, phoneFragment, "phone_fragment")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        else {
            // After recreation the fragment manager restores the fragments itself, so they are
            // found by tag instead of being added twice.
            phoneFragment = (PhoneFragment) getSupportFragmentManager().findFragmentByTag("phone_fragment");
            VerificationCodeDialog frg = (VerificationCodeDialog) getSupportFragmentManager().findFragmentByTag("dlg_verification");
            if (frg != null) {
                frg.listener = verificationListener;
            }
        }

        findViewById(R.id.imgLogin).setOnClickListener(clickListener);
        findViewById(R.id.tv_forgot_password).setOnClickListener(clickListener);
        findViewById(R.id.tv_verify_account).setOnClickListener(clickListener);
        findViewById(R.id.tv_register).setOnClickListener(clickListener);

        EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPassword.setOnEditorActionListener(new EditorDoneListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String mobile = extras.getString("mobile");
            String password = extras.getString("password");

            // Both extras must be present; a lone mobile or password leaves the form for manual
            // entry.
            if (mobile != null && password != null) {
                prefill(mobile, password);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The background is stopped while paused and resumed in onResume.
        background.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        background.resume();
    }

    //endregion

}
