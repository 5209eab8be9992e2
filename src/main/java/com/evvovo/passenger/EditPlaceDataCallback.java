/*
 * Copies a resolved address into the place being edited: the display text, latitude and longitude
 * go into activity.location, and the pick button shows the address. A null result leaves both
 * unchanged.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.LocationData;
import com.evvovo.passenger.location.LocationDataCallback;

class EditPlaceDataCallback implements LocationDataCallback {
    final EditPlaceActivity activity;

    EditPlaceDataCallback(EditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResolved(LocationData locationData) {
        if (locationData != null) {
            activity.location.withAddress(locationData.getDisplayText());
            activity.location.withLatitude(locationData.getLatitude());
            activity.location.withLongitude(locationData.getLongitude());
            activity.pickButton.setText(locationData.getAddress());
            locationData.selected = false;
        }
    }
}
