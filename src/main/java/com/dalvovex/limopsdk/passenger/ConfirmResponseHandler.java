/*
 * Passes the response of confirmPassenger unchanged to a ConfirmCallback, whatever its outcome.
 * When no callback was given, the result is dropped without notice.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class ConfirmResponseHandler extends ConnectionErrorCallback<Object> {
    final PassengerApi api;
    final ConfirmCallback listener;

    ConfirmResponseHandler(PassengerApi api, ConfirmCallback listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        if (listener != null) {
            listener.onConfirmed(response);
        }
    }
}
