/*
 * Receives destination lists from DestinationListRequest; the cache wrappers implement it so they
 * can store results before forwarding them.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

public interface DestinationListCallback {

    void onAddressListLoaded(ArrayList<LocationData> list, ApiResponse<LocationData> response);

}
