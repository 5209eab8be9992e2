/*
 * Camera animation callback that ignores both finish and cancel, for map calls that need a
 * callback.
 */
package com.evvovo.passenger.util;

import com.google.android.gms.maps.GoogleMap;

public class NoOpMapListener implements GoogleMap.CancelableCallback {

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
	}

}
