/*
 * Forwards the registration outcome to a RegisterListener. The listener gets the UserProfile that
 * was submitted, held since the request was built, rather than the response's parsed result. A
 * null listener drops the result.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.UserProfile;

class RegisterResponseHandler extends ConnectionErrorCallback<UserProfile> {
    final PassengerApi api;
    final UserProfile passenger;
    final RegisterListener listener;

    RegisterResponseHandler(PassengerApi api, RegisterListener listener, UserProfile passenger) {
        super(api);
        this.api = api;
        this.listener = listener;
        this.passenger = passenger;
    }

    @Override
    public void onResult(ApiResponse<UserProfile> response) {
        if (listener != null) {
            listener.onRegistered(passenger, response);
        }
    }
}
