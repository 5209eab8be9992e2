package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * Receives the outcome of FareApi.estimateFare, success or failure.
 */
public interface FareEstimateCallback {
    /**
     * Called when the fare estimate API call receives a result from the API server.
     *
     * @param fare the estimated fare. value can be null or a formatted decimal value.
     * @param message a text message warning or error message. Can be empty string.
     * @param result the resulting API response.
     */
    void onFareEstimate(String fare, String message, ApiResponse result);
}
