/*
 * The mode GeofenceManager is in when its client connects. onConnected acts only on ADD.
 */
package com.evvovo.passenger.geofence;

public enum  GeofenceAction {
    ADD(), REMOVE();
}
