/*
 * Receives the invitation count from InvitationRequest, or -1 on failure, along with the response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

public interface InvitationCallback {

    void onInvitationsSent(int count, ApiResponse<Object> response);

}
