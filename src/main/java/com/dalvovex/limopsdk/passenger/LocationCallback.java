/*
 * Receives a single LocationData result along with the response it came from.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

public interface LocationCallback {

    void onLocation(LocationData location, ApiResponse<LocationData> response);

}
