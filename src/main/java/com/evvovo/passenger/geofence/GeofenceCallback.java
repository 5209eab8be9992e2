/*
 * Completion hook for GeofenceManager: onSuccess when the work is done, onError with the server's
 * message.
 */
package com.evvovo.passenger.geofence;

public interface GeofenceCallback {
    void onSuccess();
    void onError(String cause);
}
