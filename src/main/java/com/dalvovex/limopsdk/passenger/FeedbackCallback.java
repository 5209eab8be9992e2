package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * Receives the outcome of submitFeedback.
 */
public interface FeedbackCallback {
    /**
     * Called when the feedback submission receives a response.
     * @param response   the resulting API response.
     */
    void onFeedbackSubmitted(ApiResponse response);

}
