/*
 * Stand-in for Google Play services' com.google.android.gms.location.SettingsApi: checks the
 * location settings against android.location.LocationManager's provider state. Location is
 * usable when the GPS or the network provider is enabled (SUCCESS); otherwise the settings cannot
 * be changed from here (SETTINGS_CHANGE_UNAVAILABLE), as there is no Play services dialog to offer.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationSettingsStates states = new LocationSettingsStates(
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        // The request is not read here, and RESOLUTION_REQUIRED never comes from this check.
        int code = states.isGpsUsable() || states.isNetworkLocationUsable()
                ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
        return new PendingResult<>(client, new LocationSettingsResult(new Status(code), states));
    }
}
