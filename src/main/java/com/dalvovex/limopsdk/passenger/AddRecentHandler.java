/*
 * Receives the answer to a recent-address save and passes the sent address and the parsed response
 * to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;

class AddRecentHandler extends ConnectionErrorCallback<LocationData> {

    final LocationData location;
    final LocationCallback callback;
    final LocationService service;

    AddRecentHandler(LocationService service, LocationCallback callback, LocationData location) {
        super(service);

        this.service = service;
        this.callback = callback;
        this.location = location;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        // saveRecent enqueues this handler even when the caller passed no callback, so a null
        // callback must be tolerated here.
        if (callback != null) {
            // The address handed back is the one that was sent, not the one parsed from the
            // response.
            callback.onLocation(location, response);
        }
    }
}
