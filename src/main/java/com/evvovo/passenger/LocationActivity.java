/*
 * Base activity for screens that need the device location. Each resume builds and connects a new
 * Google API client with LocationActivityCallbacks. Once connected, the callbacks build a
 * high-accuracy request and either check location settings or, if a settings fix was cancelled,
 * show the missing requirements. A passing settings check starts fused updates, and each fix, from
 * that API or the platform listener, goes through onLocationUpdate, which rates it with
 * isBetterLocation. onPause removes updates and disconnects.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.helpers.LocationRequirements;

public abstract class LocationActivity extends BaseActivity {
    /**
     * Platform listener that forwards fixes to onLocationUpdate; it is set in the instance
     * initializer, so it exists before any lifecycle call.
     */
    protected LocationListener locationListener;
    /**
     * Fix that new ones are rated against; while it is null, isBetterLocation accepts every new
     * fix.
     */
    Location lastLocation = null;
    /**
     * Built in LocationActivityCallbacks.onConnected; checkLocationSettings and
     * startLocationUpdates need it set first.
     */
    LocationRequest locationRequest;
    /**
     * onPause removes the platform listener only when this is non-null.
     */
    private LocationManager locationManager;
    BaseLocationCallbacks callbacks;
    /**
     * Set when the user cancels the settings resolution, request 121. The next onConnected then
     * shows the requirements dialog instead of checking settings again.
     */
    boolean settingsResolved = false;
    GoogleApiClient apiClient;
    /**
     * Counter changed by onLocationUpdate on each better fix: it is reset to 500 when at or below
     * zero, and decremented otherwise.
     */
    int retryCount = 0;
    /**
     * True when the latest update rated better than lastLocation, false when it did not.
     */
    boolean hasAccurateFix = false;

    {
        this.locationListener = new LocationForwarder(this);
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable error shows the Play
     * services error dialog with request code 0, and any other error shows the unsupported dialog
     * tagged map_service; both failure paths return false.
     */
    protected boolean checkPlayServices() {
        boolean retVal = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());

        if (resultCode == ConnectionResult.SUCCESS) {
            retVal = true;
        } else {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            } else {
                confirmDialogRes(R.string.title_sorry, R.string.play_services_not_supported, R.string.dialog_button_ok, "map_service");
            }
        }

        return retVal;
    }

    /**
     * Hides the soft keyboard for the focused view. With no focus it does nothing, and any
     * exception from the input service is swallowed.
     */
    protected void hideKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result of the location settings resolution
            case 121:
                LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
                switch (resultCode) {
                    // Only a cancel is acted on, and it makes the next onConnected show the
                    // requirements instead of checking settings again; other result codes change
                    // nothing here.
                    case RESULT_CANCELED:
                        settingsResolved = true;
                        break;
                }
                break;
        }
    }

    @Override
    public boolean usesCustomTitle() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // apiClient is created in onResume, which always runs before onPause, so it is not null
        // here. A client still connecting is disconnected too, as onResume builds a new one.
        if (apiClient.isConnected()) {
            // removeLocationUpdates needs a connected client, hence the check.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, callbacks);
        }
        apiClient.disconnect();

        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Null-safe equality: two nulls match, while a null and a non-null do not.
     */
    private boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Rates a new fix against the current best. A fix over a minute newer always wins, over a
     * minute older always loses, and any fix wins when there is no current best. Example: a fix 30
     * s newer with accuracy 50 against 20 gives accuracyDelta 30. It is less accurate but not by
     * over 200, so it wins only if both fixes come from the same provider.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation != null) {

            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > 1000 * 60;
            boolean isSignificantlyOlder = timeDelta < -1000 * 60;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            }

            // Check whether the new location fix is more or less accurate
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = isSameString(location.getProvider(),
                    currentBestLocation.getProvider());

            // Determine location quality using a combination of timeliness and accuracy
            return isMoreAccurate || isNewer && !isLessAccurate || isNewer
                    && !isSignificantlyLessAccurate && isFromSameProvider;
        }
        return true;
    }

    // starts listening for location updates
    void startLocationUpdates() {
        // Needs a connected apiClient and a built locationRequest; fixes arrive in
        // callbacks.onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, callbacks);
    }

    // checks the location settings before location updates are requested
    void checkLocationSettings() {
        // The answer arrives asynchronously in LocationSettingsResultCallback, which starts
        // updates, starts a resolution with request code 121, or shows the requirements.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new LocationSettingsResultCallback(this));
    }

    void showRequirementsError() {
        // A null from LocationRequirements means nothing is missing, and no dialog appears.
        String missing = LocationRequirements.getMissingRequirements(this);
        if (missing != null) {
            showOneButtonDialog(getString(R.string.title_requirements), missing, getString(R.string.button_ok), "req_dlg");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh callbacks object and client are built on every resume, replacing the ones
        // disconnected in onPause.
        callbacks = new LocationActivityCallbacks(this);
        apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks).build();

        apiClient.connect();
    }

    /**
     * Receives fixes from both the fused API and the platform listener. Example: with retryCount
     * 0, a better fix sets it to 500 and the next better fix makes it 499, while a worse fix only
     * clears hasAccurateFix.
     */
    protected void onLocationUpdate(Location location) {
        if (isBetterLocation(location, lastLocation)) {
            hasAccurateFix = true;
            if (retryCount <= 0) {
                retryCount = 500;
            } else {
                retryCount--;
            }
        } else {
            hasAccurateFix = false;
        }
    }
}
