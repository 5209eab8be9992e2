/*
 * Receives the answer to a favorite-address save and hands the caller's callback the address that
 * was sent, together with the parsed response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;

/**
 * internal class
 */
class AddFavoriteHandler extends ConnectionErrorCallback<LocationData> {

    /**
     * The address as it was sent, passed back so the caller can match the answer to its request.
     */
    final LocationData location;
    final LocationCallback callback;
    final LocationService service;

    AddFavoriteHandler(LocationService service, LocationCallback callback, LocationData location) {
        super(service);

        this.service = service;
        this.callback = callback;
        this.location = location;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        // There is no null check because saveFavorite only builds this handler when a callback was
        // given.
        callback.onLocation(location, response);
    }
}
