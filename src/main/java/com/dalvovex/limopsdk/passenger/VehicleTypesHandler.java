/*
 * Handles the vehicle-types response. It caches a non-empty result through VehiclePrefs and then
 * always hands the list and response to the callback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.model.VehicleData;

import java.util.ArrayList;

class VehicleTypesHandler extends ConnectionErrorCallback<VehicleData> {

    final VehiclesCallback callback;
    final VehicleService service;

    VehicleTypesHandler(VehicleService service, VehiclesCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<VehicleData> response) {
        // Starting with an empty list means a failed request gives the callback an empty list
        // rather than null.
        ArrayList<VehicleData> vehicles = new ArrayList<>();
        if (response.isSuccess()) {
            vehicles = response.getItems();
            // Only non-empty lists are saved, so an empty answer leaves any older cache in place.
            if (vehicles.size() > 0) {
                VehiclePrefs helper = new VehiclePrefs(service);
                helper.saveVehicles(vehicles);
            }
        }
        if (callback != null) {
            callback.onVehicles(vehicles, response);
        }
    }
}
