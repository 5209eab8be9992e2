/*
 * Receives the message and the response from both password reset calls.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

public interface PasswordResetListener {
    void onResult(String message, ApiResponse response);
}
