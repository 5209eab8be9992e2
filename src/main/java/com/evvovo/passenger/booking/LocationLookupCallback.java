/*
 * Completes a tap on a prediction: when the place details arrive, their coordinates and display
 * text are written into the tapped item's LocationData, which is then passed to the fragment's
 * selectLocation.
 */
package com.evvovo.passenger.booking;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.PlaceDetailsListener;
import com.evvovo.passenger.helpers.LocationItem;

class LocationLookupCallback implements PlaceDetailsListener {
    final SearchItemClickListener parentListener;
    final LocationItem item;

    LocationLookupCallback(SearchItemClickListener parentListener, LocationItem item) {
        this.parentListener = parentListener;
        this.item = item;
    }

    @Override
    public void onPlaceDetails(LocationData locationData, ApiResponse<LocationData> apiResponse) {
        // Skipped when the fragment no longer has an activity or when no place details came back.
        if (parentListener.fragment.getActivity() != null
                && locationData != null) {
            item.location.withLatLng(locationData.toLatLng());
            item.location.withAddress(locationData.getDisplayText());
            parentListener.fragment.selectLocation(item.location);
        }
    }
}
