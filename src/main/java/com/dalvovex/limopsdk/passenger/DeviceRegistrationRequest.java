/*
 * On a successful registration, reads the secret from the response's "device" object and passes
 * it, together with the request body and the response, to the callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

import org.json.JSONObject;

class DeviceRegistrationRequest extends ConnectionErrorCallback<Object> {
    final DeviceRegistrationService service;
    final DeviceRegistrationCallback listener;
    final JSONObject payload;

    DeviceRegistrationRequest(DeviceRegistrationService service, DeviceRegistrationCallback listener, JSONObject payload) {
        super(service);
        this.service = service;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        // Stays null when the response is not a success. On success with no "secret" field,
        // optString yields an empty string instead.
        String token = null;
        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            JSONObject device = json.optJSONObject("device");
            token = device.optString("secret", "");
        }
        // The original payload is returned so the caller can see exactly which device fields were
        // registered.
        if (listener != null) {
            listener.onRegistered(token, payload, response);
        }
    }

}
