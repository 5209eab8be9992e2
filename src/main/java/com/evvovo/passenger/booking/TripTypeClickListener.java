/*
 * Reports the chosen trip direction to the dialog's listener and then closes the dialog: button1
 * means round trip, and any other clicked view means one way.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.helpers.TripDirection;

class TripTypeClickListener implements OnClickListener {
	final TripTypeDialog dialog;

	TripTypeClickListener(TripTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onTripTypeSelected(v.getId() == R.id.button1 ? TripDirection.round_trip : TripDirection.one_way);
		}
		dialog.dismiss();
	}
}
