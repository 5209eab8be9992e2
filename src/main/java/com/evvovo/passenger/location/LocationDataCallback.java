package com.evvovo.passenger.location;

import com.dalvovex.limopsdk.model.LocationData;

/**
 * Receives the place GpsTracker resolved for a map position.
 */
public interface LocationDataCallback {
    /**
     * Called on the UI thread, only for the newest request.
     */
    void onLocationResolved(LocationData location);
}
