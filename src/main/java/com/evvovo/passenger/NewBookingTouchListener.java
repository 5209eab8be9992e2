/*
 * Touch listener that always returns false, so it never consumes an event and the view's own touch
 * handling still runs.
 */
package com.evvovo.passenger;

import android.view.MotionEvent;
import android.view.View;

class NewBookingTouchListener implements View.OnTouchListener
{
	final NewBookingActivity activity;
	
	NewBookingTouchListener(NewBookingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch (View v, MotionEvent event)
	{
		return false;
	}
}
