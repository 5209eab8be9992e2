/*
 * Connection and location callbacks for LocationActivity's API client. If the activity is already
 * paused on connect, it disconnects at once. Otherwise it builds the location request and starts
 * the settings check, or shows the requirements if a settings fix was cancelled before.
 */
package com.evvovo.passenger;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

class LocationActivityCallbacks extends BaseLocationCallbacks {
    final LocationActivity owner;

    LocationActivityCallbacks(LocationActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (owner.isPaused()) {
            owner.apiClient.disconnect();
        } else {
            // Asks for updates every 5000 ms, accepts them as often as every 16 ms, and uses high
            // accuracy.
            owner.locationRequest = LocationRequest.create()
                    .setInterval(5 * 1000)
                    .setFastestInterval(16)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            if (!owner.settingsResolved) {
                owner.checkLocationSettings();
            } else {
                owner.showRequirementsError();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.onLocationUpdate(location);
    }
}
