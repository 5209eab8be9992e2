/*
 * Receives the response to PassengerApi.sendConfirmCode, whether it succeeded or failed.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

public interface ConfirmCodeListener {
    void onResult(ApiResponse response);
}
