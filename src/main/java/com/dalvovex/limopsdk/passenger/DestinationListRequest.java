/*
 * Hands a successful response's "destinations" array to LocationService.parseLocations and
 * delivers the resulting list, with the response, to a DestinationListCallback. That callback may
 * be one of the caching wrappers, which then pass the result on to the caller.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DestinationListRequest extends ConnectionErrorCallback<LocationData> {
    final LocationService service;
    final DestinationListCallback listener;

    DestinationListRequest(LocationService service, DestinationListCallback listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        // Starts empty so a failed response still delivers an empty list instead of null.
        ArrayList<LocationData> list = new ArrayList<LocationData>();
        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            JSONArray array = JsonUtils.optArrayOrEmpty(json, "destinations");
            // Parsing is delegated to the service, so a change to how destinations are read
            // belongs in parseLocations.
            list = service.parseLocations(array);
        }
        if (listener != null) {
            listener.onAddressListLoaded(list, response);
        }
    }

}
