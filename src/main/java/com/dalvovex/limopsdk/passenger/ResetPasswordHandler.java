/*
 * Forwards the outcome of the password reset POST to a PasswordResetListener. On success it takes
 * a message string from the JSON body.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

import org.json.JSONObject;

class ResetPasswordHandler extends ConnectionErrorCallback<Object> {
    final PassengerApi api;
    final PasswordResetListener listener;

    ResetPasswordHandler(PassengerApi api, PasswordResetListener listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        String message = null;

        if (response.isSuccess()) {
            JSONObject result = response.getJson();
            // The message stays null on failure, and also when a successful body has no message
            // key. The request handler differs here: it falls back to an empty string.
            message = result.optString("message", null);
        }

        if (listener != null) {
            listener.onResult(message, response);
        }
    }
}
