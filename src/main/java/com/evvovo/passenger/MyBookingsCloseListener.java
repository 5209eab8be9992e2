/*
 * Click listener that finishes the MyBookingsActivity it was built with, closing that screen on
 * any click.
 */
package com.evvovo.passenger;

import android.view.View;

class MyBookingsCloseListener implements View.OnClickListener
{
	final MyBookingsActivity activity;
	
	MyBookingsCloseListener(MyBookingsActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
