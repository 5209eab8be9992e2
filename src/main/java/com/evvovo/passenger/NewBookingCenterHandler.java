/*
 * Polls the map camera every 200 ms while the new-booking screen is not paused, to notice when
 * panning stops and then ask for the address at the resting center. It shares lastCenter,
 * lastMoveTime and lookupPending with NewBookingActivity: any camera change restarts the clock and
 * arms one lookup.
 */
package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.helpers.ViewAnimationHelper;

class NewBookingCenterHandler extends Handler
{
	final NewBookingActivity activity;
	
	NewBookingCenterHandler(NewBookingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (! activity.isPaused())
		{
			if (activity.map != null)
			{
				long now = System.currentTimeMillis();
				long diff = now - activity.lastMoveTime;
				
				// Example: a pan ends at t=0 and sets lastMoveTime; the ticks near 200 to 600 ms
				// see diff at or under 700, and the first tick past 700 ms finds the same center,
				// requests the address once and disarms lookupPending.
				if (activity.map.getCameraPosition().target.equals(activity.lastCenter) && (diff > 700) && activity.lookupPending)
				{
					activity.gpsTracker.requestAddress(activity.lastCenter);
					
					activity.mapHandler.removeMessages(0);
					activity.mapHandler.sendEmptyMessage(0);
					
					activity.lookupPending = false;
				}
				
				if (! activity.map.getCameraPosition().target.equals(activity.lastCenter))
				{
					activity.lastMoveTime = now;
					activity.lookupPending = true;
					
					activity.lastCenter = activity.map.getCameraPosition().target;
				}
				
				// While the map is still moving or has only just settled, the old selection is
				// dropped and the center marker hidden until a new address resolves.
				if (diff <= 700)
				{
					activity.selectedLocation = null;
					ViewAnimationHelper.setVisibilityById(activity, R.id.linCenterMarker, View.INVISIBLE, 1);
				}
			}
			
			sendEmptyMessageDelayed(0, 200);
		}
	}
}
