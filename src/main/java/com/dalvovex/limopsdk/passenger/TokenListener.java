package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * The expiresAt argument is the tokens' expiry in epoch milliseconds, -1 when the request failed.
 */
public interface TokenListener {
    /**
     * Compare expiresAt with System.currentTimeMillis() to tell whether the tokens are still
     * valid.
     */
    void onTokens(String accessToken, String refreshToken, long expiresAt, ApiResponse response);
}
