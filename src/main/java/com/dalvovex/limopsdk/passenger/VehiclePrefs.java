/*
 * Stores the vehicle-type list as one JSON array string in a shared-preferences cache and reads it
 * back. VehicleTypesHandler writes it after a fetch, and VehicleService reads it before deciding
 * whether to fetch.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.limopsdk.cache.PrefsCacheBase;
import com.dalvovex.limopsdk.model.VehicleData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class VehiclePrefs extends PrefsCacheBase {

    final VehicleService service;

    @Override
    protected String getPrefsName() {
        // Changing this name or the "Vehicles" key would orphan data already stored on devices.
        return "com.dalvovex.limopsdk.VehiclesPrefs";
    }

    VehiclePrefs(VehicleService service) {
        super();
        this.service = service;
    }

    void saveVehicles(ArrayList<VehicleData> vehicles) {
        JSONArray array = new JSONArray();
        // vehicles must not be null; each entry is stored as its toJson form.
        for (VehicleData vehicle : vehicles) {
            array.put(vehicle.toJson());
        }
        putStringValue("Vehicles", array.toString());
    }

    ArrayList<VehicleData> loadVehicles() {
        String raw = getStringValue("Vehicles");
        JSONArray array;
        ArrayList<VehicleData> vehicles = null;
        // Null means nothing was ever saved, and callers then fetch from the server.
        if (raw == null) {
            return null;
        }
        try {
            // If the stored text is not a valid JSON array, the exception is printed and null is
            // returned, the same as an empty cache.
            array = new JSONArray(raw);
            vehicles = new ArrayList<>();
            vehicles = VehicleData.PARSER.fromJsonArray(array);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vehicles;
    }
}
