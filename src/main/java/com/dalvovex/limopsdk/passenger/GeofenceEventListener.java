package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * The deviceId argument is a long, alongside the fence id and message.
 */
public interface GeofenceEventListener {
    void onGeofence(String id, String message, long deviceId, ApiResponse response);
}
