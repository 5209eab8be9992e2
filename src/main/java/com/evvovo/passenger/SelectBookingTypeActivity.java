/*
 * Offers the booking choices as tappable images on an overlay layout; each tap, including the
 * parent frame and back, goes to one shared click listener.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.LayoutMode;

public class SelectBookingTypeActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, SelectBookingTypeActivity.class));
	}

	@Override
	protected void setupActionBar(ViewGroup parent) {
		getLayoutInflater().inflate(R.layout.ab_back_overlay, parent, true);
	}

	View.OnClickListener bookingClickListener = new SelectBookingTypeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout mode is set before setContentView, presumably so the overlay is used when the
		// content is placed.
		setLayoutMode(LayoutMode.overlay);
		setContentView(R.layout.activity_select_booking_type);
		setClickListeners(bookingClickListener, R.id.imgBookGazeel, R.id.imgBookNow, R.id.imgBookAirport, R.id.frmParent,
				R.id.imgBack);
	}

}
