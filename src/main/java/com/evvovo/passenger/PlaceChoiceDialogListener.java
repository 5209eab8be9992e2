/*
 * Handles the place choice dialog result on the dropoff screen. Only an OK result acts: the
 * clicked view's id picks Madinah for imgPlaceMadina and Mecca for any other view, and sets the
 * matching booking flag. It then sends a LocationData with that city's string as name and address,
 * at the city's coordinates, to proceedWithDropoff.
 */
package com.evvovo.passenger;

import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.booking.DialogResult;
import com.evvovo.passenger.booking.DialogResultCallback;

class PlaceChoiceDialogListener implements DialogResultCallback {
    final DropoffActivity activity;
    final View view;

    PlaceChoiceDialogListener(DropoffActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult(DialogResult resultType) {
        // Any other result leaves the booking unchanged and does not proceed.
        if (resultType == DialogResult.OK) {

            String locationName;
            LatLng latLng;
            if (view.getId() == R.id.imgPlaceMadina) {
                latLng = CityCoordinates.getMadinahLocation();
                locationName = activity.getString(R.string.madina);
                activity.bookingData.setToMadinah(true);
            } else {
                latLng = CityCoordinates.getMakkahLocation();
                locationName = activity.getString(R.string.mecca);
                activity.bookingData.setToMecca(true);
            }

            LocationData loc = new LocationData();
            loc.withName(locationName);
            loc.withAddress(locationName);
            loc.withLatLng(latLng);
            activity.proceedWithDropoff(loc);
        }
    }
}
