/*
 * Reposts its own message every 10 seconds while the new-booking screen is not paused; once a tick
 * finds it paused, the loop stops until a message is sent again.
 */
package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;

class NewBookingRefreshHandler extends Handler
{
	final NewBookingActivity activity;
	
	NewBookingRefreshHandler(NewBookingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (! activity.isPaused())
		{
			if (activity.lastCenter != null)
			{
			}
			
			sendEmptyMessageDelayed(0, 10000);
		}
	}
}
