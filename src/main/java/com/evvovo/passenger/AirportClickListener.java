/*
 * Click handler for one airport row: it keeps the screen and that row's LocationData and, on
 * click, passes both to AirportsActivity.selectAirport with true as the third argument.
 */
package com.evvovo.passenger;

import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;

class AirportClickListener implements View.OnClickListener {

    final AirportsActivity activity;
    final LocationData data;

    AirportClickListener(AirportsActivity activity, LocationData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        AirportsActivity.selectAirport(activity, data, true);
    }

}
