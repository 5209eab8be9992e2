package com.evvovo.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;

import java.util.ArrayList;

/**
 * Receives the hospital list and passes it to the activity for display; the ApiResponse argument
 * is ignored.
 */
class HospitalPlacesListener implements DestinationListCallback {

    /**
     * Final, so each listener reports to the one activity it was built with.
     */
    final PlacesActivity activity;

    HospitalPlacesListener(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> places, ApiResponse<LocationData> result) {
        // The response object is not consulted, so whatever list the callback supplies is shown as
        // is.
        activity.showPlaces(places);
    }

}
