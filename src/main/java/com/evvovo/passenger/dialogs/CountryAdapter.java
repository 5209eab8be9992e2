/*
 * Renders countries as rows with flag, name and dial code, for both the list and any drop-down
 * that uses this adapter. Rows are recycled, so each field is set again on every bind.
 */
package com.evvovo.passenger.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.Country;

import java.util.ArrayList;

class CountryAdapter extends ArrayAdapter<Country> {
    final CountryDialog dialog;

    public CountryAdapter(final CountryDialog dialog, Context context, ArrayList<Country> data) {
        // Resource id 0 is passed because getView inflates item_country itself and never relies on
        // the superclass's layout.
        super(context, 0, data);
        this.dialog = dialog;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse the plain row so both look alike.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_country, parent, false);

        Country item = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.imgFlag);
        TextView countryView = (TextView) convertView.findViewById(R.id.tvCountryName);
        TextView dialCodeView = (TextView) convertView.findViewById(R.id.tvCountryCode);
        // Made visible on every bind, so the code shows whatever state the layout or a reused row
        // had.
        dialCodeView.setVisibility(View.VISIBLE);

        countryView.setText(item.name);
        // A dial code of 44 is shown as "+44".
        dialCodeView.setText("+" + item.dialCode);
        // With no flag, the image is cleared, so a recycled row shows no other country's flag.
        Drawable flag = item.loadFlag(getContext());
        if (flag != null)
            img.setImageDrawable(flag);
        else
            img.setImageDrawable(null);

        return convertView;
    }
}
