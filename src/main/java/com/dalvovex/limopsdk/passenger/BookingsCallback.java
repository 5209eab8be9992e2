package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;

import java.util.List;

/**
 * Receives the outcome of getBookings.
 */
public interface BookingsCallback {
    /**
     * A callback that gets executed when a bookings API call receives a response
     * @param response - bookings response
     * @param bookings - a list of bookings
     */
    void onBookings(List<BookingData> bookings, ApiResponse<BookingData>response);
}
