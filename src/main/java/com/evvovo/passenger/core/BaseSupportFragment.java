package com.evvovo.passenger.core;

import android.os.Bundle;
import android.support.v4.app.x;
import android.view.View;

/**
 * Common base for the app's plain fragments.
 */
public class BaseSupportFragment extends x {

	@Override
	public void a(View v, Bundle savedInstanceState) {
		super.a(v, savedInstanceState);
	}
}
