/*
 * Receives the parsed geofences from GeofenceApi.getFences plus the full response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

import java.util.ArrayList;

public interface GeofenceFencesListener {
    void onFences(ArrayList<GeoFence> fences, ApiResponse<GeoFence> response);
}
