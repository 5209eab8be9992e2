/*
 * Filters the places list as the user types, building a new list adapter from the full
 * activity.places list after each edit.
 */
package com.evvovo.passenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;
import java.util.Locale;

class PlacesSearchWatcher implements TextWatcher {

    final PlacesActivity activity;

    PlacesSearchWatcher(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before an adapter exists, no filtering happens.
        if (activity.adapter != null) {
            ArrayList<LocationData> filtered = new ArrayList<>();

            // Locale.US keeps lowercasing the same whatever the device language; an empty term
            // matches every place, because any string contains "".
            String term = s.toString().toLowerCase(Locale.US);
            for (int i = 0; i < activity.places.size(); i++) {
                String name = activity.places.get(i).getName().toLowerCase(Locale.US);
                String address = activity.places.get(i).getDisplayText().toLowerCase(Locale.US);
                if (name.contains(term) || address.contains(term)) {
                    filtered.add(activity.places.get(i));
                }
            }
            // Filtering always starts from the full list, so deleting characters brings earlier
            // matches back.
            activity.adapter = new PlacesAdapter(activity, activity, filtered);
            activity.listView.setAdapter(activity.adapter);
        }
    }

}
