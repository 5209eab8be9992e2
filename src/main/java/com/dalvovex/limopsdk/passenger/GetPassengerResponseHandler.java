/*
 * Delivers the profile parsed from the passenger info request to a PassengerCallback. It passes
 * the single result object and the whole response. Nothing happens when no callback was given.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.UserProfile;

class GetPassengerResponseHandler extends ConnectionErrorCallback<UserProfile> {
    final PassengerApi api;
    final PassengerCallback listener;

    GetPassengerResponseHandler(PassengerApi api, PassengerCallback listener) {
        super(api);
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> response) {
        if (listener != null) {
            listener.onPassenger(response.getResult(), response);
        }
    }
}
