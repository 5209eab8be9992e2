/*
 * Passes the hourly rates parsed from the "rates" key to the caller's callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.HourRate;

class HourRatesHandler extends ConnectionErrorCallback<HourRate> {

    final HourRatesCallback callback;
    final FareApi service;

    HourRatesHandler(FareApi service, HourRatesCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<HourRate> response) {
        if (callback != null) {
            // Invoked whether or not the request succeeded; the response tells which.
            callback.onHourRates(response.getItems(), response);
        }
    }
}
