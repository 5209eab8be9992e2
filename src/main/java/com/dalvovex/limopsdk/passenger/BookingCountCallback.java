package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * interface callback for on loading of booking count
 */
public interface BookingCountCallback {
    /**
     * Called when the booking count API call receives a response.
     * @param count number of bookings, or -1 if the request failed.
     * @param response   the resulting API response.
     */
    void onBookingCount(int count, ApiResponse response);
}
