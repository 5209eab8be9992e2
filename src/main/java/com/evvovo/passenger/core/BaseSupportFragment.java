/*
 * Support-library fragment whose only override, onViewCreated, simply calls the superclass.
 */
package com.evvovo.passenger.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseSupportFragment extends Fragment {

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}
}
