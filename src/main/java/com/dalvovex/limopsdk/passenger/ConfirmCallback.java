/*
 * Receives the server response to PassengerApi.confirmPassenger, whether it succeeded or failed.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

public interface ConfirmCallback {
    void onConfirmed(ApiResponse response);
}
