/*
 * Creates one LocationData for each JSON object in a successful response's "addresses" array,
 * copying name, address, position_lat, position_lng and id. The list and the response then go to a
 * RecentAddressListCallback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same parsing of "addresses" as AddressListRequest, but reported through
 * RecentAddressListCallback.onDestinationList.
 */
class RecentAddressListRequest extends ConnectionErrorCallback<LocationData> {
    final LocationService service;
    final RecentAddressListCallback listener;

    RecentAddressListRequest(LocationService service, RecentAddressListCallback listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<LocationData> response) {
        // Starts empty, so a failed response, or one without the array, delivers an empty list.
        ArrayList<LocationData> list = new ArrayList<LocationData>();
        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            JSONArray array = JsonUtils.optArrayOrEmpty(json, "addresses");
            for (int i = 0; i < array.length(); i++) {
                LocationData location = new LocationData();
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are dropped, so three array entries with one string
                // among them give a list of two.
                if (item != null) {
                    location.withName(JsonUtils.optString(item, "name"));
                    location.withAddress(JsonUtils.optString(item, "address"));
                    // A missing latitude or longitude is stored as 0.0 rather than left unset.
                    location.withLatitude(JsonUtils.optDoubleOrZero(item, "position_lat"));
                    location.withLongitude(JsonUtils.optDoubleOrZero(item, "position_lng"));
                    // A missing id defaults to 0, so several parsed entries can share that id.
                    location.withId(JsonUtils.optInteger(item, "id", 0));
                    list.add(location);
                }
            }
        }
        // Skipped when no listener was given; the request is still made, but its result is
        // discarded.
        if (listener != null) {
            listener.onDestinationList(list, response);
        }
    }

}
