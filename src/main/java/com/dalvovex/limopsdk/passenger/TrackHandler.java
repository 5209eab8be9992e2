/*
 * Forwards a track-booking response, with its parsed booking, to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * Internal class
 */
class TrackHandler extends ConnectionErrorCallback<BookingData> {

    /**
     * trackBooking passes the caller's callback through unchecked, so it may be null.
     */
    final TrackCallback callback;
    final BookingService service;

    TrackHandler(BookingService service, TrackCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }


    /**
     * Implements ConnectionErrorCallback OnResult
     * @param response - tracked booking result
     */
    @Override
    public void onResult(ApiResponse<BookingData> response) {
        if (callback != null) {
            // getResult is the object under "booking", parsed with BookingData.OBJECT_CREATOR; the
            // request also asked for driver details.
            callback.onTracked(response.getResult(), response);
        }
    }
}
