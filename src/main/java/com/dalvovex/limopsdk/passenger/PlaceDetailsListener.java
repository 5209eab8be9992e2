/*
 * Receives the place parsed by getPlaceDetails, along with the response carrying any error.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

public interface PlaceDetailsListener {
    void onPlaceDetails(LocationData result, ApiResponse<LocationData> response);
}
