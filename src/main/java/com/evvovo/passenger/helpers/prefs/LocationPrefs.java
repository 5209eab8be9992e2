/*
 * Keeps the last known location, city and chosen background drawable in shared preferences for the
 * localized background view and its location handler. Coordinates are stored as the raw bits of
 * their doubles in long entries, because the preferences store has no double type, so values
 * round-trip without precision loss.
 */
package com.evvovo.passenger.helpers.prefs;

import android.location.Location;

/**
 * Location Preferences handler
 */
public class LocationPrefs extends PrefsBase {

    public static int getBackground(int defaultVal) {
        return preferences().getInt("loc_background", defaultVal);
    }

    public static void saveLocation(Location location) {
        saveLong("loc_lat", Double.doubleToLongBits(location.getLatitude()));
        saveLong("loc_lng", Double.doubleToLongBits(location.getLongitude()));
    }

    public static void saveCity(String city) {
        saveString("loc_city", city);
    }

    public static Location getLocation() {
        Location lastLocation;
        // Only the latitude key decides whether a location exists; a missing longitude then reads
        // as 0.
        if (!preferences().contains("loc_lat"))
            lastLocation = null;
        else {
            lastLocation = new Location("");
            final double lat = Double.longBitsToDouble(preferences().getLong("loc_lat", Double.doubleToLongBits(0)));
            final double lng = Double.longBitsToDouble(preferences().getLong("loc_lng", Double.doubleToLongBits(0)));
            lastLocation.setLatitude(lat);
            lastLocation.setLongitude(lng);
        }
        return lastLocation;
    }

    public static void saveBackground(int drawable) {
        saveInt("loc_background", drawable);
    }

    public static String getCity() {
        return preferences().getString("loc_city", "");
    }
}
