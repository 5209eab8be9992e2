package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * a callback interface containing on booking created callback methods
 */
public interface BookingCreatedCallback {
    /**
     * Called when the create booking API call receives a response.
     * @param bookingData    the created booking data.
     * @param flag    the refresh flag passed to createBooking.
     * @param response   the resulting API response.
     */
    void onBookingCreated(BookingData bookingData, boolean flag, ApiResponse response);

}
