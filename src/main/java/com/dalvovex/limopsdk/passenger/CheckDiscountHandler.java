/*
 * Completes a checkDiscount call by clearing the service's in-flight flag and handing the callback
 * the server's message.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class CheckDiscountHandler extends ConnectionErrorCallback<Object> {

    final DiscountCallback callback;
    final BookingService service;

    CheckDiscountHandler(BookingService service, DiscountCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        // This must run on every answer. Otherwise checkDiscount returns false forever, and
        // clearing it first also lets the callback start another check.
        service.discountRequested = false;
        String message = null;
        if (response.isSuccess()) {
            // message stays null on failure or when the field is absent.
            message = response.getJson().optString("message", null);
        }
        if (callback != null) {
            callback.onDiscountChecked(message, response);
        }
    }
}
