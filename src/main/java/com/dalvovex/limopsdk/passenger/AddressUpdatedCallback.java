/*
 * Receives a save outcome from LocationSaveRequest: the location that was sent and the server's
 * response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

public interface AddressUpdatedCallback {

    void onLocation(LocationData location, ApiResponse<LocationData> response);

}
