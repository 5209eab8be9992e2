/*
 * Stand-in for Google Play services' com.google.android.gms.location.GeofencingEvent: reads a
 * geofence transition from the intent the geofence PendingIntent delivers. A run fires one with
 * pendingIntent.send(context, 0, fillIn), where fillIn carries EXTRA_TRANSITION (1 enter, 2 exit,
 * 4 dwell) and EXTRA_GEOFENCE_IDS (the triggering request ids), or EXTRA_ERROR_CODE for an error.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {

    public static final String EXTRA_ERROR_CODE = "gms_error_code";
    public static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    public static final String EXTRA_GEOFENCE_IDS = "com.google.android.location.intent.extra.geofence_list";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggering) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggering = triggering;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> triggering = new ArrayList<>();
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS);
        if (ids != null) {
            // Unlike the real event, these fences carry only their request id, with region,
            // transitions and expiry left at zero.
            for (String id : ids) triggering.add(new Geofence(id, 0, 0, 0, 0, 0));
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1), triggering);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
