/*
 * Adapter that shows HourRate items as list rows with a time and a fee. Each row reuses a recycled
 * view when one is given and fills two text fields from the item at that position.
 */
package com.evvovo.passenger.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.HourRate;
import com.evvovo.passenger.core.App;

import java.util.ArrayList;

public class HourRateAdapter extends ArrayAdapter<HourRate> {
	final HourRatesDialog host;
	public HourRateAdapter(HourRatesDialog host, Context context, ArrayList<HourRate> items) {
      // The resource id 0 is never used, because getView inflates item_hour_rate itself.
      super(context, 0, items);
      this.host = host;
    }


    @Override
    public int getViewTypeCount() {
        // All rows share a single layout, so any recycled view fits any position.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       if (convertView == null) {
          convertView = LayoutInflater.from(getContext()).inflate(com.jaaeek.passenger.R.layout.item_hour_rate, parent, false);
       }

       HourRate rateItem = getItem(position);

		final TextView tvTime = (TextView) convertView.findViewById(com.jaaeek.passenger.R.id.tvTime);
		final TextView tvFee = (TextView) convertView.findViewById(com.jaaeek.passenger.R.id.tvFee);

		// The currency text is appended after a space, so a fee of 50 shows as "50 " followed by
		// the currency string.
		tvFee.setText(rateItem.fee + " " + App.getCurrency());
		tvTime.setText(rateItem.time);
		
		
        return convertView;
    }
}
