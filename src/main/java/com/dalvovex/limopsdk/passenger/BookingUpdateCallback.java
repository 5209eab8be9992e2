package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * Receives the outcome of BookingService.updateBooking, success or failure.
 */
public interface BookingUpdateCallback {
    /**
     * A callback that returns the updated booking data.
     *
     * @param bookingData updated booking data
     * @param flag a flag that indicates whether the list of bookings should be refreshed.
     * @param response the resulting API response from the booking update.
     */
    void onBookingUpdated(BookingData bookingData, boolean flag, ApiResponse response);
}
