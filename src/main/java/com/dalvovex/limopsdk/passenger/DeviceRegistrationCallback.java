/*
 * Receives the device secret returned by registration, the JSON body that was sent, and the
 * response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

import org.json.JSONObject;

public interface DeviceRegistrationCallback {

    void onRegistered(String deviceSecret, JSONObject payload, ApiResponse<Object> response);

}
