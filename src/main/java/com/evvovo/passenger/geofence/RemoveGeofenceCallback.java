/*
 * Logs the result of removing old geofences before new ones are added. It leaves the manager's
 * connection and listener alone, because the add that follows finishes the run.
 */
package com.evvovo.passenger.geofence;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

class RemoveGeofenceCallback implements ResultCallback<Status> {
    final GeofenceManager manager;
    
    RemoveGeofenceCallback(GeofenceManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onResult(Status status) {
        int statusCode = status.getStatusCode();
        // Status 0 means success. A failure is only logged, and the add that onConnected already
        // sent goes ahead.
        if(statusCode == 0)
            Log.d("GeoFenceManager", String.format("removed old geofences"));
        else
            Log.d("GeoFenceManager", String.format("Error in removing geofences %d", statusCode));
    }
}
