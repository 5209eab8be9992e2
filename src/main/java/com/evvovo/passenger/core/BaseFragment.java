package com.evvovo.passenger.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Common base for the app's dialog fragments.
 */
public class BaseFragment extends DialogFragment {

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}
}
