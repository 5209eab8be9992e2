/*
 * Turns the booking-count response into an int for the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

/**
 * Reads the booking count from the response and passes it to the callback, -1 on failure.
 */
class BookingCountHandler extends ConnectionErrorCallback<Object> {

    final BookingCountCallback callback;
    final BookingService service;

    BookingCountHandler(BookingService service, BookingCountCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        // Stays -1 when the request failed.
        int count = -1;
        if (response.isSuccess()) {
            // A missing field also gives -1. For example, {"count":3} yields 3, while {} yields
            // -1.
            count = response.getJson().optInt("count", -1);
        }

        // getBookingCount accepts any callback, including null, so the count may simply be
        // dropped.
        if (callback != null) {
            callback.onBookingCount(count, response);
        }
    }
}
