/*
 * Screen holding FavoritesFragment in R.id.content, with its own action bar layout; clicks on the
 * back image close it.
 */
package com.evvovo.passenger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.FavoritesFragment;
import com.evvovo.passenger.core.BaseActivity;

/**
 * Hosts the list of saved favourite places.
 */
public class FavoritesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Puts ab_favorites into the parent that BaseActivity passes, attached directly because
	 * attachToRoot is true.
	 */
	@Override
	protected void setupActionBar(ViewGroup parent) {
		getLayoutInflater().inflate(R.layout.ab_favorites, parent, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		// On recreation the fragment manager restores the list fragment itself.
		if (savedInstanceState == null)
			showFragment(FavoritesFragment.newInstance(), R.id.content);
		findViewById(R.id.imgBack).setOnClickListener(this);
	}

	/**
	 * Only imgBack has this listener, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
