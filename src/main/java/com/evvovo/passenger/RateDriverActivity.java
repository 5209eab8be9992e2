/*
 * Hosts the driver rating dialog for the booking passed in the "booking" extra and sends the
 * rating as feedback. The screen closes when the dialog is dismissed or the feedback succeeds; a
 * failed submission shows a toast and allows another try.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.FeedbackCallback;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.RateDriverDialog;
import com.evvovo.passenger.booking.RatingCallback;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.util.Toaster;

import java.util.concurrent.atomic.AtomicBoolean;

public class RateDriverActivity extends BaseActivity 
		implements FeedbackCallback, RatingCallback {
	
	BookingData booking;
	/**
	 * Guards against sending the same feedback twice while a request is in flight.
	 */
	AtomicBoolean submitting = new AtomicBoolean(false);
	private RateDriverDialog ratingDialog;

	@Override
	public boolean usesCustomTitle() {
		return false;
	}
	
	public static void start(Context context, BookingData booking) {
		Intent intent = new Intent(context, RateDriverActivity.class);
		intent.putExtra("booking", booking);
		// The new-task flag lets this start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_driver);
		
		booking = getIntent().getParcelableExtra("booking");
		
		if (savedInstanceState == null) {
			ratingDialog = RateDriverDialog.newInstance(booking);
			ratingDialog.show(getSupportFragmentManager(), "dlg_rate");
		} else {
			// After recreation the fragment manager restores the dialog itself, so it is looked up
			// by tag rather than shown a second time.
			ratingDialog = (RateDriverDialog) getSupportFragmentManager().findFragmentByTag("dlg_rate");
		}
	}
	
	@Override
	public void onDialogDismissed() {
		finish();
	}
	
	@Override
	public void onRatingSubmitted(long bookingId, int rating, String note) {
		// Only the first call while idle sends a request; later submits are ignored until a failed
		// response clears the flag.
		if (submitting.compareAndSet(false, true)) {
			BookingService.create(this).submitFeedback(bookingId, rating, note, this);
		}
	}
	
	@Override
	public void onFeedbackSubmitted(ApiResponse response) {
		if (response.isSuccess()) {
			Toaster.showToast(R.string.toast_thanks);
			finish();
		} else {
			Toaster.showToast(R.string.toast_couldn_t_rate_driver);
			submitting.set(false);
		}
	}
	
}
