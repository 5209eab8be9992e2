/*
 * Takes the Play services result of adding geofences, or of a removal that is the last step, for a
 * GeofenceManager. It logs the status, then ends the manager's run: it clears connecting,
 * disconnects the client and reports success to the listener.
 */
package com.evvovo.passenger.geofence;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

class AddGeofenceCallback implements ResultCallback<Status> {
    final GeofenceManager manager;
    
    AddGeofenceCallback(GeofenceManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onResult(Status status) {
        int statusCode = status.getStatusCode();
        // Status code 0 means success. Any other code is only logged, and the listener still gets
        // onSuccess below.
        if(statusCode == 0)
            Log.d("GeoFenceManager","Points of interests added!");
        else
            Log.d("GeoFenceManager", String.format("Error in adding geofences %d", statusCode));
        
        // Cleared first, so a later addGeofences call opens a new connection.
        manager.connecting = false;
        // Disconnects once adding completes, unless a suspended connection already dropped the client.
        if(manager.client != null)
            manager.client.disconnect();
        if(manager.listener != null)
            manager.listener.onSuccess();
    }
}
