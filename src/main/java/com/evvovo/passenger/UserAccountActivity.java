/*
 * Shows the signed-in passenger's profile with a use-points checkbox and offers sign-out. onCreate
 * first draws the profile cached by App's helper, then fetches fresh data through PassengerApi.
 * Both the fetch reply and an update reply end in onPassenger, which caches and redraws on success
 * or restores the checkbox on failure. usePointsInitial holds the flag last shown, so a failed
 * toggle can be undone.
 */
package com.evvovo.passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.dalvovex.limopsdk.passenger.PassengerCallback;
import com.dalvovex.limopsdk.passenger.UpdatePassengerListener;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.services.BookingTrackingService;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener, PassengerCallback, UpdatePassengerListener
{
	PassengerApi accountService;
	
	CheckBox usePointsCheck;
	
	/**
	 * Flag from the profile last shown, used as the undo target when an update fails.
	 */
	boolean usePointsInitial = false;
	
	@Override
	protected void setupActionBar (ViewGroup panel)
	{
		LayoutInflater.from(this).inflate(R.layout.ab_user_account, panel, true);
	}
	
	/**
	 * Fills the profile views; a null profile leaves them as they are. It also resets
	 * usePointsInitial, so each profile shown becomes the new baseline for undoing a toggle.
	 */
	private void showAccount(UserProfile account)
	{
		if (account != null)
		{
			((TextView)findViewById(R.id.tvPoints)).setText(getString(R.string.fmt_user_points, account.getCredits()));
			
			TextView tvName = (TextView) findViewById(R.id.tvName);
			TextView tvEmail = (TextView) findViewById(R.id.tvEmail);
			TextView tvMobile = (TextView) findViewById(R.id.tvMobile);
			
			tvName.setText(account.getFullName());
			tvEmail.setText(account.getEmail());
			tvEmail.setSelected(true);
			tvMobile.setText(account.getMobile());
			
			usePointsCheck.setChecked(account.isUseCredits());
			usePointsInitial = account.isUseCredits();
			
			usePointsCheck.setText(getString(R.string.use_points_first));
		}
	}
	
	@Override
	public void finish ()
	{
		super.finish();
		// Set right after finish, so the slide and fade replace the default exit transition.
		overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out);
	}
	
	@Override
	public void onClick (View btn)
	{
		switch (btn.getId())
		{
			case R.id.imgBack:
				finish();
				break;
			
			case R.id.btnSignOut:
				// Sign-out stops booking tracking, drops the cached passenger, logs out of the
				// SDK, and then closes the screen.
				BookingTrackingService.stopTracking();
				
				App.getAppHelper().clearPassenger();
				
				LimoTaxiSdk.logout();
				
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_account);
		
		accountService = PassengerApi.create(this);
		
		findViewById(R.id.btnSignOut).setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
		
		usePointsCheck = (CheckBox) findViewById(R.id.chkUsePoints);
		// The layout's default state; showAccount replaces it with the account's stored flag.
		usePointsInitial = usePointsCheck.isChecked();
		usePointsCheck.setOnClickListener(new UserAccountCheckListener(this));
		
		UserProfile savedAccount = App.getAppHelper().getUser();
		
		// With no cached user there is nothing to show, so the screen closes at once and no fetch
		// is made.
		if (savedAccount == null)
		{
			finish();
		}
		else
		{			
			showAccount(savedAccount);
			// The busy indicator stays up until onPassenger receives the reply.
			showBusy();
			accountService.getPassengerInfo(this);
		}
	}
	
	@Override
	public void onUpdated (UserProfile user, ApiResponse<UserProfile> response)
	{
		// Update replies are handled exactly like fetch replies.
		onPassenger(user, response);
	}
	
	@Override
	public void onPassenger (UserProfile user, ApiResponse<UserProfile> response)
	{
		hideBusy();
		
		// On failure the checkbox goes back to the account's flag last shown, undoing the toggle
		// the failed request was for.
		if (!response.isSuccess())
		{
			usePointsCheck.setChecked(usePointsInitial);
			showErrorMessage(response.getErrorMessage());
		}
		else
		{
			// The fresh profile replaces the cached one before the redraw, and the checkbox is
			// made visible.
			App.getAppHelper().setUser(user);
			showAccount(user);
			usePointsCheck.setVisibility(View.VISIBLE);
		}
	}
}
