/*
 * Hides the new-booking screen's soft keyboard whenever any message reaches this handler, whatever
 * its code or delay.
 */
package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;

class NewBookingKeyboardHandler extends Handler
{
	final NewBookingActivity activity;
	
	NewBookingKeyboardHandler(NewBookingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage (Message msg)
	{
		activity.hideKeyboard();
	}
}
