/*
 * On each global layout pass of the driver info view, sends the view's width and height to the
 * hosting activity if that activity implements IntPairListener; otherwise it does nothing. The
 * sizes are read after layout, when they are known.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.evvovo.passenger.callbacks.IntPairListener;

class DriverLayoutListener implements OnGlobalLayoutListener {

	final DriverTrackingFragment fragment;
	final View view;
			

	DriverLayoutListener(DriverTrackingFragment fragment, View view) {
		super();
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.getActivity() instanceof IntPairListener){
			int width = view.getWidth();
			int height = view.getHeight();
			((IntPairListener)fragment.getActivity()).onValues(width, height);
		}
	}
}
