/*
 * Runs the passenger sign-up form and takes the account through registration, login and profile
 * loading. collectForm validates the fields and builds the profile, submitRegistration sends it
 * with the country code saved by collectForm, and onRegistered either logs in with the same mobile
 * and password or picks a dialog from the status code. This activity is the callback at each step:
 * onTokens asks for the passenger's profile, and onPassenger stores it and opens the home screen.
 * The birth date comes from a date picker and is kept across recreation, and dialogs are shown
 * under fixed tags, each replacing any earlier copy.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.TokenListener;
import com.dalvovex.limopsdk.passenger.LoginService;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.dalvovex.limopsdk.passenger.PassengerCallback;
import com.dalvovex.limopsdk.passenger.RegisterListener;
import com.belbelia.dialog2.DateTimeDialog;
import com.belbelia.dialog2.DateTimeDialogListener;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.PhoneFragment;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.dialogs.VerificationCodeDialog;
import com.evvovo.passenger.dialogs.VerificationListener;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.views.LocalizedBackground;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RegisterActivity extends BaseActivity implements 
			View.OnClickListener, PassengerCallback, RegisterListener, 
			TokenListener, DateTimeDialogListener {
		
	/** Parsing/formatting date/time */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * With the time cleared by onDateSelected, a birth date of 17 May 1990 is sent through
	 * dateTimeFormat as 1990-05-17 00:00:00 and shown through dateFormat as 1990-05-17.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd", Locale.US);
	
	/** API for registering accounts */
	private PassengerApi registrationService;
	
	/** Login API */
	private LoginService verificationService;
	
	/** Selected birth date */
	Date birthDate;
	
	/** Phone number entry */
	PhoneFragment phoneFragment;
	
	/** Form fields */
	CheckBox tosCheckBox; 
	Spinner genderSpinner;
	TextView birthdateView;
	/**
	 * Mobile number without its country code, from the last collectForm call; the restore offer in
	 * onRegistered reads it.
	 */
	String phone;
	
	/** Screen background */
	LocalizedBackground background;
	
	/** Used country code */
	String countryCode = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		background = (LocalizedBackground) findViewById(R.id.localizedBg);
		
		// config services
		registrationService = PassengerApi.create(this);
		verificationService = LoginService.create(this);
		
		if (savedInstanceState == null) {
			// init state
			phoneFragment = new PhoneFragment();
			
			// The transaction runs at once so phoneFragment is attached before the form is used.
			getSupportFragmentManager().beginTransaction().add(R.id.frmPhoneContainer, phoneFragment, "phone_fragment").commit();
			getSupportFragmentManager().executePendingTransactions();	
		} else {
			// restore state
			phoneFragment = (PhoneFragment) getSupportFragmentManager().findFragmentByTag("phone_fragment");	
			
			// The dialog's listener is a plain field, so a dialog rebuilt by the fragment manager
			// after recreation has none until it is set again here.
			VerificationCodeDialog dialog = (VerificationCodeDialog) getSupportFragmentManager().findFragmentByTag("dlg_verification");
			if (dialog != null) {
				dialog.listener = dialogCallback;
			}
			
			if (savedInstanceState.containsKey("birth_date")) {
				// Read back as the milliseconds written by onSaveInstanceState.
				birthDate = new Date(savedInstanceState.getLong("birth_date"));
			}
		}
		
		tosCheckBox  = (CheckBox) findViewById(R.id.chkTOS);
		genderSpinner = (Spinner) findViewById(R.id.spnGender);
		birthdateView = (TextView) findViewById(R.id.tvBirthdate);
		
		// One listener serves register, cancel, the terms link and the birth date field.
		this.setClickListeners(clickListener, R.id.vRegister, R.id.vCancel, R.id.tvTOS, R.id.tvBirthdate);
		findViewById(R.id.et_password1).setOnFocusChangeListener(focusListener);
		findViewById(R.id.et_password2).setOnFocusChangeListener(focusListener);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The localized background is resumed and stopped together with the activity.
		background.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		background.stop();
	}
	
	/** Password fields focus handling */
	private View.OnFocusChangeListener focusListener = new EditTextFocusListener(this);
	
	/** Currently shown account verification dialog callback */
	VerificationListener dialogCallback = new RegisterVerificationListener(this);
	
	/** Navigation/submit button click handler */
	protected View.OnClickListener clickListener = new RegisterClickListener(this);
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// save date
		if (birthDate != null) {
			// The birth date is a plain field, so it is saved as milliseconds; no key means
			// nothing was picked yet.
			outState.putLong("birth_date", birthDate.getTime());
		}
		// delegate
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Collect data from input fields.
	 */
	final UserProfile collectForm() {
		
		// read values
		String first = this.getFieldText(R.id.et_first_name).trim();
		// Names and email are trimmed but passwords are read as typed, so spaces count toward
		// their length and must match.
		String last = this.getFieldText(R.id.et_last_name).trim();
		String email = this.getFieldText(R.id.et_email).trim();
		// phone is kept in a field because the restore case in onRegistered needs it later.
		phone = this.phoneFragment.getMobileNumber();		
		String cc = this.phoneFragment.getCountryCode();
		String password = this.getFieldText(R.id.et_password1);
		String passwordConfirmation = this.getFieldText(R.id.et_password2);
		
		// save this value, used for registration
		countryCode = cc;
		
		// check first/last name
		final int errorRes = (first.length() < 2 || first.length() > 50) ? R.string.register_form_dialog_error_first_name
				: (last.length() < 2 || last.length() > 50) ? R.string.register_form_dialog_error_last_name
				// check birthdate
				: (this.birthDate == null || birthDate.after(new Date())) ? R.string.register_form_dialog_error_birthdate
				// check email
				: !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? R.string.register_form_dialog_error_email
				// check phone
				: (phone.length() < 2 || phone.length() > 20) ? R.string.register_form_dialog_error_phone
				// check password
				: (password.length() < 4 || password.length() > 32) ? R.string.register_form_dialog_error_password
				: !password.equals(passwordConfirmation) ? R.string.register_form_dialog_error_password_verification
				// check privacy policy
				: !tosCheckBox.isChecked() ? R.string.register_form_dialog_error_tos : 0;
			
		// errorRes comes from a chain where the first failing check wins, in this order: first
		// name 2 to 50 characters, last name 2 to 50, a birth date set and not in the future,
		// email pattern, phone 2 to 20, password 4 to 32, matching confirmation, terms box ticked;
		// zero means all passed. For example, a one-letter first name reports only the first-name
		// error even if every other field is also wrong.
		if (errorRes == 0) {
			// if all's ok, return form data
			UserProfile account = new UserProfile();
			account.setFirstName(first);
			account.setLastName(last);
			account.setEmail(email);
			// Country code and number are joined with nothing between, e.g. "44" and "7700900123"
			// give "447700900123"; showConfirmNumber adds the leading plus.
			account.setMobile(cc + phone);
			account.setPassword(password);			
			// Gender is "male" only when the selected item equals the localized male label; any
			// other choice is sent as "female".
			account.setGender(getString(R.string.male).equals(genderSpinner.getSelectedItem()) ? "male" : "female");
			account.setBirthDate(dateTimeFormat.format(birthDate));
			return account;
		} else {
			final String msg = String.format(getString(errorRes));
			// On failure the error shows in a dialog and null is returned, so callers must check
			// for null before submitting.
			this.showDialog(1, this.getString(R.string.dialog_error_title), msg);
			return null;
		}
		
	}
	
	/**
	 * Close current screen and show home screen.
	 */
	private void goHome() {
		// Home opens and the form finishes, so back does not return to the form.
		HomeActivity.start(this);
		finish();
	}

	
	public static void start(Context context) {
		
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
		
	}
	
	@Override
	public void onClick(View v) {}
	
	/**
	 * Helper that returns the text of a form field.
	 */
	protected String getFieldText(int fieldId) {
		EditText field = (EditText) findViewById(fieldId);
		// A missing field reads as an empty string, which then fails validation.
		return field != null ? field.getText().toString() : "";
	}
	
	/**
	 * Submit registration form.
	 */
	public void submitRegistration(UserProfile account) {
		this.showBusy();
		// The busy indicator stays up until onRegistered reports an error, onTokens fails or
		// onPassenger runs.
		this.registrationService.registerPassenger(account, countryCode, this);
	}
	
	/**
	 * Show an error dialog with the given message. 
	 */
	public void showError(String message) {
		// show dialog per api message
		if (!this.isPaused()) {
			// Skipped while paused, since committing a fragment transaction after state is saved
			// throws; the message is then not shown at all.
			GenericDialog dialog = GenericDialog.newInstance("", message, this.getString(R.string.dialog_button_ok));
			FragmentTransaction ft= this.getSupportFragmentManager().beginTransaction();
			Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dlg_reg_error");
			// Removing an earlier dialog with the same tag in the same transaction keeps at most
			// one on screen.
			if (prev != null) ft.remove(prev);
			dialog.show(ft, "dlg_reg_error");
			// Running the transaction at once makes the dialog findable by its tag right away.
			this.getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Show restore account dialog. 
	 */
	public void showRestoreDialog(final String countryCode, final String mobile, String message) {
		// show dialog per api message
		if (!this.isPaused()) {
			GenericDialog dialog = GenericDialog.newInstance("", message, this.getString(R.string.restore), this.getString(R.string.button_cancel), 0);
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dlg_restore");
			if (prev != null) ft.remove(prev);
			// The callback gets the country code and mobile kept from the form, not values from
			// the server reply.
			dialog.listener = new ResetTokenDialogCallback(RegisterActivity.this, countryCode, mobile, dialog);
			dialog.show(ft, "dlg_restore");
			this.getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Show the verification code dialog.
	 */
	public void showVerificationDialog(String mobile, String password) {
		// This dialog is not gated on isPaused. An IllegalStateException from the fragment manager
		// is passed to Crashlytics.logException and the screen closes.
		try {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			Fragment prev = fm.findFragmentByTag("dlg_verification");
			if (prev != null) ft.remove(prev); 
			
			VerificationCodeDialog dialog = VerificationCodeDialog.newInstance(mobile, password);
			// Same callback as the one reattached in onCreate after recreation.
			dialog.listener = dialogCallback;
			dialog.show(ft, "dlg_verification");
			
			fm.executePendingTransactions();
		} catch (IllegalStateException ex) {
			com.crashlytics.android.Crashlytics.logException(ex);
			this.finish();
		}
	}
	
	/**
	 * Show a dialog to confirm phone number.
	 */
	public void showConfirmNumber(final UserProfile account) {
		if (!this.isPaused()) {
			// The stored mobile has no plus, so one is added for display.
			String mobile = "+" + account.getMobile();
			GenericDialog dialog = GenericDialog.newInstance(
					this.getString(R.string.title_confirm_num), 
					this.getString(R.string.sms_will_be_sent_fmt, mobile),
					this.getString(R.string.modify_num), this.getString(R.string.dialog_button_ok), 0);
			
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dlg_num");
			if (prev != null) ft.remove(prev);
			// The callback holds the profile and the dialog so its button handler can act on this
			// submission.
			dialog.listener = new RegisterAccountDialogCallback(RegisterActivity.this, account, dialog);
			dialog.show(ft, "dlg_num");
			this.getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Show a dialog offering to activate a not verified account.
	 */
	public void showNotVerifiedDialog(final String mobile, final String password, String message) {
		// show dialog per api message
		if (!this.isPaused()) {
			GenericDialog dialog = GenericDialog.newInstance(this.getString(R.string.title_inactive), message, this.getString(R.string.activate), this.getString(R.string.button_cancel), 0);
			FragmentTransaction ft= this.getSupportFragmentManager().beginTransaction();
			Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dlg_not_verified");
			if (prev != null) ft.remove(prev);
			// The callback holds the mobile and password that the server rejected as not verified.
			dialog.listener = new RegisterCredentialsDialogCallback(this, mobile, password, dialog);
			dialog.show(ft, "dlg_not_verified");
			this.getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Close the form.
	 */
	public void closeScreen() {
		finish();
	}
	
	/** 
	 * Date/time picker listener. */
	@Override
	public boolean onDateSelected(DateTimeDialog dialog, Date date) {
		
		// Only dates strictly before now are accepted; a future pick leaves birthDate and the
		// label unchanged.
		boolean valid = date.before(new Date());
		if (valid) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTime());
			// clear the time of day
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			// E.g. 17 May 1990 14:35 becomes 17 May 1990 00:00 in local time.
			birthDate = calendar.getTime();
			birthdateView.setText(dateFormat.format(birthDate));
		}
		
		// close
		if (valid) {
			// An invalid pick keeps the picker open so the user can choose again.
			dialog.dismiss();
		}
		
		return false;
		
	}
	
	@Override
	public void onDateTimeSelected(DateTimeDialog dialog, Date date) {}
	
	@Override
	public void onDialogCancelled(DateTimeDialog dialog) {}
	
	@Override
	public void onPassenger(UserProfile account, ApiResponse<UserProfile> response) {
		
		// hide dialog
		this.hideBusy();
		
		// show error message if request failed
		if (!response.isSuccess()) {
			// A failure clears any stored passenger before the error shows.
			App.getAppHelper().clearPassenger();
			showErrorMessage(response.getErrorMessage());
		} else {
			// The profile is stored as the current user before home opens.
			App.getAppHelper().setUser(account);
			// go to main screen
			this.goHome();
		}
	}
	
	@Override
	public void onTokens(String accessToken, String refreshToken, long expiresAt, ApiResponse response) {
		
		// On failure the chain ends here, so the busy indicator is hidden; on success it stays up
		// through the profile request.
		if (!response.checkSuccess(true)) {
			this.hideBusy();
			this.showErrorMessage(response.getErrorMessage());
		} else {
			// fetch passenger data
			registrationService.getPassengerInfo(this);
		}
		
	}
	
	@Override
	public void onRegistered(final UserProfile account, ApiResponse<UserProfile> response) {
		
		// The busy indicator stays up while logging in with the mobile and password just
		// registered.
		if (response.checkSuccess(true)) {
			// log in with the new account
			this.verificationService.login(account.getMobile(), account.getPassword(), this);
		
		} else {
			
			this.hideBusy();
			final int errorCode = response.getStatusCode();
			
			// The status code picks the follow-up: 401 offers to activate an unverified account,
			// 302 offers restore, 202 shows a plain error dialog, 402 asks for the verification
			// code, and any other code gets a generic error message.
			switch (errorCode) {
			// credentials matching a non verified account
			case 401:
				this.showNotVerifiedDialog(account.getMobile(), account.getPassword(), response.getErrorMessage());
				break;
			// offer account restoration
			case 302:
				// Uses countryCode and phone from the last collectForm call rather than the
				// account's joined mobile.
				this.showRestoreDialog(this.countryCode, this.phone, response.getErrorMessage());
				break;
			// show error dialog
			case 202:
				this.showError(response.getErrorMessage());
				break;
			// enter verification code
			case 402:
				this.showVerificationDialog(account.getMobile(), account.getPassword());
				break;
			default:
				this.showErrorMessage(response.getErrorMessage());
			}
		}
	}

}
