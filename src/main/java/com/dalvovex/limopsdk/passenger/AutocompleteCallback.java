/*
 * Turns the Ion result of a place autocomplete request into an AutocompleteListener call. A
 * missing response is replaced with an empty ApiResponse and any exception is attached to it, so
 * the listener is called on failure too, with the item list and the response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.koushikdutta.async.future.FutureCallback;

class AutocompleteCallback implements FutureCallback<ApiResponse<LocationData>> {
    final AutocompleteListener listener;
    final PlacesApi placesApi;

    AutocompleteCallback(PlacesApi placesApi, AutocompleteListener listener) {
        this.placesApi = placesApi;
        this.listener = listener;
    }

    public void deliver(Exception e, ApiResponse<LocationData> response) {
        // When the future completes without a response, an empty one stands in so the listener
        // call stays the same.
        if (response == null) {
            response = new ApiResponse<>();
        }

        if (e != null) {
            response.setException(e);
        }

        listener.onPredictions(response.getItems(), response);
    }

    @Override
    public void onCompleted(Exception e, ApiResponse<LocationData> response) {
        deliver(e, response);
    }
}
