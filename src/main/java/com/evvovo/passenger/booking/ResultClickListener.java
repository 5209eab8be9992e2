/*
 * Selects the location whose index is stored in the clicked view's position tag, looked up in the
 * fragment's locations list.
 */
package com.evvovo.passenger.booking;

import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;

class ResultClickListener implements View.OnClickListener {
    final AddressSearchFragment fragment;

    ResultClickListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // SearchResultsAdapter.getView sets this tag on address rows.
        int pos = (Integer) view.getTag(R.id.tag_key_position);
        LocationData loc = fragment.locations.get(pos);
        fragment.selectLocation(loc);
    }
}
