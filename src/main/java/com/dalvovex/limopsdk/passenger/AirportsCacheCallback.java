/*
 * Sits between the airports request and the caller's callback. It stores a non-empty result in the
 * service's place cache, then always forwards the list and response unchanged.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

/**
 * internal class
 */
class AirportsCacheCallback implements DestinationListCallback {

    final DestinationListCallback callback;
    final LocationService service;

    AirportsCacheCallback(LocationService service, DestinationListCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> locationDataList, ApiResponse< LocationData> response) {
        // Null or empty lists are not cached, so the next getAirports call sends a request again
        // instead of serving an empty cache.
        if (locationDataList != null && locationDataList.size() > 0) {
            service.destinationCache.saveAirports(service.context, locationDataList);
        }
        // This runs on failure too, so the caller always gets an answer.
        callback.onAddressListLoaded(locationDataList, response);
    }
}
