package com.evvovo.passenger.location;

import android.location.Address;
import android.location.Location;

/**
 * Receives LocationTracker's fixes and, for the fixes it accepts, their geocoded address.
 */
public abstract class LocationCallback {

    /**
     * Returns true when the fix is new to the receiver; only then is its address looked up.
     */
    public abstract boolean onLocationChanged(Location location);

    /**
     * The address of an accepted fix, or null when none was found.
     */
    public abstract void onAddress(Address address);
}
