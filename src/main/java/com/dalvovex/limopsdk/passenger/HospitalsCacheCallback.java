/*
 * Caches hospital destination lists on their way to the caller's callback, so the stored copy is
 * current before the caller reacts.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

/**
 * Wraps another callback and caches non-empty results with saveHospitals before passing them on.
 */
class HospitalsCacheCallback implements DestinationListCallback {
    final LocationService service;
    final DestinationListCallback next;

    HospitalsCacheCallback(LocationService service, DestinationListCallback next) {
        this.service = service;
        this.next = next;
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> list, ApiResponse<LocationData> response) {
        // A null or empty list is not saved, which leaves any previously cached hospitals in
        // place.
        if (list != null && list.size() > 0) {
            service.destinationCache.saveHospitals(service.context, list);
        }
        // Called whether or not anything was cached; next must not be null.
        next.onAddressListLoaded(list, response);
    }

}
