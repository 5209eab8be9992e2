/*
 * Hands the parsed fence list and its response to a GeofenceFencesListener once the fences request
 * finishes. With a null listener the result is dropped, and the list comes from the response's
 * items.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class GeofenceFencesHandler extends ConnectionErrorCallback<GeoFence> {
    final GeofenceApi api;
    final GeofenceFencesListener listener;

    GeofenceFencesHandler(GeofenceApi api, GeofenceFencesListener listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<GeoFence> response) {
        if (listener != null) {
            listener.onFences(response.getItems(), response);
        }
    }
}
