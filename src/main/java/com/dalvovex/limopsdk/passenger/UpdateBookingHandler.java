/*
 * Forwards the updated booking from an update request, with the caller's refresh flag, to the
 * callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * internal class
 */
class UpdateBookingHandler extends ConnectionErrorCallback<BookingData> {

    final BookingUpdateCallback callback;
    final BookingService service;
    /**
     * This is updateBooking's refreshList value. It is never sent to the server and is only
     * returned to the callback as its flag argument.
     */
    final boolean notify;

    UpdateBookingHandler(BookingService service, BookingUpdateCallback callback, boolean notify) {
        super(service);

        this.service = service;
        this.callback = callback;
        this.notify = notify;
    }

    @Override
    public void onResult(ApiResponse<BookingData> response) {
        if (callback != null) {
            // The booking is the object under "booking" in the response.
            callback.onBookingUpdated(response.getResult(), notify, response);
        }
    }
}
