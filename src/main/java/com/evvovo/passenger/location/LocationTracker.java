/*
 * Listens to every enabled platform provider on the main looper and forwards fixes to one
 * LocationCallback at a time. connect must run before requestUpdates, which reads locationManager
 * without a null check. A fix the receiver accepts is geocoded on a new thread and its address is
 * posted back to the main thread, unless the receiver was replaced or stopped in the meantime.
 */
package com.evvovo.passenger.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evvovo.passenger.util.PrimaLog;

import java.util.List;
import java.util.Locale;

/**
 * Device location from the platform providers, with the Geocoder address of each accepted fix.
 */
public class LocationTracker implements LocationListener {

    /**
     * Updates come no more often than once a minute and only after moving 500 metres.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 500;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationCallback callback;

    public LocationTracker(Context context) {
        // The application context is kept so the tracker does not hold on to an activity, falling
        // back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void connect() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isConnected() {
        return locationManager != null;
    }

    /**
     * Replaces any earlier receiver; the last known fix is delivered at once when there is one.
     */
    public void requestUpdates(LocationCallback callback) {
        // Dropping the old registration first keeps this listener from being registered twice per
        // provider.
        stop();
        this.callback = callback;
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                // A SecurityException skips only that provider; the others are still requested.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime()))
                    best = last;
            } catch (SecurityException e) {
                PrimaLog.error("location permission missing: " + e.getMessage());
            }
        }
        // The cached fix goes through the same path as live ones, so the receiver can still reject
        // it.
        if (best != null)
            onLocationChanged(best);
    }

    public void stop() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
        callback = null;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The receiver is captured so the check after geocoding can tell whether it is still the
        // current one.
        final LocationCallback receiver = callback;
        if (receiver == null || !receiver.onLocationChanged(location))
            return;
        // Geocoder blocks on the network, so the lookup runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty())
                        address = found.get(0);
                } catch (Exception e) {
                    PrimaLog.error("geocoder: " + e.getMessage());
                }
                final Address result = address;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting to the main handler keeps this comparison on the same thread as
                        // the location callbacks that set or clear callback.
                        if (receiver == callback)
                            receiver.onAddress(result);
                    }
                });
            }
        }).start();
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
