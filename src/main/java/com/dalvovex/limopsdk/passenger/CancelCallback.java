package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

/**
 * Shared by plain cancel and cancel-after-wait.
 */
public interface CancelCallback {
    /**
     * Cancel callback.
     *
     * @param bookingId the id of the booking that was canceled.
     * @param response the resulting API response.
     */
    void onCancelled(long bookingId, ApiResponse response);
}
