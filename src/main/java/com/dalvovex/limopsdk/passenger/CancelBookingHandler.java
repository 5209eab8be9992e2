/*
 * Reports the outcome of a cancel-booking request to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

/**
 * internal class
 */
class CancelBookingHandler extends ConnectionErrorCallback<Object> {

    final CancelCallback callback;
    final BookingService service;
    /**
     * Kept so the callback learns which booking the answer is for; the handler reports this value
     * and never reads it from the response.
     */
    final long bookingId;

    CancelBookingHandler(BookingService service, CancelCallback callback, long bookingId) {
        super(service);

        this.service = service;
        this.callback = callback;
        this.bookingId = bookingId;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        if (callback != null) {
            // Called for both success and failure; the response tells which.
            callback.onCancelled(bookingId, response);
        }
    }
}
