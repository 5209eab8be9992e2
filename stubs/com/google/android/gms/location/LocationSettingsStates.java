/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStates: which
 * location providers are usable. fromIntent reads them back from a settings-resolution result
 * intent; it gives null when the intent carries none (or is null).
 */
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {

    public static final String EXTRA_GPS_USABLE = "com.google.android.gms.location.GPS_USABLE";
    public static final String EXTRA_NETWORK_USABLE = "com.google.android.gms.location.NETWORK_USABLE";

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_GPS_USABLE)) return null;
        return new LocationSettingsStates(intent.getBooleanExtra(EXTRA_GPS_USABLE, false),
                intent.getBooleanExtra(EXTRA_NETWORK_USABLE, false));
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }
}
