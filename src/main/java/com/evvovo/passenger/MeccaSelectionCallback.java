/*
 * Once a trip direction is picked, it stores the direction in the booking and marks the booking as
 * going to Mecca. It then builds a LocationData with the Mecca string as name and address and the
 * coordinates from CityCoordinates, and passes it to proceedWithDropoff.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.LocationData;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.helpers.TripDirection;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.booking.TripTypeListener;

class MeccaSelectionCallback implements TripTypeListener {
    final DropoffActivity activity;

    MeccaSelectionCallback(DropoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTripTypeSelected(TripDirection dir) {
        activity.bookingData.setTripType(dir);
        LatLng latLng = CityCoordinates.getMakkahLocation();
        String locationName = activity.getString(R.string.mecca);
        activity.bookingData.setToMecca(true);

        LocationData loc = new LocationData();
        loc.withName(locationName);
        loc.withAddress(locationName);
        loc.withLatLng(latLng);

        activity.proceedWithDropoff(loc);
    }
}
