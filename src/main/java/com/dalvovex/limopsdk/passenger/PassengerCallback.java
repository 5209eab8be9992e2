/*
 * Receives the passenger profile from getPassengerInfo, with the response holding its status.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;

public interface PassengerCallback {
    void onPassenger(UserProfile user, ApiResponse<UserProfile> response);
}
