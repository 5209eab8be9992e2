/*
 * Platform LocationListener that passes every fix to the owning activity's onLocationUpdate;
 * provider status changes and enable or disable events are ignored.
 */
package com.evvovo.passenger;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationForwarder implements LocationListener {
    final LocationActivity owner;

    LocationForwarder(LocationActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.onLocationUpdate(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
