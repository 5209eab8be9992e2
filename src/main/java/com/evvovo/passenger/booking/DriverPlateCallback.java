/*
 * Receives the car plate image download. Only when the download succeeded with a bitmap does it
 * show the plate row and image on the tracking fragment; on error the plate image stays invisible,
 * as bindViews left it.
 */
package com.evvovo.passenger.booking;

import android.graphics.Bitmap;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

class DriverPlateCallback implements FutureCallback<Bitmap> {

	final DriverTrackingFragment fragment;
	
	DriverPlateCallback(DriverTrackingFragment fragment) {
		super();
		this.fragment = fragment;
	}


	public void onPlateLoaded(Exception ex, Bitmap bitmap){
		if ((ex == null) && (bitmap != null)){
			fragment.carPlateView.setVisibility(View.VISIBLE);
			fragment.plateImage.setImageBitmap(bitmap);
			fragment.plateImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onCompleted(Exception ex, Bitmap bmap) {onPlateLoaded(ex, bmap); }	
}
