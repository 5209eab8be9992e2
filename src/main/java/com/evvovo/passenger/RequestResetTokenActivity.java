/*
 * Collects a mobile number to start a password reset and handles the code and new password that
 * follow. Callers may prefill country code and number through startWithCode; requestReset sends
 * the number, and onResult shows the server's reply in a one-button dialog. onDialogDismissed
 * opens the dialog for the code and new password, and onResetPassword sends them with
 * resetCallback as the reply handler. proceed is another route that hands the number to
 * ResetPasswordActivity and closes this screen.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.dalvovex.limopsdk.passenger.PasswordResetListener;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.PhoneFragment;
import com.evvovo.passenger.dialogs.OneButtonDialog;
import com.evvovo.passenger.dialogs.ResetPasswordDialog;
import com.evvovo.passenger.dialogs.ResetPasswordListener;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.views.LocalizedBackground;

/**
 * Very similar to RegisterActivity - has country/num entry to request
 * a reset token for an existing account.
 */
public class RequestResetTokenActivity extends BaseActivity
		implements PasswordResetListener, ResetPasswordListener {
	
	/**
	 * Used for the token request; the final reset call builds its own PassengerApi.
	 */
	private PassengerApi resetService;
	
	/** Mobile number the token was requested for, and the new password */
	String phone, password;
	
	PhoneFragment phoneFragment;
	ResetPasswordDialog resetFragment;
	
	LocalizedBackground background;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_mobile_num);
		
		// clickListener is declared further down, but field initializers run during construction,
		// so it is already set here.
		setButtonListeners(R.id.imgConfirm, R.id.imgCancel);
		
		background = (LocalizedBackground) findViewById(R.id.localizedBg);
		
		// configure services
		resetService = PassengerApi.create(this);
		
		// get intent params
		String code = null, num = null;
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// Both values stay null when absent, giving an empty phone entry.
			code = extras.getString("code");
			num = extras.getString("mobile");
		}
		
		// enter mobile phone number, country code pre-selected
		if (savedInstanceState == null) {
			// init state
			phoneFragment = PhoneFragment.newInstance(code, num);
			// The transaction runs at once so phoneFragment is attached before use.
			getSupportFragmentManager().beginTransaction().add(R.id.frmPhoneContainer, phoneFragment, "frgPhone").commit();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			// restore state
			phoneFragment = (PhoneFragment) getSupportFragmentManager().findFragmentByTag("frgPhone");
			// This tag must match the one used in onDialogDismissed, spelling included, or the
			// restored dialog is not found.
			resetFragment = (ResetPasswordDialog) getSupportFragmentManager().findFragmentByTag("RessetPassword");
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		background.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		background.stop();
	}
	
	public static Intent start(Context context) {
		return startWithCode(context, null, null);
	}
	
	public static Intent startWithCode(Context context, String countryCode, String mobileNumber) {
		// A null context starts nothing and returns null.
		if (context == null) return null;
		Intent req = new Intent(context, RequestResetTokenActivity.class);
		// Extras are added only when both values are given; one alone is dropped.
		if (countryCode != null && mobileNumber != null) {
			req.putExtra("code", countryCode);
			req.putExtra("mobile", mobileNumber);
		}
		context.startActivity(req);
		return req;
	}
	
	/** Callback for the password reset response */
	private PasswordResetListener resetCallback = new ResetTokenResponseCallback(this);
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Set click listeners on buttons.
	 */
	private void setButtonListeners(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(clickListener);
		}
	}
	
	/** 
	 * Whether provided mobile number is valid for entry; shows an error dialog otherwise. 
	 */
	boolean isPhoneValid(final String number) {
		
		// isEmpty is true for both null and an empty string; any other number passes, since length
		// is not checked.
		if (TextUtils.isEmpty(number)) {
			this.showMessageDialog("", this.getString(R.string.register_form_dialog_error_phone),
					this.getString(R.string.button_ok), "dlg_", false);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Initiate password reset request
	 */
	protected void requestReset(final String mobile) {
		this.showBusy();
		// The reply arrives in onResult, which hides the busy indicator.
		this.resetService.requestPasswordReset(mobile, this);
	}
	
	/**
	 * Proceed with password entry.
	 */
	final void proceed() {
		
		// An empty number shows an error and leaves the screen open.
		if (TextUtils.isEmpty(phoneFragment.getMobileNumber())) {
			this.showErrorMessage(this.getString(R.string.err_enter_valid_mobile_number));
			return;
		}
		
		ResetPasswordActivity.start(this, 
				phoneFragment.getCountryCode(), phoneFragment.getMobileNumber());
		// This screen closes once the reset screen is launched.
		this.finish();
		
	}
	
	/**
	 * Display a dialog relaying the response from the request password
	 * API call.
	 */
	protected OneButtonDialog showMessageDialog(String title, String message, String buttonText, 
			String tag, boolean closeScreen) {
		
		// Returns null while paused, so callers must allow for no dialog.
		if (this.isPaused()) return null;
		
		OneButtonDialog dialog = OneButtonDialog.newInstance(title, message, buttonText);
		// closeScreen is passed on to the default dismiss callback.
		dialog.dismissListener = new ResetTokenFinishCallback(RequestResetTokenActivity.this, closeScreen);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();			
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) ft.remove(prev);
		// The dialog transaction goes on the back stack, so back pops it.
		ft.addToBackStack(null);
		dialog.show(ft, tag);
		getSupportFragmentManager().executePendingTransactions();
		return dialog;
		
	}
	
	/**
	 * Handle phone entry buttons press.
	 */
	private View.OnClickListener clickListener = new RequestResetTokenClickListener(this);

	@Override
	public void onResetPassword(String code, String password, String confirmPassword) {
		// submit new password for verification
		PassengerApi api = PassengerApi.create(RequestResetTokenActivity.this);
		// show busy wheel
		this.showBusy();
		// reset password
		this.password = password;
		// The new password is kept in the field before the call, and the reply goes to
		// resetCallback rather than to this activity.
		api.resetPassword(code, password, confirmPassword, this.resetCallback);
		
	}

	/**
	 * Once the texted-token message is dismissed, asks for the code and the new password.
	 */
	void onDialogDismissed() {
		// Skipped while paused, since showing a dialog after state is saved can throw.
		if (isPaused()) return;
		resetFragment = new ResetPasswordDialog();
		Bundle args = new Bundle();
		// The mobile is passed under "args.mobile", taken from the phone field.
		args.putString("args.mobile", phone);
		resetFragment.setArguments(args);
		resetFragment.show(getSupportFragmentManager(), "RessetPassword");
	}

	@Override
	public void onResult(String message, ApiResponse response) {
		
		// While paused the reply is dropped, the busy indicator included.
		if (!isPaused()) {
			this.hideBusy();
			if (message != null) {
				// showMessageDialog cannot return null here because pausing was checked above; its
				// default dismiss callback is replaced with RequestResetTokenDismissCallback.
				OneButtonDialog dialog = showMessageDialog("", message, this.getString(R.string.button_ok), "dlg_", false);
				dialog.dismissListener = new RequestResetTokenDismissCallback(RequestResetTokenActivity.this);
			} else {
				// With no message, the response's error text is shown and the default callback
				// stays, with closeScreen false.
				this.showMessageDialog("", response.getErrorMessage(), this.getString(R.string.button_ok), "dlg_", false);
			}
		}
		
	}
	
}
