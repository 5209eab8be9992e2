/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingApi. Geofences are
 * kept per PendingIntent for the whole process, as the real service keeps them; nothing watches
 * the device position, so a run fires a transition itself by sending that PendingIntent with the
 * extras GeofencingEvent.fromIntent reads (see GeofencingEvent).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingApi {

    private final Map<PendingIntent, List<Geofence>> registered = new LinkedHashMap<>();

    GeofencingApi() {
    }

    /** Adds the fences under the intent; a fence with a request id already kept replaces it. */
    public PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
            PendingIntent pendingIntent) {
        // There is no cap on the fence count, while the real service fails past 100 per app.
        List<Geofence> kept = registered.computeIfAbsent(pendingIntent, pi -> new ArrayList<>());
        for (Geofence fence : geofences) {
            kept.removeIf(old -> old.getRequestId().equals(fence.getRequestId()));
            kept.add(fence);
        }
        return new PendingResult<>(client, new Status(0));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        registered.remove(pendingIntent);
        return new PendingResult<>(client, new Status(0));
    }

    /** The fences kept under the intent (empty if none). */
    public List<Geofence> getGeofences(PendingIntent pendingIntent) {
        // getGeofences is not part of the real GeofencingApi.
        List<Geofence> kept = registered.get(pendingIntent);
        return kept == null ? new ArrayList<>() : new ArrayList<>(kept);
    }
}
