package com.evvovo.passenger.core;

import android.os.Bundle;
import android.support.v4.app.w;
import android.view.View;

/**
 * Common base for the app's dialog fragments.
 */
public class BaseFragment extends w {

	@Override
	public void a(View v, Bundle savedInstanceState) {
		super.a(v, savedInstanceState);
	}
}
