package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.HourRate;

import java.util.ArrayList;

/**
 * Receives the outcome of FareApi.getHourRates, success or failure.
 */
public interface HourRatesCallback {

    /**
     * Called by the FareApi when the API server returns a list of hourly rates for the specified
     * vehicle type.
     *
     * @param rates a list of hourly rates.
     * @param response the resulting API response.
     */
    void onHourRates(ArrayList<HourRate> rates, ApiResponse<HourRate> response);
}
