/*
 * Handles the loaded address list for the dropoff screen. If any entry lies close to the chosen
 * location, as judged by activity.isWithinMeters, the booking is marked as a saved place and as
 * checked. In every case the busy indicator is hidden and the dropoff goes ahead with the chosen
 * location.
 */
package com.evvovo.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

class DuplicateLocationCheckCallback implements DestinationListCallback {
    final DropoffActivity activity;
    final LocationData location;

    DuplicateLocationCheckCallback(DropoffActivity activity, LocationData location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> locationDatas, ApiResponse<LocationData> response) {
        boolean matched = false;
        for (LocationData loc : locationDatas) {
            if (activity.isWithinMeters(loc, location)) {
                matched = true;
                break;
            }
        }

        if (matched) {
            activity.bookingData.savedPlace = true;
            activity.bookingData.savedPlaceChecked = true;
        }

        activity.hideBusy();
        activity.proceedWithDropoff(location);
    }
}
