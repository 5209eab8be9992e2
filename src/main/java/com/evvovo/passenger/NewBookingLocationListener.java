/*
 * Receives a resolved address for the map center and makes it the booking's selected location,
 * showing the address on the pick button and the center marker again. A null result changes
 * nothing.
 */
package com.evvovo.passenger;

import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.helpers.ViewAnimationHelper;
import com.evvovo.passenger.location.LocationDataCallback;

class NewBookingLocationListener implements LocationDataCallback
{
	final NewBookingActivity activity;
	
	NewBookingLocationListener(NewBookingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onLocationResolved (LocationData loc)
	{
		if (loc != null)
		{
			activity.selectedLocation = loc;
			activity.pickButton.setText(loc.getAddress());
			
			ViewAnimationHelper.setVisibilityById(activity, R.id.linCenterMarker, View.VISIBLE, 1);
			
			loc.selected = false;
		}
	}
}
