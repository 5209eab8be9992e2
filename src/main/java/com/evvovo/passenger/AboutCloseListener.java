/*
 * Closes the About screen on any click by finishing the AboutActivity it was built with.
 */
package com.evvovo.passenger;

import android.view.View;

class AboutCloseListener implements View.OnClickListener
{
	final AboutActivity activity;
	
	AboutCloseListener(AboutActivity activity)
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
