/*
 * Passes the response of the send confirm code request unchanged to a ConfirmCodeListener, whether
 * it succeeded or failed. With no listener the result is dropped.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class SendConfirmCodeResponseHandler extends ConnectionErrorCallback<Object> {
    final PassengerApi api;
    final ConfirmCodeListener listener;

    SendConfirmCodeResponseHandler(PassengerApi api, ConfirmCodeListener listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        if (listener != null) {
            listener.onResult(response);
        }
    }
}
