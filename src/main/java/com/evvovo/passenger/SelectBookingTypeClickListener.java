/*
 * Turns a booking-type choice into the matching booking screen, logging each choice and closing
 * this chooser behind it.
 */
package com.evvovo.passenger;

import android.content.Intent;
import android.view.View;

import com.jaaeek.passenger.R;

class SelectBookingTypeClickListener implements View.OnClickListener {

    final SelectBookingTypeActivity activity;

    SelectBookingTypeClickListener(SelectBookingTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.imgBack:
            activity.finish();
            break;

        // Each choice logs its label first, then starts its screen and finishes this one, so back
        // skips the chooser.
        case R.id.imgBookGazeel:
            activity.trackButtonPress("Choose Acme Booking");
            intent = new Intent(activity, NewBookingActivity.class);
            activity.startActivity(intent);
            activity.finish();
            break;

        case R.id.imgBookAirport:
            activity.trackButtonPress("Choose Airport Booking");
            intent = new Intent(activity, ChooseAirportBookingType.class);
            activity.startActivity(intent);
            activity.finish();
            break;

        // Opens the same screen as imgBookGazeel; the two are told apart only by the "quick" extra
        // set to true.
        case R.id.imgBookNow:
            activity.trackButtonPress("Choose Quick Booking");
            intent = new Intent(activity, NewBookingActivity.class);
            intent.putExtra("quick", true);
            activity.startActivity(intent);
            activity.finish();
            break;
        }

    }

}
