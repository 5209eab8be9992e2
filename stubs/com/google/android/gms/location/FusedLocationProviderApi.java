/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi
 * (the fused provider lives in the Play services app, which this host lacks). Fixes come from
 * android.location.LocationManager: the last known fix (GPS, else network) is handed over at once,
 * then every update of the enabled GPS and network providers, on the main looper, while the client
 * stays connected. Under Robolectric a run sets them through ShadowLocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Forwarder forwarder = new Forwarder(client, manager, listener);
        forwarders.put(listener, forwarder);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (last != null) {
            final Location first = last;
            new Handler(Looper.getMainLooper()).post(() -> forwarder.onLocationChanged(first));
        }
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                // Only the interval is used; the priority and fastest interval, which the real
                // provider honours, are ignored here.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
            }
        }
        return new PendingResult<>(client, new Status(0));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = forwarders.remove(listener);
        if (forwarder != null) forwarder.stop();
        return new PendingResult<>(client, new Status(0));
    }

    /** Hands LocationManager fixes to the listener; stops itself once the client is disconnected. */
    private final class Forwarder implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationManager manager;
        final LocationListener listener;
        boolean stopped;

        Forwarder(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        void stop() {
            stopped = true;
            manager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (stopped) return;
            // Updates end only at the next fix after a disconnect, while the real client drops its
            // requests on disconnect.
            if (!client.isConnected()) {
                forwarders.remove(listener, this);
                stop();
                return;
            }
            listener.onLocationChanged(location);
        }
    }
}
