/*
 * Lets a passenger sign in with a phone number and a new password after a reset, or ask for a
 * reset code again. onCreate fills a PhoneFragment from the launch extras. Submit validates the
 * input, then signIn starts a login with this activity as the listener. A successful token reply
 * makes authService fetch the profile, which onPassenger stores before switching the app language
 * and opening the home screen; a 401 or 402 reply opens an activation dialog instead. The mobile
 * and password fields carry the last submitted credentials between these callbacks.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.TokenListener;
import com.dalvovex.limopsdk.passenger.LoginService;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.dalvovex.limopsdk.passenger.PassengerCallback;
import com.dalvovex.limopsdk.passenger.PasswordResetListener;
import com.belbelia.util.PasswordValidator;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.PhoneFragment;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.views.LocalizedBackground;

import java.util.Locale;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, PassengerCallback, PasswordResetListener, TokenListener {

	/**
	 * Created in onCreate and used for reset-code requests and for the profile fetch after
	 * sign-in, so it must exist before any click or callback uses it.
	 */
	private PassengerApi authService;
	LocalizedBackground background;
	/**
	 * One instance is handed to every verification dialog, including a dialog that is restored
	 * after recreation in onCreate.
	 */
	VerificationListener verificationListener = new ResetPasswordVerificationListener(this);

	/**
	 * onCreate reads the "extra.code" and "extra.mobile" extras back and passes them to
	 * PhoneFragment.newInstance, so the phone fields start prefilled.
	 */
	public static final void start(Context context, String code, String number) {
		Intent intent = new Intent(context, ResetPasswordActivity.class);
		intent.putExtra("extra.code", code);
		intent.putExtra("extra.mobile", number);
		context.startActivity(intent);
	}

	final void signIn(String mobileNumber, String password) {
		// The busy indicator shown here is hidden by the failure branch of onTokens or by
		// onPassenger; on token success it stays up until the profile arrives.
		LoginService service = LoginService.create(this);
		showBusy();
		service.login(mobileNumber, password, this);
	}

	private void validateAndSubmit() {
		EditText passwordField = (EditText) findViewById(R.id.et_password1);
		// Checks run in order: the number first, then a password of at least 4 characters. The
		// first failure shows a dialog, and nothing is sent.
		if (!Utils.isValidMobile(phoneFragment.getMobileNumber()))
			showDialogRes(1, R.string.title_sorry, R.string.invalid_mobile_num);
		else if (!PasswordValidator.isLengthAtLeast(passwordField.getText().toString(), 4))
			showDialogRes(1, R.string.title_sorry, R.string.register_form_dialog_error_password);
		else {
			// The credentials are kept in fields because onPassenger needs them again to offer
			// activation when the server answers 401 or 402.
			password = passwordField.getText().toString();
			// The number sent is the country code followed by the local number, so "44" and
			// "7700900123" give "447700900123".
			mobile = phoneFragment.getCountryCode() + phoneFragment.getMobileNumber();
			signIn(mobile, password);
		}
	}

	String code;

	@Override
	public void onPassenger(UserProfile user, ApiResponse<UserProfile> response) {
		hideBusy();
		if (response.isSuccess()) {
			App.getAppHelper().setUser(user);
			// The app language follows the language code in the profile; for example "ar" gives
			// new Locale("ar").
			App.setLanguage(new Locale(user.getLang()));
			notImplemented();
		} else if (response.getStatusCode() == 401 || response.getStatusCode() == 402) {
			// Status 401 or 402 is treated as an unverified account, and the stored mobile and
			// password go to the activation dialog.
			handleUnverified(mobile, password, response.getErrorMessage());
		} else {
			showError(response.getErrorMessage());
		}
	}

	protected void resendCode(String mobile) {
		showBusy();
		// The reply arrives in onResult, which clears the busy indicator this method set.
		authService.requestPasswordReset(mobile, this);
	}

	@Override
	public void onResult(String message, ApiResponse response) {
		// While the activity is paused it returns before hideBusy, so no dialog is shown on a
		// screen that is not visible.
		if (isPaused()) {
			return;
		}
		hideBusy();
		// A non-null message means success, and its text becomes the dialog message.
		if (message != null) {
			confirmDialog(getString(R.string.app_name), message, getString(R.string.button_ok), "dlg_");
		} else {
			showErrorMessage(response.getErrorMessage());
		}
	}

	public void showVerificationDialog(String mobile, String password) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Any earlier dialog with this tag is removed in the same transaction, so only one
			// verification dialog exists.
			Fragment prev = fm.findFragmentByTag("dlg_verification");
			if (prev != null) {
				ft.remove(prev);
			}
			VerificationCodeDialog dialog = VerificationCodeDialog.newInstance(mobile, password);
			dialog.listener = verificationListener;
			dialog.show(ft, "dlg_verification");
			// Runs the transaction at once, so the dialog is attached before this method returns.
			fm.executePendingTransactions();
		} catch (IllegalStateException ex) {
			// Showing a dialog after the state is saved throws IllegalStateException. The
			// exception is logged and the screen is closed instead of crashing.
			Crashlytics.logException(ex);
			finish();
		}
	}

	@Override
	public void onTokens(String accessToken, String refreshToken, long expiresAt, ApiResponse response) {
		// On failure nothing else will hide the busy indicator, so it is hidden here. On success
		// the passenger fetch replies to this activity as its callback.
		if (!response.isSuccess()) {
			hideBusy();
			showErrorMessage(response.getErrorMessage());
			return;
		}
		authService.getPassengerInfo(this);
	}

	public void handleUnverified(String mobile, String password, String message) {
		showNotVerifiedDialog(mobile, password, message);
	}

	public void showError(String message) {
		showErrorMessage(message);
	}

	public void showNotVerifiedDialog(String mobile, String password, String message) {
		// Skipped while paused, because a fragment transaction at that point can fail.
		if (isPaused())
			return;
		GenericDialog dialog = GenericDialog.newInstance(getString(R.string.title_inactive), message, getString(R.string.activate), getString(R.string.button_cancel), 0);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dlg_not_verified");
		if (prev != null) {
			ft.remove(prev);
		}
		// The callback gets the same credentials that were rejected, together with the dialog, so
		// its button handler can act on them.
		dialog.listener = new ResetPasswordDialogCallback(this, mobile, password, dialog);
		dialog.show(ft, "dlg_not_verified");
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	public void notImplemented() {
		HomeActivity.startWithFlags(this, true);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			validateAndSubmit();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.imgResendCode:
			// The mobile field is overwritten even for an invalid number, but a reset code is only
			// requested for a valid one; an invalid number has no visible effect.
			mobile = phoneFragment.getCountryCode() + phoneFragment.getMobileNumber();
			if (Utils.isValidMobile(phoneFragment.getMobileNumber())) {
				resendCode(mobile);
			}
			break;
		}
	}

	String mobile;
	String password;
	private PhoneFragment phoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		background = (LocalizedBackground) findViewById(R.id.localizedBg);
		this.authService = PassengerApi.create(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.imgResendCode).setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mobile = extras.getString("extra.mobile");
			code = extras.getString("extra.code");
		}
		// Only a fresh start adds the phone fragment. After recreation the fragment manager
		// restores it and it is found by the "frgPhone" tag, which avoids a second copy.
		if (savedInstanceState == null) {
			phoneFragment = PhoneFragment.newInstance(code, mobile);
			getSupportFragmentManager().beginTransaction().add(R.id.frmPhoneContainer, phoneFragment, "frgPhone").commit();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			phoneFragment = (PhoneFragment) getSupportFragmentManager().findFragmentByTag("frgPhone");
			VerificationCodeDialog dialog = (VerificationCodeDialog) getSupportFragmentManager().findFragmentByTag("dlg_verification");
			if (dialog != null) {
				// The listener is attached again so that a dialog restored by the framework
				// reports to this new instance.
				dialog.listener = verificationListener;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The background animation is stopped while the screen is hidden and restarted in
		// onResume.
		background.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		background.resume();
	}

}
