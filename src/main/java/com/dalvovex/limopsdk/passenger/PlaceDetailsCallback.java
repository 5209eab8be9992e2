/*
 * Passes the Ion place details result to a PlaceDetailsListener, handing over the single parsed
 * LocationData. When the future yields no response an empty ApiResponse is made, and any exception
 * is attached to it, so the listener is called on failure as well.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.koushikdutta.async.future.FutureCallback;

class PlaceDetailsCallback implements FutureCallback<ApiResponse<LocationData>> {
    final PlaceDetailsListener listener;
    final PlacesApi placesApi;

    PlaceDetailsCallback(PlacesApi placesApi, PlaceDetailsListener listener) {
        this.placesApi = placesApi;
        this.listener = listener;
    }

    public void deliver(Exception e, ApiResponse<LocationData> response) {
        if (response == null) {
            response = new ApiResponse<>();
        }

        if (e != null) {
            response.setException(e);
        }

        listener.onPlaceDetails(response.getResult(), response);
    }

    @Override
    public void onCompleted(Exception e, ApiResponse<LocationData> response) {
        deliver(e, response);
    }
}
