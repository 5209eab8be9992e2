/*
 * Remembers the map camera center and zoom between sessions. The center is stored as two long
 * entries holding double bits and reads as (0, 0) when never saved; zoom reads as 1 when never
 * saved.
 */
package com.evvovo.passenger.helpers.prefs;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map preferences
 */
public class MapPrefs extends PrefsBase {

    public static LatLng getMapCenter(final Context context) {
        final double lat = Double.longBitsToDouble(preferences().getLong("map_lat", Double.doubleToLongBits(0)));
        final double lon = Double.longBitsToDouble(preferences().getLong("map_lng", Double.doubleToLongBits(0)));
        return new LatLng(lat, lon);
    }

    public static void saveMapZoom(final Context context, final float zoom) {
        saveFloat("map_zoom", zoom);
    }

    /**
     * Each coordinate is committed on its own, so saving a center means two separate disk writes.
     */
    public static void saveMapCenter(LatLng mapCenter) {
        saveLong("map_lat", Double.doubleToLongBits(mapCenter.latitude));
        saveLong("map_lng", Double.doubleToLongBits(mapCenter.longitude));
    }

    public static float getMapZoom() {
        return preferences().getFloat("map_zoom", 1);
    }
}
