/*
 * Forwards the result of the reset link request to a PasswordResetListener, with the body's
 * message text on success.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

import org.json.JSONObject;

class ResetPasswordRequestHandler extends ConnectionErrorCallback<Object> {
    final PassengerApi api;
    final PasswordResetListener listener;

    ResetPasswordRequestHandler(PassengerApi api, PasswordResetListener listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        String message = null;

        if (response.isSuccess()) {
            JSONObject result = response.getJson();
            // A successful body without a message yields an empty string, so a null message here
            // means the request did not succeed.
            message = result.optString("message", "");
        }

        if (listener != null) {
            listener.onResult(message, response);
        }
    }
}
