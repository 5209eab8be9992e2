/*
 * Two shared values for geofence code: an empty string and a comma separator.
 */
package com.evvovo.passenger.geofence;

public final class GeofenceConstants {
    public static final String EMPTY = new String();
    public static final CharSequence SEPARATOR = ",";
}
