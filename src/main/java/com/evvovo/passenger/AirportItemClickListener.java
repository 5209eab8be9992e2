/*
 * Row click handler for the airport list: it keeps the activity and the row's location and hands
 * both to AirportsActivity.selectAirport, with false as the third argument.
 */
package com.evvovo.passenger;

import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;

class AirportItemClickListener implements View.OnClickListener {
    final AirportsActivity activity;
    final LocationData location;

    AirportItemClickListener(AirportsActivity activity, LocationData location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        AirportsActivity.selectAirport(activity, location, false);
    }
}
