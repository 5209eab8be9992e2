/*
 * Applies the downloaded driver photo to the tracking fragment's photo view.
 */
package com.evvovo.passenger.booking;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jaaeek.passenger.R;
import com.koushikdutta.async.future.FutureCallback;

class DriverTrackingPhotoCallback implements FutureCallback<Bitmap> {
	
	final DriverTrackingFragment fragment;
	
	DriverTrackingPhotoCallback(DriverTrackingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * On success the bitmap is set as the view's background. On any error the default driver image
	 * is set as the view's source instead, and it is drawn over any existing background.
	 */
	public void onPhotoLoaded(Exception ex, Bitmap bitmap){
		if (ex == null){
			fragment.driverPhoto.setBackgroundDrawable(new BitmapDrawable(fragment.driverPhoto.getResources(),bitmap));
		}
		else
			fragment.driverPhoto.setImageResource(R.drawable.default_driver);
	}

	
	@Override
	public void onCompleted(Exception ex, Bitmap bmap) { onPhotoLoaded(ex, bmap); }	
	
	
}
