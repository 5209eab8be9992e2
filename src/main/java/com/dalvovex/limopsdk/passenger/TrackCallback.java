package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * Receives the outcome of trackBooking.
 */
public interface TrackCallback {
    /**
     * Called when the track booking API call receives a response.
     * @param booking - the tracked booking
     * @param response - bookings response
     */
    void onTracked(BookingData booking, ApiResponse<BookingData> response);
}
