/*
 * Forwards a save result to AddressUpdatedCallback, handing back the LocationData the save was
 * started with instead of one parsed from the reply.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;

class LocationSaveRequest extends ConnectionErrorCallback<LocationData> {
    final LocationService service;
    final AddressUpdatedCallback listener;
    final LocationData location;

    LocationSaveRequest(LocationService service, AddressUpdatedCallback listener, LocationData location) {
        super(service);
        this.service = service;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        if (listener != null) {
            listener.onLocation(location, response);
        }
    }

}
