/*
 * Fills each airport list row from a LocationData item. It reuses or inflates the row layout and
 * shows the item's name and address. It picks the plane icon from the activity's fromAirport flag
 * and attaches a click listener that passes the item back to the activity.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;

import java.util.List;

class AirportListAdapter extends ArrayAdapter<LocationData> {
    final AirportsActivity activity;

    /**
     * The activity supplies the inflater service, the fromAirport flag and the click target for
     * every row.
     */
    public AirportListAdapter(AirportsActivity activity, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is used as is. The visibility, address, icon and listener are set on
        // every call, so values from an earlier item do not stay.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.choose_airport_booking_airlines, parent, false);
        }

        LocationData data = getItem(position);

        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setSelected(true);
        TextView addressView = (TextView) view.findViewById(R.id.tv_address);
        // A row with an empty name hides the name view; a named item shows it again, as the row
        // may be a recycled one that was hidden.
        if (TextUtils.isEmpty(data.getName())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(data.getName());
        }
        ImageView imgLocationIcon = (ImageView) view.findViewById(R.id.imgPlane);
        imgLocationIcon.setImageResource(activity.fromAirport ? R.drawable.from_airport_icon : R.drawable.to_airport_icon);
        addressView.setText(data.getAddressText());
        // A new listener is made on each bind, so a click carries this row's current item and not
        // the one a recycled row showed before.
        view.setOnClickListener(new AirportItemClickListener(activity, data));

        return view;
    }
}
