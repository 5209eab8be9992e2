/*
 * Hosts an AddressSearchFragment and returns the picked location to the caller. The "type" extra
 * (default 1) and an optional "location" extra set up the fragment. The fragment's callbacks
 * finish this activity with RESULT_OK and the data, or with RESULT_CANCELED.
 */
package com.evvovo.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvovex.limopsdk.model.LocationData;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.AddressSearchFragment;
import com.evvovo.passenger.booking.SearchCallback;
import com.evvovo.passenger.core.BaseActivity;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchCallback {

	@Override
	public void onLocationSelected(int searchType, LocationData data) {
		Intent result = new Intent();
		// The caller gets the location under "data" and the search type under "type", so it can
		// tell which field the result belongs to.
		result.putExtra("data", (Parcelable) data);
		result.putExtra("type", searchType);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	public void onSearchFieldClicked() {
	}

	@Override
	public void onCloseRequested() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			onCloseRequested();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		int searchType = getIntent().getIntExtra("type", 1);
		LatLng location = getIntent().getParcelableExtra("location");
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			Fragment fragment = AddressSearchFragment.newInstance(location, searchType);
			showFragment(fragment, R.id.content);
		}
	}

}
