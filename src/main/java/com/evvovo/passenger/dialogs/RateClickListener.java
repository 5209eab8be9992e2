/*
 * Click handler for RateFragment's three buttons that maps the clicked view's id to a RateChoice
 * and passes it on.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;

import com.jaaeek.passenger.R;

class RateClickListener implements View.OnClickListener {

	final RateFragment host;	
	
	RateClickListener(RateFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// With no listener set on the fragment, clicks are ignored.
		if (host.listener != null) {
			RateChoice choice = null;
			if (v.getId() == R.id.btnRate) {
				choice = RateChoice.Rate;
			} else if (v.getId() == R.id.btnLater) {
				choice = RateChoice.Later;
			} else if (v.getId() == R.id.btnNo) {
				choice = RateChoice.No;
			}

			// A view whose id matches no button is reported as null.
			host.listener.onRateChoice(choice);
		}
	}

}
