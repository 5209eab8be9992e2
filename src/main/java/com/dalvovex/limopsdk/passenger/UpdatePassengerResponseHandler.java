/*
 * Forwards the profile update outcome to an UpdatePassengerListener. It returns the same
 * UserProfile object that was handed to updateProfile, while the reply parsed by
 * UserProfile.PARSER stays inside the response. A null listener drops the result.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.UserProfile;

class UpdatePassengerResponseHandler extends ConnectionErrorCallback<UserProfile> {
    final PassengerApi api;
    final UserProfile passenger;
    final UpdatePassengerListener listener;

    UpdatePassengerResponseHandler(PassengerApi api, UpdatePassengerListener listener, UserProfile passenger) {
        super(api);
        this.api = api;
        this.listener = listener;
        this.passenger = passenger;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> response) {
        if (listener != null) {
            listener.onUpdated(passenger, response);
        }
    }
}
