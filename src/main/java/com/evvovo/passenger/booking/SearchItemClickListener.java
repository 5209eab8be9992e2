/*
 * Handles row taps on both lists: a prediction row needs a place-details lookup before it can be
 * selected, while favourite and history rows already carry a full location.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.widget.AdapterView;

import com.evvovo.passenger.helpers.LocationItem;
import com.evvovo.passenger.helpers.LocationItemType;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSearchFragment fragment;

    SearchItemClickListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        LocationItem item = (LocationItem) parent.getItemAtPosition(position);

        // Label rows have no location and are ignored.
        if (item.location != null) {
            if (item.type == LocationItemType.SearchItem) {
                // The lookup finishes in LocationLookupCallback, which calls selectLocation.
                fragment.setBackVisible(true);
                fragment.searchService.getPlaceDetails(item.location.getPlaceId(), new LocationLookupCallback(this, item));
            } else {
                fragment.selectLocation(item.location);
            }
        }
    }
}
