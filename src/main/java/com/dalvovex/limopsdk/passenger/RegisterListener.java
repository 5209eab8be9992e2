/*
 * Receives the profile that was submitted to registerPassenger together with the server response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;

public interface RegisterListener {
    void onRegistered(UserProfile passenger, ApiResponse<UserProfile> response);
}
