package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * Receives the outcome of BookingService.checkDiscount.
 */
public interface DiscountCallback {
    /**
     * Called when discount has been verified as a result of the checkDiscount booking api call
     *
     * @param discount message returned by the backend, or null.
     * @param response the resulting API response.
     */
    void onDiscountChecked(String discount, ApiResponse response);
}
