package com.evvovo.passenger.util;

import com.google.android.gms.maps.d;

/**
 * Map callback whose two methods intentionally do nothing, for places that need a listener
 * instance.
 */
public class NoOpMapListener implements d {

	@Override
	public void b() {
	}

	@Override
	public void a() {
	}

}
