/*
 * Forwards the response of a feedback submission to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class FeedbackHandler extends ConnectionErrorCallback<Object> {

    final FeedbackCallback callback;
    final BookingService service;

    FeedbackHandler(BookingService service, FeedbackCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        if (callback != null) {
            // The callback only gets the response, so callers must check it for success
            // themselves.
            callback.onFeedbackSubmitted(response);
        }
    }
}
