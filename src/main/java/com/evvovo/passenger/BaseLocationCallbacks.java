/*
 * Gives empty bodies for the Google API client connection callbacks, the connection failure
 * callback and fused location updates, so a subclass overrides only the ones it needs. The stored
 * activity is reachable from subclasses in the same package.
 */
package com.evvovo.passenger;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

public class BaseLocationCallbacks implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    final LocationActivity activity;

    public BaseLocationCallbacks(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
