/*
 * Tells location screens what the device lacks: connectivity and provider state are read from
 * system services, and getMissingRequirements joins a text for each gap.
 */
package com.evvovo.passenger.helpers;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaaeek.passenger.R;

/**
 * Checks what location screens need: a network connection and a location provider.
 */
public class LocationRequirements {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network-based location is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Returns null when nothing is missing, otherwise one line per missing requirement.
     */
    public static String getMissingRequirements(Context context) {
        StringBuilder missing = new StringBuilder();
        if (!isLocationEnabled(context))
            missing.append(context.getString(R.string.requirement_location));
        if (!isOnline(context)) {
            // The newline goes in only when the location text came first, so with both missing the
            // result is the location text, a newline, then the network text.
            if (missing.length() > 0)
                missing.append('\n');
            missing.append(context.getString(R.string.requirement_network));
        }
        return missing.length() == 0 ? null : missing.toString();
    }
}
