package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.dalvovex.api.core.ApiCall;
import com.dalvovex.api.core.SuccessResponse;
import com.dalvovex.limopsdk.model.VehicleData;

import java.util.ArrayList;

/**
 * The VehicleService class provides methods to retrieve vehicle type data
 */
@SuppressWarnings("unused")
public class VehicleService extends BaseApiService {
    
    /** a list of vehicle types */
    private ArrayList<VehicleData> vehicles;

    /**
     * Each instance keeps its own lazily loaded vehicle list.
     */
    public VehicleService(Context context) {
        super(context);
    }

    public static VehicleService create(Context context) {
        return new VehicleService(context);
    }

    /**
     * Find a Vehicle instance given the vehicle type id. If not found, returns null
     *
     * @param vehicleTypeId id of the vehicle type
     * @return a Vehicle instance that has the given vehicleTypeId. If not found, returns null
     */
    public VehicleData getVehicle(int vehicleTypeId) {
        // Lazily loads from the local cache once; later calls reuse the same list even if the
        // cache changes.
        if (vehicles == null) {
            VehiclePrefs helper = new VehiclePrefs(this);
            vehicles = helper.loadVehicles();
        }
        // loadVehicles returns null when nothing is cached or the cache cannot be parsed.
        if (vehicles == null) {
            return null;
        }
        for (VehicleData vehicle : vehicles) {
            if (vehicle.getVehicleId() == vehicleTypeId) {
                return vehicle;
            }
        }
        return null;
    }

    /**
     * Load vehicle types into memory from a local cache or by fetching from the API server.
     *
     * @param callback a callback that receives the list of vehicle types.
     */
    public void loadVehicles(VehiclesCallback callback) {
        // A fresh cache read on every call; the in-memory vehicles field is not updated here.
        VehiclePrefs helper = new VehiclePrefs(this);
        ArrayList<VehicleData> cached = helper.loadVehicles();
        // Only an empty or unreadable cache triggers a network fetch.
        if (cached == null || cached.size() == 0) {
            fetchVehicles(callback);
        } else {
            // Cached data is reported with a synthetic success response, so callers see no
            // difference from a fetch.
            callback.onVehicles(cached, new SuccessResponse<VehicleData>());
        }
    }

    void fetchVehicles(VehiclesCallback callback) {
        ApiCall request = createRequest("GET", "/passenger/api/v2/vehicles/types")
                .resultKey("types")
                .parser(VehicleData.PARSER);
        
        // The handler saves a non-empty result back to the cache.
        request.enqueue(new VehicleTypesHandler(this, callback));
    }
}
