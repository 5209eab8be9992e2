/*
 * Renders vehicle rows with a localized name and an icon chosen by vehicle id, for both list and
 * drop-down views. getView and getDropDownView build identical rows from item_vehicle, so a change
 * to the id-to-icon mapping has to be made in both. Recycled rows are reset by clearing the image
 * before the mapping runs.
 */
package com.evvovo.passenger.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.VehicleData;
import com.jaaeek.passenger.R;

import java.util.ArrayList;

class VehicleAdapter extends ArrayAdapter<VehicleData> {
    final VehiclesDialog dialog;

    public VehicleAdapter(final VehiclesDialog dialog, Context context, ArrayList<VehicleData> data) {
        // Resource id 0 is passed because both view methods inflate item_vehicle themselves.
        super(context, 0, data);
        this.dialog = dialog;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The image is cleared first, so a recycled row shows no other vehicle's icon when the id
        // has no match below.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_vehicle, parent, false);

        VehicleData item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView img = (ImageView) convertView.findViewById(R.id.imgCarIcon);
        // Ids not matched below, including 2, show no icon.
        img.setImageDrawable(null);
        if (item.getVehicleId() == 2) {
        }
        // Ids 10, 5, 6, 7, 8 and 9 pick type_1 through type_6 in that order; an id of 7, for
        // example, shows type_4.
        if (item.getVehicleId() == 10)
            img.setImageResource(R.drawable.type_1);
        if (item.getVehicleId() == 5)
            img.setImageResource(R.drawable.type_2);
        if (item.getVehicleId() == 6)
            img.setImageResource(R.drawable.type_3);
        if (item.getVehicleId() == 7)
            img.setImageResource(R.drawable.type_4);
        if (item.getVehicleId() == 8)
            img.setImageResource(R.drawable.type_5);
        if (item.getVehicleId() == 9)
            img.setImageResource(R.drawable.type_6);
        name.setText(item.getLocalizedName());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same steps as getDropDownView: inflate on first use, clear the icon, pick it by id, then
        // set the name.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_vehicle, parent, false);

        VehicleData item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView img = (ImageView) convertView.findViewById(R.id.imgCarIcon);
        img.setImageDrawable(null);
        if (item.getVehicleId() == 2) {
        }
        // The checks are independent ifs, but the ids are distinct, so at most one icon is set per
        // row.
        if (item.getVehicleId() == 10)
            img.setImageResource(R.drawable.type_1);
        if (item.getVehicleId() == 5)
            img.setImageResource(R.drawable.type_2);
        if (item.getVehicleId() == 6)
            img.setImageResource(R.drawable.type_3);
        if (item.getVehicleId() == 7)
            img.setImageResource(R.drawable.type_4);
        if (item.getVehicleId() == 8)
            img.setImageResource(R.drawable.type_5);
        if (item.getVehicleId() == 9)
            img.setImageResource(R.drawable.type_6);
        name.setText(item.getLocalizedName());
        return convertView;
    }
}
