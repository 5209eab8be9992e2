/*
 * Passes the parsed booking list from a getBookings request to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.BookingData;

class BookingsHandler extends ConnectionErrorCallback<BookingData> {

    final BookingsCallback callback;
    final BookingService service;

    BookingsHandler(BookingService service, BookingsCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }


    @Override
    public void onResult(ApiResponse<BookingData> response) {
        if (callback != null) {
            // The items are the entries under "bookings", each parsed with
            // BookingData.OBJECT_CREATOR as getBookings set up.
            callback.onBookings(response.getItems(), response);
        }
    }
}
