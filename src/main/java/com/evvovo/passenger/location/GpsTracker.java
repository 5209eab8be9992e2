/*
 * Turns a map position into a LocationData: requestAddress falls back to the newest last known fix
 * when allowed, numbers the request, geocodes on a new thread and posts the result back to the
 * activity. Each request raises requestId, and a result is dropped when a later request has
 * started or the activity is finishing.
 */
package com.evvovo.passenger.location;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.dalvovex.limopsdk.model.LocationData;
import com.google.android.gms.maps.model.LatLng;
import com.evvovo.passenger.util.PrimaLog;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a map position into a LocationData and hands it to the callback on the UI
 * thread. Only the newest request is answered.
 */
public class GpsTracker {

    /**
     * When true, a request without a position uses the device's last known location.
     */
    public boolean enabled = true;

    private final Activity activity;
    private final LocationDataCallback callback;
    private int requestId = 0;

    public GpsTracker(Activity activity, LocationDataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestAddress(LatLng position) {
        if (position == null && enabled)
            position = lastKnownPosition();
        // With enabled false or no known fix the call does nothing, and requestId is not raised,
        // so an earlier pending request is still delivered.
        if (position == null)
            return;
        final LatLng target = position;
        // Two quick calls get ids 1 and 2; if the first finishes last, 1 no longer equals
        // requestId and its result is discarded.
        final int id = ++requestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationData result = lookup(target);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (id == requestId && !activity.isFinishing())
                            callback.onLocationResolved(result);
                    }
                });
            }
        }).start();
    }

    /**
     * The Geocoder's first address, its lines joined; without one the coordinates stand as the
     * address so the position can still be picked.
     */
    private LocationData lookup(LatLng target) {
        String text = null;
        try {
            // Geocoder blocks on the network, which is why lookup runs on the worker thread; any
            // failure is logged and falls through to the coordinate text.
            List<Address> found = new Geocoder(activity, Locale.getDefault()).getFromLocation(target.latitude, target.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                StringBuilder sb = new StringBuilder();
                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
                // skipped and the locality is used instead.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (sb.length() > 0)
                        sb.append(", ");
                    sb.append(address.getAddressLine(i));
                }
                text = sb.length() > 0 ? sb.toString() : address.getLocality();
            }
        } catch (Exception e) {
            PrimaLog.error("geocoder: " + e.getMessage());
        }
        if (text == null || text.length() == 0)
            text = String.format(Locale.US, "%.6f, %.6f", target.latitude, target.longitude);
        return new LocationData(text, target.latitude, target.longitude);
    }

    private LatLng lastKnownPosition() {
        LocationManager lm = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp across all enabled providers.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            PrimaLog.error("location permission missing: " + e.getMessage());
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }
}
