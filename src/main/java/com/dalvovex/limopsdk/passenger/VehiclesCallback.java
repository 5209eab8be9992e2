package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.VehicleData;

import java.util.ArrayList;

/**
 * Receives vehicle types from the cache or from the server.
 */
public interface VehiclesCallback {
    /**
     * Called when the vehicle type list has been retrieved from local cache or by an API call
     *
     * @param vehicles retrieved vehicle type list.
     * @param response the resulting API response.
     */
    void onVehicles(ArrayList<VehicleData> vehicles, ApiResponse<VehicleData> response);
}
