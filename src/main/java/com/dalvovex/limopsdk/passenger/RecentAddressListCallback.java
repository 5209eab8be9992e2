/*
 * Receives the addresses parsed by RecentAddressListRequest and the response; the list is empty,
 * not null, when the request fails.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

/**
 * Callback type used by RecentAddressListRequest.
 */
public interface RecentAddressListCallback {

    void onDestinationList(ArrayList<LocationData> list, ApiResponse<LocationData> response);

}
