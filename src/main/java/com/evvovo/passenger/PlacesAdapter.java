/*
 * Builds the rows of the places list and reads the screen's placeType on every row to pick the
 * address text and the icon, so a change of type shows on the next redraw.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;

import java.util.ArrayList;

class PlacesAdapter extends ArrayAdapter<LocationData> {

    ArrayList<LocationData> items = new ArrayList<>();
    final PlacesActivity activity;

    public PlacesAdapter(PlacesActivity activity, Context context, ArrayList<LocationData> items) {
        // Resource 0 is passed because getView inflates item_places itself; the same list goes to
        // the superclass, so its count matches items.
        super(context, 0, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field is set again below so nothing from
        // its previous position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_places, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_name);
        tvName.setText(items.get(position).getName());

        // Airports show the raw address; every other type shows the display text, which is also
        // the field the search filter matches.
        if (activity.placeType == PlacesActivity.TYPE_AIRPORT) {
            TextView tvAddress = (TextView) convertView.findViewById(R.id.item_address);
            tvAddress.setText(items.get(position).getAddress());
        } else {
            TextView tvAddress = (TextView) convertView.findViewById(R.id.item_address);
            tvAddress.setText(items.get(position).getDisplayText());
        }

        // An unknown type falls back to the airport icon; for example, TYPE_HOTEL gives
        // hotels_search.
        int resource = activity.placeType == PlacesActivity.TYPE_AIRPORT ? R.drawable.airports_search : activity.placeType == PlacesActivity.TYPE_HOSPITAL ? R.drawable.hospitals_search : activity.placeType == PlacesActivity.TYPE_SHOPPING ? R.drawable.malls_search :
                activity.placeType == PlacesActivity.TYPE_HOTEL ? R.drawable.hotels_search : R.drawable.airports_search;
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(resource);

        return convertView;
    }

}
