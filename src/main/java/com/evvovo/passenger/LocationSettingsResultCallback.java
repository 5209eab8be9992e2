/*
 * Acts on the answer to LocationActivity.checkLocationSettings. Settings that already fit start
 * location updates. Fixable ones launch the system resolution with request code 121, whose result
 * returns to LocationActivity.onActivityResult. Settings that cannot be changed show the missing
 * requirements, and other status codes do nothing.
 */
package com.evvovo.passenger;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
    final LocationActivity activity;

    LocationSettingsResultCallback(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        LocationSettingsStates states = locationSettingsResult.getLocationSettingsStates();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                activity.startLocationUpdates();
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // If the resolution cannot be sent, the exception is swallowed and no updates
                    // start.
                    status.startResolutionForResult(activity, 121);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                activity.showRequirementsError();
                break;
        }
    }
}
