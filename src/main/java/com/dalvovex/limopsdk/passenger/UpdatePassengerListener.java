/*
 * Receives the profile passed to updateProfile and the server's response to the update.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;

public interface UpdatePassengerListener {
    void onUpdated(UserProfile passenger, ApiResponse<UserProfile> response);
}
