/*
 * Location callback for LocalizedBackground: it remembers locations that differ from the saved one
 * and, when a reverse-geocoded address names a new city, saves the location and city and switches
 * the background.
 */
package com.evvovo.passenger.views;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.evvovo.passenger.helpers.prefs.LocationPrefs;
import com.evvovo.passenger.location.LocationCallback;

class LocationHandler extends LocationCallback {

    final LocalizedBackground owner;

    LocationHandler(LocalizedBackground background) {
        owner = background;
    }

    Location lastLocation;

    @Override
    public boolean onLocationChanged(final Location location) {
        boolean handled = false;
        // Returns true only when the location differs from the saved one according to equals.
        if (!location.equals(LocationPrefs.getLocation())) {
            handled = true;
            lastLocation = location;
        }
        return handled;
    }

    @Override
    public void onAddress(final Address address) {
        if (address != null) {
            final String city = address.getLocality();
            if (!TextUtils.isEmpty(city)) {
                // Empty or unchanged cities are ignored, so the background changes once per city.
                if (!city.equals(LocationPrefs.getCity())) {
                    LocationPrefs.saveLocation(lastLocation);
                    LocationPrefs.saveCity(city);
                    owner.setState(city);
                }
            }
        }
    }
}
