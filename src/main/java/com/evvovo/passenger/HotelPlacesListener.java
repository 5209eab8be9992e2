package com.evvovo.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;

import java.util.ArrayList;

/**
 * Receives the hotel list and hands it to the activity, handling it exactly like the other place
 * types.
 */
class HotelPlacesListener implements DestinationListCallback {

    /**
     * Final, so each listener reports to the one activity it was built with.
     */
    final PlacesActivity activity;

    HotelPlacesListener(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> places, ApiResponse<LocationData> result) {
        // The response object is ignored here too; only the supplied list reaches the screen.
        activity.showPlaces(places);
    }

}
