package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;

/**
 * Relays a location removal result to the caller, passing back the same location object the request
 * was made with.
 */
class LocationRemoveRequest extends ConnectionErrorCallback<LocationData> {
    final LocationService service;
    final AddressRemovedCallback listener;
    /**
     * Kept so the listener gets back the exact object it asked to remove, whatever the response
     * holds.
     */
    final LocationData location;

    LocationRemoveRequest(LocationService service, AddressRemovedCallback listener, LocationData location) {
        super(service);
        this.service = service;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        // A null listener is allowed; the response is then dropped.
        if (listener != null) {
            // Called whether or not the removal succeeded; the listener must check the response.
            listener.onLocation(location, response);
        }
    }

}
