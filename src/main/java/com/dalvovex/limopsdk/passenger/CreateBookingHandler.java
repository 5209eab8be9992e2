/*
 * Receives the create-booking response and forwards the parsed booking to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.BookingData;

/**
 * Passes the created booking and the refresh flag to the callback.
 */
class CreateBookingHandler extends ConnectionErrorCallback<BookingData> {

    /**
     * This is the refreshList argument of createBooking. It is never sent to the server and is
     * only echoed to the callback.
     */
    final boolean flag;
    final BookingCreatedCallback callback;
    final BookingService service;

    CreateBookingHandler(BookingService service, BookingCreatedCallback callback, boolean flag) {
        super(service);

        this.service = service;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onResult(ApiResponse<BookingData> response) {
        if (callback != null) {
            // getResult holds the object under "booking", parsed with BookingData.OBJECT_CREATOR
            // as createBooking configured.
            callback.onBookingCreated(response.getResult(), flag, response);
        }
    }
}
